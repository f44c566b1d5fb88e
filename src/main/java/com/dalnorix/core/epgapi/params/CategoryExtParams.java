/*
 * Builds the get_assets_category_ext request for one category name. Its prefix is entry 3 of
 * AppInfo.URL_n3_a_i.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * 获取分类扩展信息接口
 */
public class CategoryExtParams extends Api {
    private StringParams nns_category_name;
    public CategoryExtParams(String categoryName){
        taksCategory = 25;
        prefix = AppInfo.URL_n3_a_i[3];
        nns_func.setValue("get_assets_category_ext");
        nns_category_name = new StringParams("nns_category_name");
        nns_category_name.setValue(categoryName);
    }

    @Override
    public String toString() {
        // The parts are joined in a fixed order: prefix, function, category name, then the
        // inherited suffix.
        return prefix + nns_func + nns_category_name +suffix;

    }

    @Override
    public String getCacheFileName() {
        // Returns null rather than the MD5 of the request string that some sibling classes return.
        return null;
    }
}

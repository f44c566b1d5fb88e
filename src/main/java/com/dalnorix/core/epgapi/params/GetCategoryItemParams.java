/*
 * Builds the get_media_assets_info request for one media asset package id, along with the user and
 * web tokens held in AppInfo when the object is created. getCacheFileName hashes the whole request
 * string with MD5, so a different package id or token gives a different cache name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.utils.GeneralUtils;

public class GetCategoryItemParams extends Api {

    //影片包ID
    private StringParams package_id;
    //网站令牌
    private StringParams nns_webtoken;
    //用户认证参数
    private StringParams nns_token;

    public GetCategoryItemParams(String package_id) {
        taksCategory = 4;
        prefix = AppInfo.URL_n3_a_i[3];
        nns_func.setValue("get_media_assets_info");
        // The constructor argument is sent under the name nns_media_assets_id, not package_id.
        this.package_id = new StringParams("nns_media_assets_id");
        this.package_id.setValue(package_id);
        nns_webtoken = new StringParams("nns_webtoken");
        nns_webtoken.setValue(AppInfo.web_token);
        this.nns_token = new StringParams("nns_token");
        nns_token.setValue(AppInfo.nn_token);
    }

    @Override
    public String toString() {
        return prefix + nns_func + package_id + nns_token + nns_webtoken +suffix;

    }

    @Override
    public String getCacheFileName() {
        return GeneralUtils.MD5(toString());
    }

}

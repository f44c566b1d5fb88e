/*
 * Builds the get_media_assets_item_list request for one package id and one category id, with
 * tokens copied from AppInfo when the object is constructed.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

public class GetFilmItemCountNumParams extends Api {
    
    private StringParams package_id;
    private StringParams category_id;
    private StringParams nns_token;
    private StringParams nns_webtoken;
    
    
    public GetFilmItemCountNumParams(String package_id,String category_id){
        taksCategory = 6;
        prefix = AppInfo.URL_n3_a_i[3];
        nns_func.setValue("get_media_assets_item_list");
        // package_id is sent as nns_media_assets_id, the same wire name GetCategoryItemParams
        // uses.
        this.package_id = new StringParams("nns_media_assets_id");
        this.package_id.setValue(package_id);
        this.category_id = new StringParams("nns_category_id");
        this.category_id.setValue(category_id);
        // The token values are the AppInfo strings at construction time, so a later change to
        // AppInfo.nn_token or AppInfo.web_token does not reach an existing instance.
        nns_token = new StringParams("nns_token");
        nns_token.setValue(AppInfo.nn_token);
        nns_webtoken = new StringParams("nns_webtoken");
        nns_webtoken.setValue(AppInfo.web_token);
    }
    
    @Override
    public String toString(){
        return prefix + nns_func +package_id + category_id + nns_token+nns_webtoken + suffix;
    }
    
    
    @Override
    public String getCacheFileName() {
        // Returns null, so no MD5 name is formed for this request.
        return null;
    }

}

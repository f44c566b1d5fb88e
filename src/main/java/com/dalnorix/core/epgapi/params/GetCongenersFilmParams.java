/*
 * Builds the paged search_media_assets_item_by_video_id request, which lists items for one video
 * id. The page index and size are passed through without checks. Both tokens are read from AppInfo
 * when the object is constructed.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

/**
 * 获取同源片
 */
public class GetCongenersFilmParams extends Api{

    private StringParams video_id;
    private IntegerParams page_index;
    private IntegerParams page_size;
    private StringParams nns_token;
    private StringParams nns_webtoken;

    public GetCongenersFilmParams(String video_id,int page_index,int page_size){
        taksCategory =22;
        prefix =AppInfo.URL_n3_a_i[3];
        nns_func.setValue("search_media_assets_item_by_video_id");
        // Each field keeps a wire name that differs from its Java name; for example, page_index is
        // sent as nns_page_index.
        this.video_id=new StringParams("nns_video_id");
        this.video_id.setValue(video_id);
        this.page_index=new IntegerParams("nns_page_index");
        this.page_index.setValue(page_index);
        this.page_size=new IntegerParams("nns_page_size");
        this.page_size.setValue(page_size);
        nns_token=new StringParams("nns_token");
        nns_token.setValue(AppInfo.nn_token);
        nns_webtoken=new StringParams("nns_webtoken");
        nns_webtoken.setValue(AppInfo.web_token);
    }

    @Override
    public String toString(){
        // This order fixes the parameter order in the URL: video, paging, then the two tokens.
        return prefix + nns_func + video_id + page_index + page_size + nns_token+nns_webtoken + suffix;
    }

    @Override
    public String getCacheFileName() {
        return null;
    }
}

/*
 * Builds the paged get_topic_item_list request, using entry 4 of AppInfo.URL_n3_a_i instead of the
 * entry 3 its siblings use. The constructor fixes the sort type to "time" and include-category to
 * 1. Two getters hand out those parameter objects, so a caller can change them before the string
 * is built. toString reads the fields on every call and getCacheFileName hashes its result, so
 * such changes also change the MD5 cache name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.utils.GeneralUtils;

public class GetInfomationItemParams extends Api {

    private StringParams nns_topic_id;
    private IntegerParams nns_page_index;
    private IntegerParams nns_page_size;
    private StringParams nns_category_id;
    private StringParams nns_video_id;
    private StringParams nns_sort_type;
    private IntegerParams nns_include_category;
    
    private StringParams nns_token;
    private StringParams nns_webtoken;
    

    public GetInfomationItemParams(int page_index, int page_size, String video_id, String packet_id,String category_id) {
        taksCategory = 19;
        prefix = AppInfo.URL_n3_a_i[4];
        nns_func.setValue("get_topic_item_list");
        this.nns_topic_id = new StringParams("nns_topic_id");
        // The packet_id argument is sent as nns_topic_id. video_id, packet_id and category_id are
        // the last three String arguments, in that order, so swapping any two of them still
        // compiles.
        this.nns_topic_id.setValue(packet_id);
        this.nns_page_index = new IntegerParams("nns_page_index");
        this.nns_page_index.setValue(page_index);
        this.nns_page_size = new IntegerParams("nns_page_size");
        this.nns_page_size.setValue(page_size);
        this.nns_category_id = new StringParams("nns_category_id");
        this.nns_category_id.setValue(category_id);
        this.nns_video_id = new StringParams("nns_video_id");
        this.nns_video_id.setValue(video_id);
        this.nns_sort_type = new StringParams("nns_sort_type");
        this.nns_sort_type.setValue("time");
        this.nns_include_category = new IntegerParams("nns_include_category");
        this.nns_include_category.setValue(1);
        this.nns_token = new StringParams("nns_token");
        this.nns_token.setValue(AppInfo.nn_token);
        this.nns_webtoken = new StringParams("nns_webtoken");
        this.nns_webtoken.setValue(AppInfo.web_token);
    }
    
    public StringParams getNns_sort_type(){
        return nns_sort_type;
    }
    public IntegerParams getNns_include_category(){
        return nns_include_category;
    }


    @Override
    public String toString() {
        // The tokens come first here, unlike the order in which the constructor sets the fields.
        return prefix + nns_func + nns_token + nns_webtoken + nns_topic_id
                + nns_page_index + nns_page_size + nns_video_id
                + nns_category_id + nns_sort_type + nns_include_category +suffix;

    }

    @Override
    public String getCacheFileName() {
        return GeneralUtils.MD5(toString());
    }

}

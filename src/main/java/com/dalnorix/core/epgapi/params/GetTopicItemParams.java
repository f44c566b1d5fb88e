/*
 * Builds the string for a request that fetches topic items one page at a time. The constructor
 * wraps each argument in a named parameter object. toString joins the inherited prefix, the
 * function name, these parameters and the inherited suffix in a fixed order. getCacheFileName
 * hashes that whole string with MD5, so the cache name changes whenever any value changes,
 * including the page index or size.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.utils.GeneralUtils;

public class GetTopicItemParams extends Api {
	
	private StringParams nns_app_name;
	private StringParams nns_topic_id;
	private StringParams nns_category_id;
	private IntegerParams nns_page_index;
	private IntegerParams nns_page_size;
	private StringParams nns_info_kind;
	
	
	public GetTopicItemParams(String app_name,String topic_id,String category_id,int page_index,int page_size,String info_kind){
		taksCategory =100;
		this.prefix=AppInfo.URL_n3_a_i[4];
		nns_func.setValue("get_topic_item_type");
		this.nns_app_name=new StringParams("nns_app_name");
		this.nns_app_name.setValue(app_name);
		this.nns_topic_id=new StringParams("nns_topic_id");
		this.nns_topic_id.setValue(topic_id);
		this.nns_category_id=new StringParams("nns_category_id");
		this.nns_category_id.setValue(category_id);
		this.nns_page_index=new IntegerParams("nns_page_index");
		this.nns_page_index.setValue(page_index);
		this.nns_page_size=new IntegerParams("nns_page_size");
		this.nns_page_size.setValue(page_size);
		this.nns_info_kind=new StringParams("nns_info_kind");
		this.nns_info_kind.setValue(info_kind);
	}
	@Override
    public String toString() {
	
		// Info kind comes before the paging pair here, not in the order the fields are declared.
		// The function name follows the prefix directly, with no "?" inserted, unlike the N306_a
		// requests.
		return this.prefix+this.nns_func+this.nns_app_name+this.nns_topic_id+this.nns_category_id+this.nns_info_kind+this.nns_page_index+this.nns_page_size+this.suffix;
    }
	
	@Override
    public String getCacheFileName(){
        return GeneralUtils.MD5(this.toString());
    }

}

/*
 * Builds the paged search inside one package on URL_n3_a_i[3]; the key is form-encoded by
 * StringParams, and the response is cached under the MD5 of the full URL.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.utils.GeneralUtils;

/**
 * 按拼音首字母搜索媒资包中的影片(分页)
 */
public class SearchMediaAssetsItemParams extends Api {

	private StringParams package_id;
	private StringParams search_key;
	private IntegerParams page_index;
	private IntegerParams page_size;
	private StringParams nns_token;
	private StringParams nns_webtoken;

	public SearchMediaAssetsItemParams(String package_id, String search_key, int page_index, int page_size) {
		taksCategory = 9;
		prefix = AppInfo.URL_n3_a_i[3];
		nns_func.setValue("search_media_assets_item");
		this.package_id = new StringParams("nns_media_assets_id");
		this.package_id.setValue(package_id);
		this.search_key = new StringParams("nns_search_key");
		this.search_key.setValue(search_key);
		this.page_index = new IntegerParams("nns_page_index");
		this.page_index.setValue(page_index);
		this.page_size = new IntegerParams("nns_page_size");
		this.page_size.setValue(page_size);
		nns_token = new StringParams("nns_token");
		nns_token.setValue(AppInfo.nn_token);
		nns_webtoken = new StringParams("nns_webtoken");
		nns_webtoken.setValue(AppInfo.web_token);
	}

	@Override
	public String toString() {
		return prefix + nns_func + package_id + search_key + page_index + page_size + nns_token + nns_webtoken + suffix;
	}

	@Override
	public String getCacheFileName() {
		// Key, page and tokens are all inside the hashed URL, so each distinct search page caches
		// separately, e.g. key "ab" page 1 and key "abc" page 1 use different files.
		return GeneralUtils.MD5(toString());
	}

}

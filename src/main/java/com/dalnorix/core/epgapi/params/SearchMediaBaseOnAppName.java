/*
 * Builds the search_media_assets_item_by_app_name request: the constructor turns each argument
 * into one named parameter, using the prefix AppInfo.URL_n3_a_i[3], and toString joins the prefix,
 * function, parameters and suffix in a fixed order; no cache file name is given.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;

public class SearchMediaBaseOnAppName extends Api {
	private StringParams package_id;
	private StringParams category_id;
	private StringParams nns_to_app_name;
	private IntegerParams nns_page_index;
	private IntegerParams nns_page_size;

	/**
	 * The package_id argument is sent under the name nns_media_assets_id, and page index and page
	 * size are kept as integer parameters.
	 */
	public SearchMediaBaseOnAppName(String package_id, String category_id, String nns_to_app_name, int nns_page_index, int nns_page_size) {
		this.taksCategory = 23;
		this.prefix = AppInfo.URL_n3_a_i[3];
		this.nns_func.setValue("search_media_assets_item_by_app_name");

		this.package_id = new StringParams("nns_media_assets_id");
		this.package_id.setValue(package_id);
		this.category_id = new StringParams("nns_category_id");
		this.category_id.setValue(category_id);
		this.nns_to_app_name = new StringParams("nns_to_app_name");
		this.nns_to_app_name.setValue(nns_to_app_name);
		this.nns_page_index = new IntegerParams("nns_page_index");
		this.nns_page_index.setValue(nns_page_index);
		this.nns_page_size = new IntegerParams("nns_page_size");
		this.nns_page_size.setValue(nns_page_size);
	}

	@Override
	public String toString() {
		// No "?" is added between prefix and function here, unlike the vote requests, so the parts
		// are joined exactly as each one renders.
		return  this.prefix +
				this.nns_func +
				this.package_id +
				this.category_id +
				this.nns_to_app_name +
				this.nns_page_index +
				this.nns_page_size +
				this.suffix;
	}

	@Override
	public String getCacheFileName() {
		return null;
	}

}

/*
 * Returns one fixed, hard-coded request URL as its whole text, and the constructor sets no fields
 * of its own, so prefix, suffix and parameters play no part.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.epgapi.Api;

public class StatisticsAPI extends Api {
	public StatisticsAPI() {
		
	}

	@Override
	public String getCacheFileName() {
		return null;
	}

	@Override
	public String toString() {
		return "http://203.0.113.10/nn_cms/nn_cms_view/gxtv/n300_a_a.php?nns_func=set_app_count&nns_app_id=gxtv_android_phone_gxzy&nns_user_id=gxtv_android_phone1.0&User-Agent=nn_phone%2Fandroid_phone%2F1.0.0";
	}

}

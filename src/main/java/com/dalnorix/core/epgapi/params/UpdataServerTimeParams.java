/*
 * Asks URL_n2_a for the server time and is never cached; the prefix is read at construction, so
 * the object must be built after URL_n2_a is set.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;

/**
 * 获取服务器时间
 */
public class UpdataServerTimeParams extends Api {

	public UpdataServerTimeParams() {
		taksCategory = 2;
		this.prefix = AppInfo.URL_n2_a;
		nns_func.setValue("get_server_time");
	}

	@Override
	public String toString() {
		return this.prefix + "?" + this.nns_func + this.suffix;
	}

	@Override
	public String getCacheFileName() {
		return null;
	}

}

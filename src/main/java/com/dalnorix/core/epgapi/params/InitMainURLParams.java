/*
 * Startup request built on a fixed address, since no interface addresses are known yet; it asks
 * for the main URLs and is never cached.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.epgapi.Api;

/**
 * 启动时向中间件请求各接口地址(n2_a, n3_a, n300_a ...)
 */
public class InitMainURLParams extends Api {

	public InitMainURLParams() {
		taksCategory = 1;
		this.prefix = "http://cms.gxtv.example/nn_cms/nn_cms_view/gxtv/n1_a.php";
		nns_func.setValue("get_main_url");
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

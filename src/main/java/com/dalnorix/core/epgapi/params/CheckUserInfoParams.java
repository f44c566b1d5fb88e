/*
 * Builds the member login request on the N306_a address; it is never cached, since
 * getCacheFileName returns null.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

/**
 * 会员登录: 校验账号和密码
 */
public class CheckUserInfoParams extends Api {
	// 用户ID
	private StringParams nns_user_id;
	// 用户密码
	private StringParams nns_user_password;

	/**
	 * The fields send nns_user_name and nns_user_pass, e.g. user "u1" and password "p" give prefix
	 * + "?&nns_func=gxzy_check_user&nns_user_name=u1&nns_user_pass=p".
	 */
	public CheckUserInfoParams(String user_id, String user_password) {
		taksCategory = 305;
		this.prefix = AppInfo.N306_a;
		nns_func.setValue("gxzy_check_user");
		this.nns_user_id = new StringParams("nns_user_name");
		this.nns_user_id.setValue(user_id);
		this.nns_user_password = new StringParams("nns_user_pass");
		this.nns_user_password.setValue(user_password);
	}

	@Override
	public String toString() {
		return this.prefix + "?" + this.nns_func + this.nns_user_id + this.nns_user_password + this.suffix;
	}

	@Override
	public String getCacheFileName() {
		return null;
	}

}

/*
 * Builds the gxzy_user_add_activity request, which sends a user's details for an activity: the
 * constructor sets the fixed prefix AppInfo.N306_a and stores each argument as a named string
 * parameter, and toString writes them after a "?" in a fixed order. Unlike the other requests
 * here, it derives a cache file name from the full request text.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.utils.GeneralUtils;

public class UserAddActivityParams extends Api {
	private StringParams nns_user_name;
	private StringParams nns_user_sex;
	private StringParams nns_user_age;
	private StringParams nns_user_phone;
	private StringParams nns_user_profession;
	private StringParams nns_user_true_name;
	private StringParams nns_activity_id;
	/**
	 * All seven values, age included, are taken as strings and are set in the same order in which
	 * they appear in the request.
	 */
	public UserAddActivityParams(String user_name, String user_sex,String user_age, String user_phone,String user_profession, String user_true_name,
			String activity_id) {
		super();
		this.taksCategory = 308;
		this.prefix = AppInfo.N306_a;
		this.nns_func.setValue("gxzy_user_add_activity");
		this.nns_user_name = new StringParams("nns_user_name");
		this.nns_user_name.setValue(user_name);
		this.nns_user_sex = new StringParams("nns_user_sex");
		this.nns_user_sex.setValue(user_sex);
		this.nns_user_age = new StringParams("nns_user_age");
		this.nns_user_age.setValue(user_age);
		this.nns_user_phone = new StringParams("nns_user_phone");
		this.nns_user_phone.setValue(user_phone);
		this.nns_user_profession = new StringParams("nns_user_profession");
		this.nns_user_profession.setValue(user_profession);
		this.nns_user_true_name = new StringParams("nns_user_true_name");
		this.nns_user_true_name.setValue(user_true_name);
		this.nns_activity_id = new StringParams("nns_activity_id");
		this.nns_activity_id.setValue(activity_id);
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(this.prefix)).append("?")
				.append(this.nns_func)
				.append(this.nns_user_name)
				.append(this.nns_user_sex)
				.append(this.nns_user_age)
				.append(this.nns_user_phone)
				.append(this.nns_user_profession)
				.append(this.nns_user_true_name)
				.append(this.nns_activity_id)
				.append(this.suffix).toString();
	}

	@Override
	public String getCacheFileName() {
		// The name comes from GeneralUtils.MD5 applied to the whole request text, so requests
		// whose text is identical get the same name.
		return GeneralUtils.MD5(this.toString());
	}

}

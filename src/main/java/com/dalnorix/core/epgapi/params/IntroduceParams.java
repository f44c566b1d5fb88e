/*
 * Builds the app-introduction request from a single request type. toString joins the prefix, a
 * "?", the function name, the type and the user ID. getCacheFileName hashes that string with MD5.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.epgapi.StringParams;
import com.dalnorix.core.utils.GeneralUtils;

public class IntroduceParams extends Api {
	
	private IntegerParams nns_request_type;
	private StringParams nns_user_id;
	
	
	
	
	public IntroduceParams(int type){
		taksCategory =306;
		this.prefix=AppInfo.N306_a;
		nns_func.setValue("gxzy_app_introduce");
		this.nns_request_type=new IntegerParams("nns_request_type");
		this.nns_request_type.setValue(type);
		// The user ID is the fixed text "sample_user" for every instance, so only the type changes
		// the request string and its cache name.
		this.nns_user_id=new StringParams("nns_user_id");
		this.nns_user_id.setValue("sample_user");
	}
	@Override
    public String toString() {
	
		return this.prefix+"?"+this.nns_func+this.nns_request_type+this.nns_user_id+this.suffix;
    }
	@Override
    public String getCacheFileName(){
        return GeneralUtils.MD5(this.toString());
    }

}

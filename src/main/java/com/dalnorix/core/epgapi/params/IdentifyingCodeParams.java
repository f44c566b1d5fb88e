/*
 * Builds a verification-code request from three integers: height, width and length. They are
 * appended in that order after the prefix, a "?" and the function name. getCacheFileName hashes
 * the whole string with MD5, so calls with the same three numbers share one cache name.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.IntegerParams;
import com.dalnorix.core.utils.GeneralUtils;

public class IdentifyingCodeParams extends Api {
	
	private IntegerParams nns_verification_height;
	private IntegerParams nns_verification_width;
	private IntegerParams nns_verification_len;
	
	
	public IdentifyingCodeParams(int hight,int width,int len){
		taksCategory =304;
		this.prefix=AppInfo.N304_a;
		nns_func.setValue("get_verification_code");
		nns_verification_height=new IntegerParams("nns_verification_height");
		nns_verification_height.setValue(hight);
		nns_verification_width=new IntegerParams("nns_verification_width");
		nns_verification_width.setValue(width);
		nns_verification_len=new IntegerParams("nns_verification_len");
		nns_verification_len.setValue(len);
	}
	@Override
    public String toString() {
	
		return this.prefix+"?"+this.nns_func+this.nns_verification_height+this.nns_verification_width+this.nns_verification_len+this.suffix;
    }
	@Override
    public String getCacheFileName(){
        return GeneralUtils.MD5(this.toString());
    }

}

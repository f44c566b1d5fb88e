/*
 * Builds the first request, which carries the token and the web token. The constructor creates the
 * device, smart card and user ID parameters with only their keys and sets values on the two tokens
 * alone. The getters return those same parameter objects, so values set through them show up in
 * the later toString output. No function name is set, and getCacheFileName returns null.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

public class IniEPGURLParams extends Api {
	private StringParams nns_device_id;
	private StringParams nns_smart_card_id;
	private StringParams nns_user_id;
	private StringParams nns_token;
	private StringParams nns_webtoken;
	private String nns_language;
	
	public IniEPGURLParams(String nns_token,String nns_webtoken){
		taksCategory =3;
		this.prefix=AppInfo.URL_n3_a;
		this.nns_device_id=new StringParams("nns_device_id");
		this.nns_smart_card_id=new StringParams("nns_smart_card_id");
		this.nns_user_id=new StringParams("nns_user_id");
		this.nns_token=new StringParams("nns_token");
		this.nns_token.setValue(nns_token);
		this.nns_webtoken=new StringParams("nns_webtoken");
		this.nns_webtoken.setValue(nns_webtoken);
		this.nns_language="";
	}
	/**
	 * @return the nns_device_id
	 */
	public StringParams getNns_device_id() {
		return nns_device_id;
	}
	/**
	 * @return the nns_smart_card_id
	 */
	public StringParams getNns_smart_card_id() {
		return nns_smart_card_id;
	}
	/**
	 * @return the nns_user_id
	 */
	public StringParams getNns_user_id() {
		return nns_user_id;
	}
	/**
	 * @return the nns_language
	 */
	public String getNns_language() {
		return nns_language;
	}
	@Override
    public String toString() {
		// nns_language is a plain String rather than a parameter object, so it is appended exactly
		// as stored, with no key of its own.
		return this.prefix+"?"+this.nns_device_id+this.nns_smart_card_id+this.nns_user_id+this.nns_token+this.nns_webtoken+nns_language+this.suffix;
    }
	@Override
    public String getCacheFileName(){
        return null;
    }

}

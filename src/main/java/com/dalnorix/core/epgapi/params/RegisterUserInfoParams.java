/*
 * Builds the user-registration request under the same prefix as the user-info request. It uses a
 * different function name and has no request type or old nickname. Each constructor argument
 * becomes a named parameter, and the IP is read from AppInfo.UserIp at construction. toString
 * joins the prefix, a "?", the function name, the parameters and the suffix, and getCacheFileName
 * returns null.
 */
package com.dalnorix.core.epgapi.params;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.epgapi.Api;
import com.dalnorix.core.epgapi.StringParams;

public class RegisterUserInfoParams extends Api {
	
	//设备ID
	private StringParams nns_device_id;
	private StringParams nns_net_id;
	// 用户ID
	private StringParams nns_user_id;
	
	// 用户密码
	private StringParams nns_user_password;
	// 用户昵称
	private StringParams nns_user_nickname;
	// 用户手机号
	private StringParams nns_user_phone;
	// 用户职业
	private StringParams nns_user_profession;
	// 用户注册IP地址
	private StringParams nns_user_ip;
	// 用户出生年月
	private StringParams nns_user_birth;
	// 用户性别
	private StringParams nns_user_sex;
	
	// 用户验证问题
	private StringParams nns_user_question;
	// 用户验证答案
	private StringParams nns_user_answer;
	
	
	public RegisterUserInfoParams(String user_id,String user_password,String nns_user_nickname,String nns_user_phone,String nns_user_profession,String nns_user_birth,String nns_user_sex,String nns_user_question,String nns_user_answer){
		taksCategory =18;
		this.prefix=AppInfo.N306_a;
		nns_func.setValue("gxzy_user_register");
		// As in the user-info request, the ID goes out under the key nns_user_name and the
		// password under nns_user_pass.
		this.nns_user_id=new StringParams("nns_user_name");
		this.nns_user_id.setValue(user_id);
		this.nns_user_password=new StringParams("nns_user_pass");
		this.nns_user_password.setValue(user_password);
		this.nns_user_nickname=new StringParams("nns_user_nickname");
		this.nns_user_nickname.setValue(nns_user_nickname);
		this.nns_user_phone=new StringParams("nns_user_phone");
		this.nns_user_phone.setValue(nns_user_phone);
		this.nns_user_profession=new StringParams("nns_user_profession");
		this.nns_user_profession.setValue(nns_user_profession);
		// 用户地址
		this.nns_user_ip=new StringParams("nns_user_ip");
		// The IP is read from AppInfo.UserIp once, here, so whatever it holds at construction is
		// what gets sent.
		this.nns_user_ip.setValue(AppInfo.UserIp);
		this.nns_user_birth=new StringParams("nns_user_birth");
		this.nns_user_birth.setValue(nns_user_birth);
		this.nns_user_sex=new StringParams("nns_user_sex");
		this.nns_user_sex.setValue(nns_user_sex);
		this.nns_user_question=new StringParams("nns_user_question");
		this.nns_user_question.setValue(nns_user_question);
		this.nns_user_answer=new StringParams("nns_user_answer");
		this.nns_user_answer.setValue(nns_user_answer);
	}
	/**
	 * @return the nns_net_id
	 */
	public StringParams getNns_net_id() {
		return nns_net_id;
	}
	/**
	 * @return the nns_device_id
	 */
	public StringParams getNns_device_id() {
		return nns_device_id;
	}
	@Override
    public String toString() {
	
		// The string holds the ten parameters set in the constructor, from the user ID through the
		// answer, in the order the fields are declared.
		return this.prefix+"?"+this.nns_func+this.nns_user_id+this.nns_user_password+this.nns_user_nickname+this.nns_user_phone+this.nns_user_profession+this.nns_user_ip+this.nns_user_birth+this.nns_user_sex+this.nns_user_question+this.nns_user_answer+this.suffix;
    }
	@Override
    public String getCacheFileName(){
        return null;
    }

}

/*
 * Serializable user profile with name, password, nickname, security question and answer, phone,
 * sex, birth date and profession, all held as strings; toString includes every field, user_pass
 * and user_answer among them.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

public class UserInfo implements Serializable{
	public String user_name;
	public String user_pass;
	public String user_nickname;
	public String user_question;
	public String user_answer;
	public String user_phone;
	public String user_sex;
	public String user_birth;
	public String user_profession;

	@Override
	public String toString() {
		return "UserInfo{" +
				"user_name='" + user_name + '\'' +
				", user_pass='" + user_pass + '\'' +
				", user_nickname='" + user_nickname + '\'' +
				", user_question='" + user_question + '\'' +
				", user_answer='" + user_answer + '\'' +
				", user_phone='" + user_phone + '\'' +
				", user_sex='" + user_sex + '\'' +
				", user_birth='" + user_birth + '\'' +
				", user_profession='" + user_profession + '\'' +
				'}';
	}

}

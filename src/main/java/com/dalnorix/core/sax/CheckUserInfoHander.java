/*
 * Builds a single UserInfo from the attributes of a user_info element during a SAX parse, for
 * getInfo to return once parsing ends. Each parse starts with a fresh object, and if several
 * user_info elements appear, the last one's attributes overwrite the earlier ones.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.UserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CheckUserInfoHander extends DefaultHandler {

	private UserInfo uInfo;
	
	@Override
	public void startDocument() throws SAXException {
		uInfo = new UserInfo();
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		// Element names match case-insensitively, and an absent attribute leaves its field null.
		if (localName.equalsIgnoreCase("user_info")) {
			uInfo.user_name = attr.getValue("user_name");
			uInfo.user_pass = attr.getValue("user_pass");
			uInfo.user_nickname = attr.getValue("user_nickname");
			uInfo.user_question = attr.getValue("user_question");
			uInfo.user_answer = attr.getValue("user_answer");
			uInfo.user_phone = attr.getValue("user_phone");
			uInfo.user_sex = attr.getValue("user_sex");
			uInfo.user_birth = attr.getValue("user_birth");
			uInfo.user_profession = attr.getValue("user_profession");
		}
	}	
	public UserInfo getInfo(){
		return uInfo;
	}
}

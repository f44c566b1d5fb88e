/*
 * Parses a login response with a fresh CheckUserInfoHander per call and returns its getInfo
 * result; the cast to T is unchecked, so a wrong T fails where the caller first uses the result.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.CheckUserInfoHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 会员资料, 结果为 UserInfo
 */
public class CheckUserInfoSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser report local element names to the handler.
		factory.setNamespaceAware(true);
		CheckUserInfoHander handler = new CheckUserInfoHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.getInfo();
	}
}

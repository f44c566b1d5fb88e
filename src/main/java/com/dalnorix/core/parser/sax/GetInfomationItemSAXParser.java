/*
 * Runs a fresh SAX parse with GetInfomationItemHander per call and returns its getListInfomation
 * result; the cast to T is unchecked, so a wrong T fails at the caller's first use.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetInfomationItemHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 资讯列表, 结果为 InfomationStruct
 */
public class GetInfomationItemSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Enabled so local element names are delivered to the handler.
		factory.setNamespaceAware(true);
		GetInfomationItemHander handler = new GetInfomationItemHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.getListInfomation();
	}
}

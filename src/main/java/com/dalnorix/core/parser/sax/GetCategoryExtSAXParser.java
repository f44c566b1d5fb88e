/*
 * Runs a fresh SAX parse with GetCategoryExtHander per call and returns its getcInfo result; the
 * cast to T is unchecked, so a wrong T fails at the caller's first use.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetCategoryExtHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 栏目扩展信息, 结果为 CategoryExt
 */
public class GetCategoryExtSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Enabled so local element names are delivered to the handler.
		factory.setNamespaceAware(true);
		GetCategoryExtHander handler = new GetCategoryExtHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.getcInfo();
	}
}

/*
 * Runs a fresh SAX parse with GetActiveListHander per call and returns its getActiveList result;
 * the cast to T is unchecked, so a wrong T fails at the caller's first use.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetActiveListHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 活动列表, 结果为 ArrayList&lt;ActiveItem&gt;
 */
public class GetActiveListSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Enabled so local element names are delivered to the handler.
		factory.setNamespaceAware(true);
		GetActiveListHander handler = new GetActiveListHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.getActiveList();
	}
}

/*
 * Runs a fresh SAX parse with GetAdInfoHander per call and returns its getAdList result; the cast
 * to T is unchecked, so a wrong T fails at the caller's first use.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetAdInfoHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 广告列表, 结果为 ArrayList&lt;AdInfo&gt;
 */
public class GetAdInfoSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Enabled so local element names are delivered to the handler.
		factory.setNamespaceAware(true);
		GetAdInfoHander handler = new GetAdInfoHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.getAdList();
	}
}

/*
 * Runs a fresh SAX parse with GetIntroduceHander per call and returns its getListIntroduce result;
 * the cast to T is unchecked, so a wrong T fails at the caller's first use.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetIntroduceHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 介绍列表, 结果为 ArrayList&lt;IntroduceItem&gt;
 */
public class GetIntroduceSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Enabled so local element names are delivered to the handler.
		factory.setNamespaceAware(true);
		GetIntroduceHander handler = new GetIntroduceHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.getListIntroduce();
	}
}

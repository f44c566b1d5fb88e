/*
 * Runs a namespace-aware SAX parse with a new GetTopicItemHander and, once the whole document has
 * been read, returns its getTopicList result cast unchecked to the caller's T.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetTopicItemHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 资讯栏目名称, 结果为 LinkedList&lt;String&gt;
 */
public class GetTopicItemSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		GetTopicItemHander handler = new GetTopicItemHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.getTopicList();
	}
}

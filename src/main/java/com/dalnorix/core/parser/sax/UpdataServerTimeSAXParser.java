/*
 * Returns the time attribute of the server_time element as an unparsed String, or null when that
 * element is missing. A new namespace-aware SAX parser and handler are made on each call, so
 * parses never share state.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 服务器时间, 结果为 server_time 的 time 属性 (yyyyMMdd'T'HHmmssZ)
 */
public class UpdataServerTimeSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		ServerTimeHander handler = new ServerTimeHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.time;
	}

	private static class ServerTimeHander extends DefaultHandler {
		private String time;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			// If several server_time elements appear, the last one's time wins, even a null from
			// an element that lacks the attribute.
			if (localName.equalsIgnoreCase("server_time")) {
				time = attr.getValue("time");
			}
		}
	}
}

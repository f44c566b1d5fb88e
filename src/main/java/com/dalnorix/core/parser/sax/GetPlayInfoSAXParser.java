/*
 * Pulls a play URL out of an XML reply, using a new namespace-aware SAX parser and handler on each
 * call. A PlayInfo is created only for a play element that carries a url attribute, so the result
 * stays null otherwise.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.PlayInfo;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 播放地址, 结果为 PlayInfo; 没有 play 元素时为 null
 */
public class GetPlayInfoSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		PlayInfoHander handler = new PlayInfoHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.pInfo;
	}

	private static class PlayInfoHander extends DefaultHandler {
		private PlayInfo pInfo;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			// When several play elements carry a url, each one replaces the previous PlayInfo, so
			// the last one wins.
			if (localName.equalsIgnoreCase("play") && attr.getValue("url") != null) {
				pInfo = new PlayInfo();
				pInfo.playUrl = attr.getValue("url");
			}
		}
	}
}

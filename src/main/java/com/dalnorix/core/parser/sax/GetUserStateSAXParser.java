/*
 * Reads the state attribute of a result element from a member-interface reply. A new handler on
 * each parse creates the UserState in startDocument, so the result is never null after a
 * successful parse. Its state stays null when no result element appears, and a later result
 * element overwrites an earlier one.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.UserState;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 会员接口的返回状态 (result 的 state 属性), 结果为 UserState
 */
public class GetUserStateSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		UserStateHander handler = new UserStateHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.uState;
	}

	private static class UserStateHander extends DefaultHandler {
		private UserState uState;

		@Override
		public void startDocument() throws SAXException {
			uState = new UserState();
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			if (localName.equalsIgnoreCase("result")) {
				uState.state = attr.getValue("state");
			}
		}
	}
}

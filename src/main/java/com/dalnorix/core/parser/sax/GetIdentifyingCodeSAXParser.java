/*
 * Extracts the verification code's image and value from a response in one SAX pass, with a new
 * handler per call.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.IdentifyingCode;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 验证码 (verification_code 的 pic 与 value), 结果为 IdentifyingCode; 没有该元素时为 null
 */
public class GetIdentifyingCodeSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		IdentifyingCodeHander handler = new IdentifyingCodeHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.code;
	}

	private static class IdentifyingCodeHander extends DefaultHandler {
		/**
		 * Stays null unless a verification_code element is seen, so callers must handle a null
		 * result.
		 */
		private IdentifyingCode code;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			// Each matching element replaces the previous object, so with several the last one
			// wins; a missing pic or value attribute leaves that field null.
			if (localName.equalsIgnoreCase("verification_code")) {
				code = new IdentifyingCode();
				code.pic = attr.getValue("pic");
				code.value = attr.getValue("value");
			}
		}
	}
}

/*
 * Stores URLs found in a SAX document straight into static fields of AppInfo, so the values are
 * shared program-wide and outlive the handler. Each recognized element name, matched
 * case-insensitively, sets one field from its url attribute, and other elements are ignored. A
 * recognized element without url sets its field to null, and a repeated element overwrites the
 * earlier value.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.utils.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InitMainURL_Hander extends DefaultHandler{

	String str;
	String key;
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Only the latest text chunk is kept in str; each call replaces it.
		str = new String(ch, start, length);
		Logger.e(" ---> "+str);
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (localName.equalsIgnoreCase("n2_a")) {
			AppInfo.URL_n2_a = attr.getValue("url");
		}else
		if (localName.equalsIgnoreCase("n3_a")) {
			AppInfo.URL_n3_a = attr.getValue("url");
		}else
		if (localName.equalsIgnoreCase("n7_a")) {
			AppInfo.URL_n7_a = attr.getValue("url");
		}else
		if (localName.equalsIgnoreCase("n300_a")) {
			AppInfo.N300_a = attr.getValue("url");
		}else
		if (localName.equalsIgnoreCase("n301_a")) {
			AppInfo.N301_a = attr.getValue("url");
		}else
		if (localName.equalsIgnoreCase("n304_a")) {
			AppInfo.N304_a = attr.getValue("url");
		}else
		if (localName.equalsIgnoreCase("n306_a")) {
			AppInfo.N306_a = attr.getValue("url");
		}
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
}

/*
 * Lists the name attribute of every type element met in a SAX parse, in document order, for
 * getTopicList to return. A type element without name adds a null entry, and each parse starts a
 * new list.
 */
package com.dalnorix.core.sax;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetTopicItemHander extends DefaultHandler{
	private LinkedList<String> items;
	@Override
	public void startDocument() throws SAXException {
		items = new LinkedList<String>();
		super.startDocument();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("type")) {
			String item = attributes.getValue("name");
			items.add(item);
		}
		super.startElement(uri, localName, qName, attributes);
	}
	
	public LinkedList<String> getTopicList(){
		return items;
	}
}

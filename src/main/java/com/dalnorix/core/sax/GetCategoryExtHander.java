/*
 * Fills one CategoryExt from the attributes of category elements during a SAX parse, for getcInfo
 * to return afterwards. The object is created only on the first startDocument, so parsing again
 * with the same handler updates that same object in place, and a later category element overwrites
 * fields set by an earlier one.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.CategoryExt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetCategoryExtHander extends DefaultHandler {

	private CategoryExt cInfo;
	
	@Override
	public void startDocument() throws SAXException {
		if (cInfo == null) {
			cInfo = new CategoryExt();
		}
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (localName.equalsIgnoreCase("category")) {
			cInfo.channel_name = attr.getValue("channel_name");
			cInfo.program_name = attr.getValue("program_name");
			cInfo.category_intro = attr.getValue("category_intro");
			cInfo.program_host = attr.getValue("program_host");
			cInfo.play_time = attr.getValue("play_time");
			cInfo.category_type = attr.getValue("category_type");
		}
		super.startElement(uri, localName, qName, attr);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public CategoryExt getcInfo() {
		return cInfo;
	}
}

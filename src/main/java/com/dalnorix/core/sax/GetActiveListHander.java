/*
 * Collects one ActiveItem per item element met in a SAX parse, copying each attribute as a raw
 * string with no conversion. startDocument swaps in a new list, so a reused handler drops earlier
 * results, and getActiveList returns that list after parsing. Items keep document order, and every
 * item element, nested or repeated, adds its own entry.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.ActiveItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetActiveListHander extends DefaultHandler {

	// Mo ta item
	private ActiveItem iItem;
	// danh sach cac item
	private ArrayList<ActiveItem> activeItemArrayList;
	@Override
	public void startDocument() throws SAXException {
		activeItemArrayList = new ArrayList<ActiveItem>();
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		// A new object is made per element so list entries never share state; iItem only ever
		// holds the latest one.
		if (localName.equalsIgnoreCase("item")) {
			iItem = new ActiveItem();
			iItem.id = attr.getValue("id");
			iItem.title = attr.getValue("title");
			iItem.pic = attr.getValue("pic");
			iItem.video = attr.getValue("video");
			iItem.max_number = attr.getValue("max_number");
			iItem.current_number = attr.getValue("current_number");
			iItem.description = attr.getValue("description");
			iItem.deadline = attr.getValue("deadline");
			iItem.time = attr.getValue("time");
			iItem.publish_time = attr.getValue("publish_time");
			iItem.address = attr.getValue("address");
			iItem.category = attr.getValue("category");
			iItem.sponsor = attr.getValue("sponsor");
			activeItemArrayList.add(iItem);
		}
	}
	public ArrayList<ActiveItem> getActiveList(){
		return activeItemArrayList;
	}
}

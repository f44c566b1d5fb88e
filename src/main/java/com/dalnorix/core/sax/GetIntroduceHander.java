/*
 * Collects one IntroduceItem per item element of a SAX parse, in document order, for
 * getListIntroduce to return. startDocument swaps in a new list, so each parse starts empty and
 * leaves earlier results untouched.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.IntroduceItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetIntroduceHander extends DefaultHandler {

	// Mo ta item
	private IntroduceItem iItem;
	// danh sach cac item
	private ArrayList<IntroduceItem> introduceItemArrayList;
	@Override
	public void startDocument() throws SAXException {
		introduceItemArrayList = new ArrayList<IntroduceItem>();
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (localName.equalsIgnoreCase("item")) {
			iItem = new IntroduceItem();
			iItem.id = attr.getValue("id");
			iItem.title = attr.getValue("title");
			// The pic attribute feeds the picture field; all values stay raw strings, null when
			// absent.
			iItem.picture = attr.getValue("pic");
			iItem.time = attr.getValue("time");
			iItem.description = attr.getValue("description");
			introduceItemArrayList.add(iItem);
		}
	}
	public ArrayList<IntroduceItem> getListIntroduce(){
		return introduceItemArrayList;
	}
}

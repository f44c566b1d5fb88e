/*
 * Turns each item element of a SAX parse into an AdInfo and gathers them in document order in the
 * list that getAdList returns. Attributes are read under ad_-prefixed names, and only width and
 * height are converted to numbers.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.AdInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetAdInfoHander extends DefaultHandler {
	// Mo ta item
	private AdInfo iItem;
	// danh sach cac item
	private ArrayList<AdInfo> adInfos;
	@Override
	public void startDocument() throws SAXException {
		adInfos = new ArrayList<AdInfo>();
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (localName.equalsIgnoreCase("item")) {
			iItem = new AdInfo();
			iItem.id = attr.getValue("ad_id");
			iItem.title = attr.getValue("ad_title");
			iItem.url = attr.getValue("ad_url");
			iItem.link = attr.getValue("ad_link");
			iItem.playTime = attr.getValue("ad_play_time");
			iItem.type = attr.getValue("ad_type");
			iItem.playType = attr.getValue("ad_play_type");
			iItem.mode = attr.getValue("ad_mode");
			// A missing or non-numeric ad_width, such as "auto", throws NumberFormatException and
			// falls back to 0, while "320" gives 320.
			try {
				iItem.width = Integer.valueOf(attr.getValue("ad_width"));
			} catch (NumberFormatException e) {
				iItem.width = 0;
			}
			// Same fallback as width: a missing or non-numeric ad_height also yields 0.
			try {
				iItem.height = Integer.valueOf(attr.getValue("ad_height"));
			} catch (NumberFormatException e) {
				iItem.height = 0;
			}
			adInfos.add(iItem);
		}
	}
	public ArrayList<AdInfo> getAdList(){
		return adInfos;
	}
}

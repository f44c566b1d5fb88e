/*
 * Reads a paged listing from a SAX parse into one InfomationStruct that getListInfomation returns.
 * startDocument makes a fresh struct with two empty lists; startElement then fills the paging
 * counts from item_list, adds a FilmItem for each item_h and adds an InfomationItem for each item,
 * all in document order. The three checks are separate ifs, but an element name can match only one
 * of them.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.domain.InfomationStruct;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetInfomationItemHander extends DefaultHandler {

	// Mo ta item
	private InfomationItem iItem;
	
	// danh sach cac item infomation
	private InfomationStruct infomationStruct;
	
	//Film
	private FilmItem filmItem;
	
	@Override
	public void startDocument() throws SAXException {
		infomationStruct = new InfomationStruct();
		infomationStruct.listInfomation = new ArrayList<InfomationItem>();
		infomationStruct.listFilmItems = new ArrayList<FilmItem>();
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (localName.equalsIgnoreCase("item_list")) {
			// Counts fall back to 0 when the attribute is absent or not a number: count_num="25"
			// gives 25, a missing one gives 0. A later item_list element would overwrite both
			// counts.
			try {
				infomationStruct.count_num = Integer.valueOf(attr.getValue("count_num"));
			} catch (NumberFormatException e) {
				infomationStruct.count_num = 0;
			}
			try {
				infomationStruct.count_page = Integer.valueOf(attr.getValue("count_page"));
			} catch (NumberFormatException e) {
				infomationStruct.count_page = 0;
			}
		}
		if (localName.equalsIgnoreCase("item_h")) {
			filmItem = new FilmItem();
			filmItem.film_name = attr.getValue("title");
			filmItem.item_id = attr.getValue("id");
			filmItem.normal_img_url = attr.getValue("image");
			filmItem.video_id = attr.getValue("video_id");
			// Any parse failure, including a missing video_type, leaves 0.
			try {
				filmItem.video_type = Integer.parseInt(attr.getValue("video_type"));
			} catch (Exception e) {
				filmItem.video_type = 0;
			}
			infomationStruct.listFilmItems.add(filmItem);
		}
		if (localName.equalsIgnoreCase("item")) {
			iItem = new InfomationItem();
			iItem.title = attr.getValue("title");
			iItem.subtitle = attr.getValue("subtitle");
			iItem.id = attr.getValue("id");
			iItem.img = attr.getValue("image");
			iItem.summary = attr.getValue("summary");
			// link_type and video_type below both default to 0; link_type catches every exception,
			// video_type only NumberFormatException, which already covers a missing or non-numeric
			// value.
			try {
				iItem.link_type = Integer.parseInt(attr.getValue("link_type"));
			} catch (Exception e) {
				iItem.link_type = 0;
			}
			iItem.link_url = attr.getValue("link_url");
			iItem.click = attr.getValue("click");
			iItem.author = attr.getValue("author");
			iItem.date = attr.getValue("date");
			iItem.keyword = attr.getValue("keyword");
			iItem.video_id = attr.getValue("video_id");
			iItem.featureid = attr.getValue("featureid");
			iItem.reply = attr.getValue("reply");
			try {
				iItem.video_type = Integer.parseInt(attr.getValue("video_type"));
			} catch (NumberFormatException e) {
				iItem.video_type = 0;
			}
			infomationStruct.listInfomation.add(iItem);
		}
	}
	public InfomationStruct getListInfomation(){
		return infomationStruct;
	}
}

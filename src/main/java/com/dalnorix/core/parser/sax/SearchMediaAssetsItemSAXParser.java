/*
 * Turns a media search reply into a SearchStruct that holds one SearchListItem per item element.
 * Each parse gets a new namespace-aware SAX parser and handler. The list is created in
 * startDocument, so it is empty rather than null when nothing matched.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 媒资搜索结果, 每个 item 一部影片, 结果为 SearchStruct
 */
public class SearchMediaAssetsItemSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SearchHander handler = new SearchHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.sStruct;
	}

	private static class SearchHander extends DefaultHandler {
		private SearchStruct sStruct;

		@Override
		public void startDocument() throws SAXException {
			sStruct = new SearchStruct();
			sStruct.sItemList = new ArrayList<SearchListItem>();
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			// Names are matched case-insensitively and at any depth, so every item element in the
			// document becomes an entry, in document order.
			if (localName.equalsIgnoreCase("item")) {
				SearchListItem item = new SearchListItem();
				item.name = attr.getValue("name");
				item.video_id = attr.getValue("video_id");
				// video_type arrives as text and is converted by the shared
				// GetFilmItemSAXParser.toInt helper.
				item.video_type = GetFilmItemSAXParser.toInt(attr.getValue("video_type"));
				item.small_img_url = attr.getValue("small_img");
				sStruct.sItemList.add(item);
			}
		}
	}
}

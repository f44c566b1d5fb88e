/*
 * Parses a paged film list in one SAX pass: each item element, at any depth, becomes one FilmItem
 * appended in document order. Numeric attributes go through toInt, which the film info parser also
 * uses.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmItemStruct;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 影片列表, 每个 item 一部影片, 结果为 FilmItemStruct
 */
public class GetFilmItemSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		FilmItemHander handler = new FilmItemHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.filmStruct;
	}

	/** 缺失或非数字时为 0 */
	static int toInt(String value) {
		try {
			// Integer.parseInt throws NumberFormatException for null as well, so both cases reach
			// the catch: "12" gives 12, while null, "1.5" and "99999999999" give 0.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static class FilmItemHander extends DefaultHandler {
		private FilmItemStruct filmStruct;

		@Override
		public void startDocument() throws SAXException {
			// Created per document, so filmList is empty, not null, when the response has no item
			// elements.
			filmStruct = new FilmItemStruct();
			filmStruct.filmList = new ArrayList<FilmItem>();
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			// Only item elements are read, compared case-insensitively; the enclosing list and any
			// other tags are ignored.
			if (localName.equalsIgnoreCase("item")) {
				FilmItem item = new FilmItem();
				item.item_id = attr.getValue("id");
				item.film_name = attr.getValue("name");
				item.video_id = attr.getValue("video_id");
				item.video_type = toInt(attr.getValue("video_type"));
				item.package_id = attr.getValue("package_id");
				item.category_id = attr.getValue("category_id");
				item.big_img_url = attr.getValue("big_img");
				item.normal_img_url = attr.getValue("normal_img");
				item.small_img_url = attr.getValue("small_img");
				// time_len, play_count, user_score and point become 0 when absent, so a real zero
				// cannot be told apart from a missing value.
				item.time_len = toInt(attr.getValue("time_len"));
				item.desc = attr.getValue("desc");
				item.play_count = toInt(attr.getValue("play_count"));
				item.user_score = toInt(attr.getValue("user_score"));
				item.point = toInt(attr.getValue("point"));
				item.play_desc = attr.getValue("play_desc");
				item.next_playbill_name = attr.getValue("next_playbill_name");
				item.create_time = attr.getValue("create_time");
				filmStruct.filmList.add(item);
			}
		}
	}
}

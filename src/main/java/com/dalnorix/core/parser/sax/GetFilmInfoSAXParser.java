/*
 * Parses a film detail response in one SAX pass: the video element fills the top-level fields,
 * each index element starts a new episode, and media elements attach to the most recent episode. A
 * new handler per call keeps parses independent, and numbers go through
 * GetFilmItemSAXParser.toInt, so bad or missing values become 0.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.MediaIndex;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.VideoInfoStruct;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 影片详细信息: video 的属性, 各 index 分集下的 media 清晰度, 结果为 VideoInfoStruct
 */
public class GetFilmInfoSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		FilmInfoHander handler = new FilmInfoHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.vInfo;
	}

	private static class FilmInfoHander extends DefaultHandler {
		private VideoInfoStruct vInfo;
		private MediaIndex mIndex;

		@Override
		public void startDocument() throws SAXException {
			// Created in startDocument, so meidaList is an empty list rather than null when the
			// response has no index elements.
			vInfo = new VideoInfoStruct();
			vInfo.meidaList = new ArrayList<MediaIndex>();
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			// Names compare case-insensitively, so "VIDEO" and "video" both match; a missing type
			// attribute gives film_type 0.
			if (localName.equalsIgnoreCase("video")) {
				vInfo.video_id = attr.getValue("id");
				vInfo.film_type = GetFilmItemSAXParser.toInt(attr.getValue("type"));
				vInfo.film_title = attr.getValue("name");
				vInfo.film_small_img_url = attr.getValue("small_img");
				vInfo.film_packageId = attr.getValue("package_id");
				vInfo.film_categoryId = attr.getValue("category_id");
			} else if (localName.equalsIgnoreCase("index")) {
				mIndex = new MediaIndex();
				mIndex.index = GetFilmItemSAXParser.toInt(attr.getValue("index"));
				mIndex.mediaInfo = new ArrayList<MediaInfo>();
				vInfo.meidaList.add(mIndex);
			} else if (localName.equalsIgnoreCase("media") && mIndex != null) {
				MediaInfo info = new MediaInfo();
				info.media_id = attr.getValue("id");
				// 清晰度为空时按空串处理, 调用方直接比较它
				info.type = attr.getValue("type") == null ? "" : attr.getValue("type");
				mIndex.mediaInfo.add(info);
			}
		}
	}
}

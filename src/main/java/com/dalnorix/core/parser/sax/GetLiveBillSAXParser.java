/*
 * Parses a live program schedule from XML into a list of days, each holding its programs. parse
 * makes a new namespace-aware SAX parser and a new handler on every call, so localName is filled
 * in and no state carries over between calls. The handler collects day and item elements in
 * document order, and parse returns its list through an unchecked cast, so the caller's T must be
 * ArrayList<PlayBillStruct>.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillStruct;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 直播节目单, 每个 day 一天, 其中每个 item 一个节目, 结果为 ArrayList&lt;PlayBillStruct&gt;
 */
public class GetLiveBillSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		LiveBillHander handler = new LiveBillHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.bill;
	}

	private static class LiveBillHander extends DefaultHandler {
		/**
		 * Created in startDocument, so a document with no day elements still yields an empty list
		 * rather than null.
		 */
		private ArrayList<PlayBillStruct> bill;
		/**
		 * Holds the most recent day element; items attach to it, and items that appear before any
		 * day are dropped.
		 */
		private PlayBillStruct day;

		@Override
		public void startDocument() throws SAXException {
			bill = new ArrayList<PlayBillStruct>();
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			if (localName.equalsIgnoreCase("day")) {
				day = new PlayBillStruct();
				day.day = attr.getValue("day");
				day.arrPlayBill = new ArrayList<PlayBillItem>();
				bill.add(day);
			} else if (localName.equalsIgnoreCase("item") && day != null) {
				PlayBillItem item = new PlayBillItem();
				item.begin = attr.getValue("begin");
				item.timeLen = GetFilmItemSAXParser.toInt(attr.getValue("time_len"));
				item.desc = attr.getValue("desc");
				day.arrPlayBill.add(item);
			}
		}
	}
}

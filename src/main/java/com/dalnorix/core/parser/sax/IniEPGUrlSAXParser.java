/*
 * Parses the EPG initialisation reply and, as a side effect, writes interface addresses and tokens
 * into static AppInfo fields, so this parse must finish before other code reads them. Only
 * media_assets elements go into the returned EPGPacket. Its list is created in startDocument and
 * is empty when none appear.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.CategoryInfo;
import com.dalnorix.core.domain.EPGPacket;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * EPG初始化: 内容接口地址写入 AppInfo.URL_n3_a_i, 令牌写入 AppInfo.nn_token / web_token,
 * 结果为含媒资包列表的 EPGPacket
 */
public class IniEPGUrlSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		EPGHander handler = new EPGHander();
		factory.newSAXParser().parse(in, handler);
		return (T) handler.packet;
	}

	private static class EPGHander extends DefaultHandler {
		private EPGPacket packet;

		@Override
		public void startDocument() throws SAXException {
			packet = new EPGPacket();
			packet.listMediaAssetsPacket = new ArrayList<CategoryInfo>();
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attr) throws SAXException {
			if (localName.equalsIgnoreCase("n3_a_i")) {
				// 序号无效时忽略该地址
				try {
					// A missing or non-numeric index throws NumberFormatException, and an index
					// equal to or beyond the array's length throws ArrayIndexOutOfBoundsException.
					// Both are RuntimeExceptions, so that address is skipped and parsing
					// continues.
					AppInfo.URL_n3_a_i[Integer.parseInt(attr.getValue("index"))] = attr.getValue("url");
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			} else if (localName.equalsIgnoreCase("token")) {
				// Each token is replaced only when its attribute is present, so a reply with just
				// one token keeps the other token's earlier value.
				if (attr.getValue("nn_token") != null) {
					AppInfo.nn_token = attr.getValue("nn_token");
				}
				if (attr.getValue("web_token") != null) {
					AppInfo.web_token = attr.getValue("web_token");
				}
			} else if (localName.equalsIgnoreCase("media_assets")) {
				CategoryInfo info = new CategoryInfo();
				info.package_id = attr.getValue("id");
				packet.listMediaAssetsPacket.add(info);
			}
		}
	}
}

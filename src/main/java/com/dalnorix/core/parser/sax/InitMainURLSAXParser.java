/*
 * Parses the main initialisation reply with InitMainURL_Hander, which stores the addresses in
 * AppInfo. It reports through an Integer whether an EPG initialisation address arrived.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.InitMainURL_Hander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 初始化: 把中间件返回的接口地址写入 AppInfo; 给出了EPG初始化地址(n3_a)时结果为 1, 否则为 0
 */
public class InitMainURLSAXParser<T> implements IXmlParser<T> {

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// 清空旧值, 只认本次返回的地址
		AppInfo.URL_n3_a = null;
		factory.newSAXParser().parse(in, new InitMainURL_Hander());
		// Because the field was cleared first, a value left over from an earlier call cannot
		// count. An empty string also gives 0, and if parsing throws, the field stays null.
		Integer result = (AppInfo.URL_n3_a != null && AppInfo.URL_n3_a.length() > 0) ? 1 : 0;
		return (T) result;
	}
}

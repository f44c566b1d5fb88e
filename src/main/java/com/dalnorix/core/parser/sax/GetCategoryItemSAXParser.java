/*
 * Parses one package's category list; the package id given at construction is handed to a new
 * handler on each call, so one parser instance tags every result with the same package, and the
 * cast to T is unchecked.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetCategoryItemHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 媒资包的栏目列表, 结果为 CategoryInfo
 */
public class GetCategoryItemSAXParser<T> implements IXmlParser<T> {

	private String package_id;

	public GetCategoryItemSAXParser(String package_id) {
		this.package_id = package_id;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Enabled so local element names are delivered to the handler.
		factory.setNamespaceAware(true);
		GetCategoryItemHander handler = new GetCategoryItemHander(package_id);
		factory.newSAXParser().parse(in, handler);
		return (T) handler.getcInfo();
	}
}

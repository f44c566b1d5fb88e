/*
 * Gathers child categories from a SAX parse into a CategoryInfo tagged with the package_id given
 * at construction. startElement adds a CategoryItem for each category element that carries a
 * parent attribute, and endDocument attaches the list and package_id to the CategoryInfo that
 * getcInfo returns, so that result is complete only after the parse ends. A second parse on the
 * same handler clears and refills the same list object inside the same CategoryInfo.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.CategoryInfo;
import com.dalnorix.core.domain.CategoryItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetCategoryItemHander extends DefaultHandler {

	// Mo ta item
	private CategoryItem categoryItem;
	// danh sach cac item
	private ArrayList<CategoryItem> cList;
	private String package_id;
	private String parent = null;
	private CategoryInfo cInfo;
	
	public GetCategoryItemHander(String package_id) {
		this.package_id = package_id;
		cInfo = new CategoryInfo();
	}

	@Override
	public void startDocument() throws SAXException {
		if (cList == null) {
			cList = new ArrayList<CategoryItem>();
		}else {
			cList.clear();
		}
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attr) throws SAXException {
		if (localName.equalsIgnoreCase("category")) {
			parent = attr.getValue("parent");
			// only child categories (with a parent) are collected
			if (parent != null) {
				categoryItem = new CategoryItem();
				categoryItem.id = attr.getValue("id");
				categoryItem.name = attr.getValue("name");
				categoryItem.img_url = attr.getValue("assist_img");
				// view_len defaults to 0: if the attribute is absent it stays 0, "90" gives 90,
				// and text such as "1:30" prints a stack trace and keeps 0.
				int time = 0;
				try {
					if (attr.getValue("view_len") != null) {
						time = Integer.parseInt(attr.getValue("view_len"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				categoryItem.video_id = attr.getValue("video_id");
				categoryItem.video_name = attr.getValue("video_name");
				categoryItem.view_len = time;
				categoryItem.create_time = attr.getValue("create_time");
				categoryItem.parent = parent;
				cList.add(categoryItem);
			}
		}
		super.startElement(uri, localName, qName, attr);
	}

	@Override
	public void endDocument() throws SAXException {
		cInfo.package_id = package_id;
		cInfo.cList = cList;
		super.endDocument();
	}

	public CategoryInfo getcInfo() {
		return cInfo;
	}
}

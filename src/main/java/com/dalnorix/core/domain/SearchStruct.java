/*
 * Wraps the list of search hits; sItemList stays null until a parser assigns it.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索结果
 */
@SuppressWarnings("serial")
public class SearchStruct implements Serializable {
	public ArrayList<SearchListItem> sItemList;

	@Override
	public String toString() {
		return "SearchStruct [sItemList=" + sItemList + "]";
	}
}

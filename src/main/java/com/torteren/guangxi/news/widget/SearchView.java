/*
 * Keeps search results in VodAdapter's list and a DisplayMode value. addFilmList appends, so
 * callers clear the list before showing a new search, and the list passed in must not be null.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalnorix.core.domain.SearchListItem;

import java.util.ArrayList;

/**
 * 搜索结果区 (只有 CalendarFragment 引用): 结果列表和显示模式.
 */
public class SearchView extends FrameLayout {

	public enum DisplayMode {
		SEARCH_RESULT, SEARCH_RESULT_ERROR
	}

	/**
	 * Public and created together with the view, so outside code calls its methods directly.
	 */
	public VodAdapter vodAdapter = new VodAdapter();
	private DisplayMode mDisplayMode = DisplayMode.SEARCH_RESULT;

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayMode(DisplayMode mode) {
		mDisplayMode = mode;
	}

	public class VodAdapter {
		private ArrayList<SearchListItem> items = new ArrayList<SearchListItem>();

		public void addFilmList(ArrayList<SearchListItem> list) {
			items.addAll(list);
		}

		public void clearItems() {
			items.clear();
		}
	}
}

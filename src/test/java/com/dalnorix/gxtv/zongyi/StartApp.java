/*
 * Launches the app to its first screen and prints what it shows. Once the news columns have
 * loaded, it reports the bottom tabs with the selected one in brackets, the class of the view in
 * the middle area, and the column labels. It asserts nothing; the output is meant to be read.
 */
package com.dalnorix.gxtv.zongyi;

import android.view.ViewGroup;

import com.torteren.guangxi.news.widget.MiddlewareView;
import com.torteren.guangxi.news.widget.NaviWidget;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): Android, here Robolectric, creates App and the launcher
 * MainActivity against the stand-in server, and this prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Labels in the order of the navigation bar's children; a bar with more than five children
	 * would index past the end.
	 */
	private static final String[] TABS = {"资讯", "视频", "直播", "活动", "更多"};

	@BeforeClass
	public static void standIn() throws Exception {
		Host.standIn();
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> columns(activity) != null && columns(activity).getChildCount() > 0);

		NaviWidget navi = (NaviWidget) activity.findViewById(R.id.news_navi_view);
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < navi.getChildCount(); i++) {
			// A tab counts as selected when it has a background.
			boolean selected = navi.getChildAt(i).getBackground() != null;
			tabs.append(selected ? "[" + TABS[i] + "] " : TABS[i] + " ");
		}
		MiddlewareView middleware = (MiddlewareView) activity.findViewById(R.id.news_middleware_view);
		System.out.println("tabs:    " + tabs.toString().trim());
		System.out.println("showing: " + middleware.getChildAt(0).getClass().getSimpleName());
		System.out.println("columns: " + String.join(" | ", Host.texts(columns(activity))));
	}

	private static ViewGroup columns(MainActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.channel_column_layout);
	}
}

package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dalnorix.core.domain.AppInfo;
import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.HomeView;
import com.torteren.guangxi.news.widget.MiddlewareView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1, the start: init, EPG init, server time, the news tab selected with its columns.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void standIn() throws Exception {
		Host.standIn();
	}

	@Test
	public void startShowsNewsTabWithColumns() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewGroup columns = (ViewGroup) activity.findViewById(R.id.channel_column_layout);
		Host.waitFor(() -> columns.getChildCount() > 0 && App.serviceTime != 0);

		assertNotNull(AppInfo.URL_n3_a);
		assertNotNull(AppInfo.URL_n3_a_i[4]);
		assertEquals(App.serviceTime - System.currentTimeMillis(), App.TD, 60000);
		MiddlewareView middleware = (MiddlewareView) activity.findViewById(R.id.news_middleware_view);
		assertTrue(middleware.getChildAt(0) instanceof HomeView);
		assertEquals("头条", Host.texts(columns).get(0));
		assertTrue(Host.texts(columns).size() > 1);
	}
}

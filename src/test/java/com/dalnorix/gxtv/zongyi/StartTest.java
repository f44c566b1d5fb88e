package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.StandInServer;

/**
 * Job 1, the start: init, EPG init, server time, the news tab selected with its columns; the
 * guide on first launch, the loading image later; the statistics ping; no network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static StandInServer server;

	@BeforeClass
	public static void standIn() throws Exception {
		server = Host.standIn();
	}

	@Test
	public void firstLaunchShowsGuideAndNewsTabWithColumns() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> columns(activity) != null && columns(activity).getChildCount() > 0 && App.serviceTime != 0);
		ViewGroup columns = columns(activity);

		assertNotNull(AppInfo.URL_n3_a);
		assertNotNull(AppInfo.URL_n3_a_i[4]);
		assertEquals(App.serviceTime - System.currentTimeMillis(), App.TD, 60000);
		MiddlewareView middleware = (MiddlewareView) activity.findViewById(R.id.news_middleware_view);
		assertTrue(middleware.getChildAt(0) instanceof HomeView);
		assertEquals("头条", Host.texts(columns).get(0));
		assertTrue(Host.texts(columns).size() > 1);

		ViewGroup main = (ViewGroup) activity.findViewById(R.id.main_activity);
		assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof ViewPager);
		assertEquals("start", App.getPreference("START_APP"));
	}

	@Test
	public void laterLaunchSlidesLoadingImageAwayAndSendsStatistics() throws Exception {
		App.savePreference("START_APP", "start");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> columns(activity) != null && columns(activity).getChildCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertNull(activity.findViewById(R.id.home_loading));
		Host.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("nns_func=set_app_count")));
	}

	@Test
	public void noNetworkOffersSettings() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();

		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("网络不可用，请检查网络设置", dialog.getMessage().toString());
	}

	private static ViewGroup columns(MainActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.channel_column_layout);
	}
}

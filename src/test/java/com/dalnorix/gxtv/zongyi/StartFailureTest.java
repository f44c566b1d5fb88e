package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.dalnorix.core.domain.AppInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1's failure branch: the middleware refuses the init request, so the app says so and asks
 * nothing more of it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFailureTest {

	@BeforeClass
	public static void standIn() throws Exception {
		Host.standIn().refuse("n1_a.php");
		AppInfo.URL_n3_a = null;
	}

	@Test
	public void refusedInitShowsFailureToast() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> ShadowToast.getLatestToast() != null);

		assertEquals("服务绑定失败！\n应用即将退出...", ShadowToast.getTextOfLatestToast());
		assertNull(AppInfo.URL_n3_a);
		ViewGroup middleware = (ViewGroup) activity.findViewById(R.id.news_middleware_view);
		assertEquals(0, middleware.getChildCount());
	}
}

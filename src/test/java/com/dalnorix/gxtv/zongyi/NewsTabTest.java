/*
 * Drives the news tab end to end under Robolectric. start() brings up MainActivity, page() taps a
 * column tab and waits for that column's list, pull() fakes a drag on the pull-to-refresh view,
 * and count() tallies logged requests. The server is shared by every test here and by
 * NewsRulesTest, and nothing in this class clears its log. Tests therefore either take a count
 * before acting and compare with it, or match a URL fragment that only one action sends. Lists
 * load in pages of ten, so a 12-item column shows 10 rows, then 12.
 */
package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.ei.app.application.App;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Jobs 2 and 3: the news tab (column tabs over a pager of news lists with a film banner, paging,
 * refresh, details, player) and its posters (title poster, bottom ad, close, view reports).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	/**
	 * Tail of the headline column's query; it follows nns_category_id= directly, so the category
	 * id sent for this column is empty.
	 */
	static final String HEADLINES = "&nns_search_type=info_type&nns_search_key=头条";
	/**
	 * Set by standIn() here and by NewsRulesTest.standIn(); every static helper reads it.
	 */
	static StandInServer server;

	@BeforeClass
	public static void standIn() throws Exception {
		server = Host.standIn();
	}

	/** Starts the app and waits for the news tab's column tabs. */
	static MainActivity start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The column tabs can still be empty right after setup(), so the wait polls until at least
		// one tab exists.
		Host.waitFor(() -> activity.findViewById(R.id.channel_column_layout) != null
				&& ((ViewGroup) activity.findViewById(R.id.channel_column_layout)).getChildCount() > 0);
		return activity;
	}

	/** Taps column tab i and returns its page once its list has at least min rows. */
	static View page(MainActivity activity, int i, int min) throws Exception {
		((ViewGroup) activity.findViewById(R.id.channel_column_layout)).getChildAt(i).performClick();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager_fragment_layout);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		// The view and the row count are read again on every poll because the fragment's view may
		// not exist yet when the tab is tapped; a min of 0 waits only for the view.
		Host.waitFor(() -> adapter.getItem(i).getView() != null && list(adapter.getItem(i).getView()).getCount() >= min);
		return adapter.getItem(i).getView();
	}

	static ListView list(View page) {
		return (ListView) page.findViewById(R.id.home_listview);
	}

	static int count(String part) {
		// Matches substrings over every request logged since the server was created, so
		// "search_topic_item" counts each list page of every column.
		return (int) server.requests().stream().filter(r -> r.contains(part)).count();
	}

	/** Scrolls the list to its end (dy < 0) or top and drags the PullToRefreshView by dy. */
	static void pull(View page, int dy) {
		ListView list = list(page);
		// The list is moved to the edge being pulled from, last row for a pull-up and first row
		// for a pull-down; idling the looper lets the selection take effect before the touch
		// arrives.
		list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		View view = page.findViewById(R.id.main_pull_refresh_view);
		long t = SystemClock.uptimeMillis();
		// Each step is an action and a y offset from 600; for dy = -2000 the finger goes down at
		// 600, moves to 100, then to -1400, and lifts there.
		int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 4},
				{MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}};
		for (int[] step : steps) {
			// All four events share the timestamp t, with x fixed at 100 and metaState 0.
			MotionEvent e = MotionEvent.obtain(t, t, step[0], 100, 600 + step[1], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	static Bitmap bitmap(View image) {
		// Expects an ImageView whose drawable, when set, is a BitmapDrawable; returning the Bitmap
		// lets tests tell by identity whether a poster changed.
		BitmapDrawable d = (BitmapDrawable) ((ImageView) image).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	@Test
	public void columnsBecomeTabsKeptInStepWithPages() throws Exception {
		MainActivity activity = start();
		ViewGroup columns = (ViewGroup) activity.findViewById(R.id.channel_column_layout);
		assertEquals(List.of("头条", "要闻", "综艺", "活动", "专题"), Host.texts(columns));
		assertEquals("《歌从山里来》年度总决赛本周六开唱", Host.texts(list(page(activity, 0, 10)).getChildAt(0)).get(0));

		columns.getChildAt(2).performClick();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager_fragment_layout);
		// Clicking tab 2 must move the pager, and moving the pager to 1 must recolour the tabs, so
		// tabs and pages follow each other both ways.
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		for (int i = 0; i < columns.getChildCount(); i++) {
			assertEquals(i == 1 ? Color.WHITE : 0xff878787, ((TextView) columns.getChildAt(i)).getCurrentTextColor());
		}
		assertEquals("综艺频道全天节目信号升级", Host.texts(list(page(activity, 1, 3)).getChildAt(0)).get(0));
	}

	@Test
	public void pullUpLoadsNextPagesUntilCountPage() throws Exception {
		View page = page(start(), 0, 10);
		pull(page, -2000);
		Host.waitFor(() -> list(page).getCount() == 12);
		assertEquals("《欢乐大擂台》冠军将赴北京参赛", ((InfomationItem) list(page).getItemAtPosition(11)).title);

		// Taken after the last page, so the next pull-up can be compared against it.
		int asked = count("search_topic_item");
		pull(page, -2000);
		// With no further page, a second of looper time brings no new list request and no new
		// rows, and the footer returns to its pull-up label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(asked, count("search_topic_item"));
		assertEquals(12, list(page).getCount());
		assertTrue(Host.texts(page).contains("上拉加载更多"));
	}

	@Test
	public void pullDownReloadsFromFirstPageWithoutCache() throws Exception {
		MainActivity activity = start();
		View page = page(activity, 0, 10);
		String first = "nns_page_index=0&nns_page_size=10&nns_category_id=" + HEADLINES;
		// Exactly one more page-0 request after the pull-down shows the reload went to the server,
		// not a cache.
		int asked = count(first);
		pull(page, 2000);
		Host.waitFor(() -> count(first) == asked + 1 && Host.texts(page).contains("下拉刷新"));
		assertEquals(10, list(page).getCount());

		pull(page, -2000);
		Host.waitFor(() -> list(page).getCount() == 12);
		pull(page, 2000);
		// With 12 rows loaded, the pull-down asks for page 0 with size 20 in one request, and all
		// 12 rows remain.
		Host.waitFor(() -> count("nns_page_index=0&nns_page_size=20&") == 1 && Host.texts(page).contains("下拉刷新"));
		assertEquals(12, list(page).getCount());

		// 21 rows: after two pages and a pull-down (20 in one reply), a pull-up still loads the third.
		View variety = page(activity, 2, 10);
		pull(variety, -2000);
		Host.waitFor(() -> list(variety).getCount() == 20);
		pull(variety, 2000);
		Host.waitFor(() -> count("nns_page_size=20&nns_category_id=&nns_search_type=info_type&nns_search_key=综艺") == 1
				&& Host.texts(variety).contains("下拉刷新"));
		pull(variety, -2000);
		Host.waitFor(() -> list(variety).getCount() == 21);
	}

	@Test
	public void emptyColumnShowsNotFound() throws Exception {
		// A min of 0 ends the wait as soon as the page view exists, even with no rows.
		View page = page(start(), 4, 0);
		Host.waitFor(() -> page.findViewById(R.id.news_not_found).getVisibility() == View.VISIBLE);
		assertEquals(0, list(page).getCount());
		// The banner is hidden when the column has no items.
		assertEquals(View.GONE, page.findViewById(R.id.home_viewpager).getVisibility());
	}

	@Test
	public void rowOpensDetailsWithItsIdAndFontSize() throws Exception {
		MainActivity activity = start();
		// Saved before the row is tapped; the preference "3" must reach the details URL as
		// nns_font_size=40px.
		App.savePreference("font_size", "3");
		ListView list = list(page(activity, 0, 10));
		// Position 1 is the second row, whose id is n102.
		list.performItemClick(list.getChildAt(1), 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeListDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("n102", intent.getStringExtra("id"));
		HomeListDetailsActivity details = Robolectric.buildActivity(HomeListDetailsActivity.class, intent).setup().get();
		String url = shadowOf((WebView) details.findViewById(R.id.home_list_details_webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("nns_topic_item_id=n102&") && url.endsWith("nns_font_size=40px"));
		// A page asking for the location is not granted it.
		boolean[] allowed = {true};
		// The flag starts true, so the check fails both when access is granted and when the
		// callback is never called.
		shadowOf((WebView) details.findViewById(R.id.home_list_details_webview)).getWebChromeClient()
				.onGeolocationPermissionsShowPrompt("http://example.com/", (origin, allow, retain) -> allowed[0] = allow);
		assertEquals(false, allowed[0]);
	}

	@Test
	public void bannerRotatesFilmsAndOpensPlayer() throws Exception {
		MainActivity activity = start();
		ViewGroup banner = (ViewGroup) page(activity, 0, 10).findViewById(R.id.home_viewpager);
		ViewPager films = (ViewPager) banner.getChildAt(0);
		assertEquals(3, films.getAdapter().getCount());
		int shown = films.getCurrentItem();
		// Three seconds of looper time is one banner step; the index wraps, so from film 2 it goes
		// to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals((shown + 1) % 3, films.getCurrentItem());
		String[] names = {"歌从山里来 年度总决赛", "欢乐大擂台 冠军之夜", "壮乡故事会 三月三"};
		assertTrue(Host.texts(banner).contains(names[films.getCurrentItem()]));

		banner = (ViewGroup) page(activity, 1, 3).findViewById(R.id.home_viewpager);
		((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
		// Tapping the first film in column 1's banner must start MPlayer with that film's id and
		// title in the "player" bundle.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MPlayer.class.getName(), intent.getComponent().getClassName());
		PlayerIntentParams params = (PlayerIntentParams) intent.getBundleExtra("player").getSerializable("video_infos");
		assertEquals("v1401", params.video_id);
		assertEquals("美食南宁行 中山路", params.title);
	}

	@Test
	public void bannerAndBottomPosterRestWhileTheirTabIsAway() throws Exception {
		MainActivity activity = start();
		ViewPager films = (ViewPager) ((ViewGroup) page(activity, 0, 10).findViewById(R.id.home_viewpager)).getChildAt(0);
		View poster = activity.findViewById(R.id.home_adposter).findViewById(R.id.poster);
		Host.waitFor(() -> bitmap(poster) != null);
		// Switching to the More tab puts the news tab away; from here on neither the banner nor
		// the bottom poster may advance.
		activity.findViewById(R.id.NaviRadioButtonMore).performClick();
		int shown = films.getCurrentItem();
		Bitmap first = bitmap(poster);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// The real sleep and the wait after it give poster work running off the main thread time
		// to post its result, so any change would show in the checks.
		Thread.sleep(300);
		Host.waitFor(() -> true);
		assertEquals(shown, films.getCurrentItem());
		assertSame(first, bitmap(poster));

		activity.findViewById(R.id.NaviRadioButtonHome).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Back on the home tab, the banner again advances once in three seconds and the poster
		// changes.
		assertEquals((shown + 1) % 3, films.getCurrentItem());
		Host.waitFor(() -> bitmap(poster) != first);
	}

	@Test
	public void postersShowRotateCloseAndAreReported() throws Exception {
		// Counts are taken before start(), so each poster's view report is checked as exactly one
		// new request.
		int titleViews = count("ADCount.aspx?&id=269&cat=view");
		int bottomViews = count("ADCount.aspx?&id=270&cat=view");
		MainActivity activity = start();
		View title = ((ViewGroup) activity.findViewById(R.id.base_title)).getChildAt(1);
		View bottom = activity.findViewById(R.id.home_adposter);
		View poster = bottom.findViewById(R.id.poster);
		Host.waitFor(() -> bitmap(title) != null && bitmap(poster) != null);
		assertEquals(titleViews + 1, count("ADCount.aspx?&id=269&cat=view"));
		assertEquals(bottomViews + 1, count("ADCount.aspx?&id=270&cat=view"));

		Bitmap one = bitmap(title);
		Bitmap first = bitmap(poster);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.waitFor(() -> bitmap(poster) != first);
		// A differing pixel, not only a new object, shows a different image is on screen.
		assertNotEquals(first.getPixel(0, 0), bitmap(poster).getPixel(0, 0));
		assertSame(one, bitmap(title));

		View close = bottom.findViewById(R.id.poster_close);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		// Closing hides the whole bottom ad container, not just the image.
		assertEquals(View.GONE, bottom.getVisibility());
	}
}

package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.epgapi.params.GetLiveBillParams;
import com.ei.app.application.App;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Jobs 4 and 5: the video tab (category grid -> film page -> player) and the live tab (first channel,
 * a week's playbill by day -> player), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class VodLiveTest {

	private static StandInServer server;

	@BeforeClass
	public static void standIn() throws Exception {
		server = Host.standIn();
	}

	/** No reply cached by an earlier test answers this one. */
	@Before
	public void emptyCache() throws Exception {
		server.reset();
		File[] cached = new File(App.TEMP_FILE_PATH).listFiles();
		for (File f : cached == null ? new File[0] : cached) {
			f.delete();
		}
	}

	/** Starts the app as its user does, waits for the news tab, then clicks a bottom-bar tab. */
	private static MainActivity startOnTab(int tab) throws Exception {
		MainActivity main = NewsTabTest.start();
		main.findViewById(tab).performClick();
		return main;
	}

	private static PlayerIntentParams player(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		assertEquals(MPlayer.class.getName(), intent.getComponent().getClassName());
		return (PlayerIntentParams) intent.getBundleExtra("player").getSerializable("video_infos");
	}

	/** The live tab with its playbill shown; returns the day strip. */
	private static ViewGroup liveDays(MainActivity main) throws Exception {
		final ViewGroup days = (ViewGroup) ((ViewGroup) main.findViewById(R.id.film_desc_day)).getChildAt(0);
		Host.waitFor(() -> days.getChildCount() > 0);
		return days;
	}

	private static String day(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -back);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	@Test
	public void videoTabOpensFilmPageWithEpisodesIntroductionAndPlayer() throws Exception {
		MainActivity main = startOnTab(R.id.NaviRadioButtonVod);
		final GridView grid = (GridView) main.findViewById(R.id.vod_grid);
		Host.waitFor(() -> grid.getChildCount() > 0
				&& ((ImageView) ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0)).getDrawable() != null);
		assertEquals("only the five columns with a parent", 5, grid.getAdapter().getCount());
		assertEquals("歌从山里来", Host.texts(grid.getChildAt(0)).get(0));
		assertEquals(View.GONE, main.findViewById(android.R.id.progress).getVisibility());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		FilmInfos page = Robolectric.buildActivity(FilmInfos.class, open).setup().get();
		final ListView episodes = (ListView) page.findViewById(R.id.film_desc_list);
		final View intro = page.findViewById(R.id.introduce);
		Host.waitFor(() -> episodes.getAdapter().getCount() > 0
				&& Host.texts(page.findViewById(R.id.media_infos)).contains("歌从山里来 年度总决赛")
				&& Host.texts(intro).contains("主持人:阿强、小妹"));
		assertTrue(Host.texts(page.findViewById(R.id.filminfos_title)).contains("歌从山里来"));
		assertEquals(Arrays.asList("播出时间:每周六 19:30", "主持人:阿强、小妹", "原生态山歌擂台, 寻找广西最美的声音。"),
				Host.texts(intro));
		assertEquals(3, episodes.getAdapter().getCount());

		ViewGroup tabs = (ViewGroup) page.findViewById(R.id.film_desc_title);
		tabs.getChildAt(2).performClick(); // 栏目简介
		assertEquals(View.VISIBLE, intro.getVisibility());
		assertEquals(View.GONE, episodes.getVisibility());
		tabs.getChildAt(0).performClick(); // 整集点播
		assertEquals(View.VISIBLE, episodes.getVisibility());

		page.findViewById(R.id.FilmInfosWidget_btPlay).performClick();
		PlayerIntentParams play = player(page);
		assertEquals("歌从山里来 年度总决赛", play.title);
		assertEquals("v1101", play.nns_videoInfo.video_id);
		assertEquals(3, play.nns_videoInfo.meidaList.get(0).mediaInfo.size());

		episodes.performItemClick(null, 1, 1);
		play = player(page);
		assertEquals("歌从山里来 半决赛", play.title);
		assertEquals("v1102", play.video_id);
		assertEquals(0, play.video_type);
	}

	@Test
	public void liveTabShowsWeekByDayAndPlaysAStartedProgramme() throws Exception {
		MainActivity main = startOnTab(R.id.NaviRadioButtonLive);
		ViewGroup days = liveDays(main);
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -2);
		String[] labels = { "今天", "昨天", "", "", "", "", "" };
		for (int i = 2; i < 7; i++, c.add(Calendar.DATE, -1)) {
			labels[i] = weekday.format(c.getTime());
		}
		assertEquals(Arrays.asList(labels), Host.texts(days));
		assertTrue(Host.texts(main.findViewById(R.id.live_media_infos)).get(0).startsWith("正在播放：\n"));

		days.getChildAt(1).performClick(); // 昨天: every programme has started
		ListView bill = (ListView) main.findViewById(R.id.film_desc_list);
		int last = bill.getAdapter().getCount() - 1;
		bill.performItemClick(null, last, last);
		PlayerIntentParams play = player(main);
		assertEquals(day(1), play.nns_day);
		assertEquals("223000", play.nns_beginTime);
		assertEquals(5400, play.nns_timeLen);
		assertEquals("深夜剧场", play.title);
		assertEquals("live_gxzy", play.video_id);
		assertEquals(1, play.video_type);
	}

	/**
	 * Today's playbill: a programme that has begun plays, one still to come does nothing. The clock
	 * reads noon in the test's time zone, so today has programmes on both sides of now.
	 */
	@Test
	public void onlyProgrammesThatHaveStartedPlay() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		long utcMinutes = System.currentTimeMillis() / 60000 % 1440;
		TimeZone.setDefault(new SimpleTimeZone((int) (720 - utcMinutes) * 60000, "noon"));
		try {
			playsOnlyStartedProgrammes();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private void playsOnlyStartedProgrammes() throws Exception {
		MainActivity main = startOnTab(R.id.NaviRadioButtonLive);
		liveDays(main);
		ListView bill = (ListView) main.findViewById(R.id.film_desc_list);
		bill.performItemClick(null, 0, 0);
		PlayerIntentParams play = player(main);
		assertEquals(day(0), play.nns_day);
		assertEquals("000000", play.nns_beginTime);

		String soon = new SimpleDateFormat("HHmmss").format(new Date(System.currentTimeMillis() + 60000));
		int later = 0;
		while (later < bill.getAdapter().getCount()
				&& ((PlayBillItem) bill.getAdapter().getItem(later)).begin.compareTo(soon) <= 0) {
			later++;
		}
		assertTrue(later < bill.getAdapter().getCount());
		bill.performItemClick(null, later, later);
		assertNull(player(main));
	}

	/** A playbill of no days (here the channel's cached reply) leaves the day strip and the list empty. */
	@Test
	public void playbillWithoutDaysShowsNone() throws Exception {
		MainActivity main = NewsTabTest.start();
		String cached = new GetLiveBillParams("live_gxzy", day(6), day(0)).getCacheFileName();
		Files.writeString(new File(App.TEMP_FILE_PATH, cached).toPath(), "<playbill></playbill>");
		main.findViewById(R.id.NaviRadioButtonLive).performClick();
		Host.waitFor(() -> Host.texts(main.findViewById(R.id.live_media_infos)).get(0).startsWith("正在播放：\n"));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.film_desc_day)).getChildAt(0)).getChildCount());
		assertEquals(0, ((ListView) main.findViewById(R.id.film_desc_list)).getAdapter().getCount());
	}

	/** Failed replies leave the progress bars up, the grid and the day strip empty, and nothing opens. */
	@Test
	public void refusedRepliesLeaveTheTabsWaiting() throws Exception {
		server.refuse("get_media_assets_info");
		server.refuse("get_playbill");
		MainActivity main = startOnTab(R.id.NaviRadioButtonVod);
		View vod = main.findViewById(R.id.news_middleware_view);
		Host.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("get_media_assets_info")));
		Thread.sleep(300);
		Host.waitFor(() -> true);
		assertEquals(0, ((GridView) main.findViewById(R.id.vod_grid)).getAdapter().getCount());
		assertEquals(View.VISIBLE, vod.findViewById(android.R.id.progress).getVisibility());

		main.findViewById(R.id.NaviRadioButtonLive).performClick();
		Host.waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("get_playbill")));
		Thread.sleep(300);
		Host.waitFor(() -> true);
		ViewGroup days = (ViewGroup) ((ViewGroup) main.findViewById(R.id.film_desc_day)).getChildAt(0);
		assertEquals(0, days.getChildCount());
		assertEquals(0, ((ListView) main.findViewById(R.id.film_desc_list)).getAdapter().getCount());
	}
}

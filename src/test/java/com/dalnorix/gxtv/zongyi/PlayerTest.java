/*
 * Exercises MPlayer as a user reaches it. Each test starts MainActivity fresh and triggers play
 * through open(), which captures the started intent and builds MPlayer from it. The tests then act
 * as the media engine by calling the VideoView shadow's prepared, completion and error listeners
 * by hand. uri() reports the last URI the video view received, so checking it after each listener
 * call shows which ad, film or replay the player chose next. The shared server is reset before
 * every test, so refusals do not carry over.
 */
package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalmenia.widget.player.SVideoView;
import com.dalnorix.core.domain.PlayBillItem;
import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.AdPosterImageView;
import com.torteren.guangxi.news.widget.FilmDescWidget;
import com.torteren.guangxi.news.widget.ViewPagerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

/**
 * Job 6, the player: MPlayer opened from the news banner and the live page; the pre-roll ad, the
 * film's play URL for the definition, the live replay URL, the controls and the definition switch.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Prefix of every media URL expected from the server's replies.
	 */
	private static final String MEDIA = "http://media.gxtv.example/";
	private static StandInServer server;
	private MainActivity main;
	private MPlayer player;
	private SVideoView video;
	/**
	 * The tests read the listeners the player set on the video view from here and fire them in
	 * place of real playback.
	 */
	private ShadowVideoView shadow;

	@BeforeClass
	public static void standIn() throws Exception {
		server = Host.standIn();
	}

	@Before
	public void startApp() throws Exception {
		// Clears any refusal left by a previous test before the app starts making requests.
		server.reset();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> find(main.getWindow().getDecorView(), ViewPagerView.class) != null);
	}

	@Test
	public void bannerPlaysAdThenFilmWithControlsThatHide() throws Exception {
		open(() -> find(main.getWindow().getDecorView(), ViewPagerView.class).performClick());
		Host.waitFor(() -> uri() != null);
		// The pre-roll ad plays first, and the film's play URL is not requested yet.
		assertEquals(MEDIA + "ad/27401.mp4", uri());
		assertFalse(server.requests().stream().anyMatch(r -> r.contains("get_play_url")));
		shadow.getOnPreparedListener().onPrepared(null);
		Host.waitFor(() -> video.isPlaying());
		// The bottom control bar stays hidden while the ad plays.
		assertEquals(View.GONE, bottom().getVisibility());

		shadow.getOnCompletionListener().onCompletion(null);
		Host.waitFor(() -> uri().contains("/vod/"));
		assertEquals(MEDIA + "vod/v1101/v1101_low.mp4", uri());
		assertEquals("流畅", definition().getText().toString());
		shadow.getOnPreparedListener().onPrepared(null);
		assertEquals(View.VISIBLE, bottom().getVisibility());
		// The bar shows once the film is prepared and is made INVISIBLE, not GONE, after four
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.INVISIBLE, bottom().getVisibility());

		player.findViewById(R.id.Player_bt_back).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void definitionSwitchPlaysOtherMediaFromCurrentPosition() throws Exception {
		open(() -> find(main.getWindow().getDecorView(), ViewPagerView.class).performClick());
		Host.waitFor(() -> uri() != null);
		shadow.getOnCompletionListener().onCompletion(null);
		Host.waitFor(() -> uri().contains("/vod/"));
		shadow.getOnPreparedListener().onPrepared(null);
		// The position before the switch, which the player must return to once the new media is
		// prepared.
		video.seekTo(42000);

		definition().performClick();
		player.findViewById(R.id.Player_btn_definition_hd).performClick();
		Host.waitFor(() -> uri().endsWith("_hd.mp4"));
		assertEquals(MEDIA + "vod/v1101/v1101_hd.mp4", uri());
		assertEquals("高  清", definition().getText().toString());
		// Zeroing first shows that the 42000 below comes from the player's seek on prepare, not
		// from this test's earlier seekTo.
		video.seekTo(0);
		shadow.getOnPreparedListener().onPrepared(null);
		assertEquals(42000, video.getCurrentPosition());

		// The end of the film closes the player.
		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void liveProgrammeAfterFailedAdPlaysReplayPausesOnPosterAndTimeShifts() throws Exception {
		liveTab();
		ListView bill = find(main.findViewById(R.id.live_media_infos), ListView.class);
		Host.waitFor(() -> bill.getCount() > 0 && bill.getItemAtPosition(0) instanceof PlayBillItem);
		open(() -> bill.performItemClick(null, 0, 0));
		Host.waitFor(() -> uri() != null);
		assertEquals(MEDIA + "ad/27701.mp4", uri());
		// An ad error goes straight on to the programme instead of stopping.
		shadow.getOnErrorListener().onError(null, 1, 0);
		Host.waitFor(() -> uri().contains("/live/"));
		assertEquals(MEDIA + "live/live_gxzy_low.m3u8?id=live_gxzy&nn_day=" + day(0)
				+ "&nn_begin=000000&nn_time_len=21600", uri());
		shadow.getOnPreparedListener().onPrepared(null);

		// Pausing shows the pause poster App.OperationHeight(360) wide, and playing again hides it
		// with GONE.
		player.findViewById(R.id.mc_bt_play).performClick();
		assertFalse(video.isPlaying());
		AdPosterImageView poster = find(player.getWindow().getDecorView(), AdPosterImageView.class);
		assertEquals(View.VISIBLE, poster.getVisibility());
		assertEquals(App.OperationHeight(360), poster.getLayoutParams().width);
		player.findViewById(R.id.mc_bt_play).performClick();
		assertTrue(video.isPlaying());
		assertEquals(View.GONE, poster.getVisibility());

		Button shift = (Button) player.findViewById(R.id.mc_recommend_btn);
		assertEquals("时移", shift.getText().toString());
		shift.performClick();
		FilmDescWidget panel = find(player.getWindow().getDecorView(), FilmDescWidget.class);
		assertEquals(View.VISIBLE, panel.getVisibility());
		ListView shiftBill = find(panel, ListView.class);
		Host.waitFor(() -> shiftBill.getCount() > 0);
		// Every TextView reading 昨天 in the panel is clicked; the tenth row, position 9, is then
		// chosen, and its URL must carry the date from day(1).
		for (View v : views(panel)) {
			if (v instanceof TextView && "昨天".equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
		shiftBill.performItemClick(null, 9, 9);
		Host.waitFor(() -> uri().contains("nn_begin=193000"));
		assertEquals(MEDIA + "live/live_gxzy_low.m3u8?id=live_gxzy&nn_day=" + day(1)
				+ "&nn_begin=193000&nn_time_len=5400", uri());
	}

	@Test
	public void liveChannelWithFailedAdRequestPlaysStraightFromPassedInfo() throws Exception {
		// With the ad request refused, the player must start at once from the info passed to it.
		server.refuse("GetADs.aspx");
		liveTab();
		Host.waitFor(() -> main.findViewById(R.id.FilmInfosWidget_btPlay) != null);
		open(() -> {
			// Cached replies are deleted inside the click, so on every retry by open() no cached
			// ad reply can be used in place of the refused request.
			File[] cached = new File(App.TEMP_FILE_PATH).listFiles();
			for (int i = 0; cached != null && i < cached.length; i++) {
				cached[i].delete();
			}
			main.findViewById(R.id.FilmInfosWidget_btPlay).performClick();
		});
		// Taken once MPlayer exists, so only the requests it makes afterwards are checked.
		int before = server.requests().size();
		Host.waitFor(() -> uri() != null);
		assertEquals(MEDIA + "live/live_gxzy_low.m3u8?id=live_gxzy", uri());
		assertFalse(server.requests().subList(before, server.requests().size()).stream()
				.anyMatch(r -> r.contains("get_video_info")));
	}

	/**
	 * The third child of the navigation bar is the live tab.
	 */
	private void liveTab() {
		((ViewGroup) main.findViewById(R.id.news_navi_view)).getChildAt(2).performClick();
	}

	/** Clicks until the caller starts MPlayer, then starts it with that intent. */
	private void open(Runnable click) throws Exception {
		// A one-slot array lets the lambda hand back the intent; the click runs on every check, so
		// it repeats until the data it needs has loaded and an activity starts.
		Intent[] intent = new Intent[1];
		Host.waitFor(() -> {
			click.run();
			return (intent[0] = shadowOf(main).getNextStartedActivity()) != null;
		});
		player = Robolectric.buildActivity(MPlayer.class, intent[0]).setup().get();
		video = find(player.getWindow().getDecorView(), SVideoView.class);
		shadow = shadowOf((VideoView) video);
	}

	/**
	 * The film's URL goes through setVideoURI(Uri), which the shadow records; the ad's through
	 * setVideoURI(Uri, Map), which keeps it in VideoView.mUri.
	 */
	private String uri() {
		// Read by reflection because VideoView keeps it private; the shadow's value wins when
		// present, so once a URI is recorded through setVideoURI(Uri), later values held only in
		// mUri are not seen.
		Object ad = ReflectionHelpers.getField(video, "mUri");
		return shadow.getVideoURIString() != null ? shadow.getVideoURIString() : ad == null ? null : ad.toString();
	}

	private View bottom() {
		// The play button's parent is the bottom control bar.
		return (View) player.findViewById(R.id.mc_bt_play).getParent();
	}

	private Button definition() {
		return (Button) player.findViewById(R.id.mc_definition_btn);
	}

	private static String day(int daysBack) {
		// daysBack * 86400000L is computed as a long, so the product cannot overflow int.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - daysBack * 86400000L));
	}

	/**
	 * Depth-first, each parent before its children, starting with v itself.
	 */
	private static List<View> views(View v) {
		List<View> out = new ArrayList<View>();
		out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(views(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/**
	 * Returns the first match in that order, or null when none exists.
	 */
	private static <T extends View> T find(View v, Class<T> c) {
		for (View x : views(v)) {
			if (c.isInstance(x)) {
				return c.cast(x);
			}
		}
		return null;
	}
}

/*
 * Checks the player's rules without any network flow: the media that TargetMediaId picks for a
 * definition, the progress and time labels MController shows for an SVideoView, and whether
 * setInfos enables seeking. The seek bar runs from 0 to 1000, so each unit is one thousandth of
 * the duration.
 */
package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmenia.widget.player.MController;
import com.dalmenia.widget.player.SVideoView;
import com.dalmenia.widget.player.utils.TargetMediaId;
import com.dalnorix.core.domain.MediaIndex;
import com.dalnorix.core.domain.MediaInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfoStruct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The player's rules: which media a definition picks, the time labels and the seek maths. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

	@BeforeClass
	public static void standIn() throws Exception {
		// Called for its setup; the returned server is not kept because nothing here reads it.
		Host.standIn();
	}

	@Test
	public void definitionFallsBackLowToStdToHdButNeverDown() {
		// getInstance returns a shared object and getDefStr reports the most recent pick, so each
		// getDefStr check must directly follow the call it describes.
		TargetMediaId t = TargetMediaId.getInstance();
		// Asking for LOW with only HD and STD present steps up to the nearest higher definition,
		// STD, not HD.
		assertEquals("s", t.getTargetMediaId(media("HD", "h", "STD", "s"), TargetMediaId.TYPE_LOW_MID, 0));
		assertEquals("标清", t.getDefStr());
		assertEquals("h", t.getTargetMediaId(media("HD", "h"), TargetMediaId.TYPE_LOW_MID, 0));
		assertEquals("高清", t.getDefStr());
		// Asking for STD with LOW and HD present goes up to HD and never drops to LOW.
		assertEquals("h", t.getTargetMediaId(media("LOW", "l", "HD", "h"), TargetMediaId.TYPE_STD_MID, 0));
		// With nothing at or above HD, the result is the empty string.
		assertEquals("", t.getTargetMediaId(media("LOW", "l"), TargetMediaId.TYPE_HD_MID, 0));
		// only the media of the asked index count
		assertEquals("", t.getTargetMediaId(media("LOW", "l"), TargetMediaId.TYPE_LOW_MID, 1));
	}

	@Test
	public void progressAndTimeLabelsAndSeekAreThousandthsOfTheDuration() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MController controller = new MController(activity);
		SVideoView video = new SVideoView(activity);
		controller.setOnControllListener(video);
		// A duration of 3725000 ms and a position of 3000000 ms give progress 3000000 * 1000 /
		// 3725000 = 805.4, shown as 805.
		video.setDuration(3725000);
		video.seekTo(3000000);
		controller.mediaPrepared(false);
		// The idle runs anything mediaPrepared posted to the main looper before the labels are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		SeekBar bar = (SeekBar) controller.findViewById(R.id.mc_seekbar);
		TextView left = (TextView) controller.findViewById(R.id.mc_tv_timeleft);
		assertEquals(805, bar.getProgress());
		// 3000000 ms is 50 minutes, shown with a two-digit hour; the duration on the right, 3725 s
		// = 1 h 2 min 5 s, is shown as 1:02:05.
		assertEquals("00:50:00", left.getText().toString());
		assertEquals("1:02:05", ((TextView) controller.findViewById(R.id.mc_tv_timeright)).getText().toString());

		// A user move to 250 seeks to 250/1000 of 3725000 = 931250 ms, that is 931 s, or 00:15:31.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
		assertEquals(931250, video.getCurrentPosition());
		assertEquals("00:15:31", left.getText().toString());
	}

	@Test
	public void infosWithoutVideoInfoAreIgnoredAndAFilmAfterATimeShiftSeeksAgain() {
		MController controller = new MController(Robolectric.buildActivity(Activity.class).setup().get());
		SeekBar bar = (SeekBar) controller.findViewById(R.id.mc_seekbar);
		// Params with no nns_videoInfo must be ignored without throwing.
		controller.setInfos(new PlayerIntentParams());
		controller.setInfos(infos(1));
		assertFalse(bar.isEnabled()); // a time shift without its begin time can't seek
		controller.setInfos(infos(0));
		assertTrue(bar.isEnabled());
	}

	/**
	 * Sets the film type per call and gives one HD media entry, so there is always something to
	 * pick.
	 */
	private static PlayerIntentParams infos(int filmType) {
		PlayerIntentParams p = new PlayerIntentParams();
		p.nns_videoInfo = new VideoInfoStruct();
		p.nns_videoInfo.film_type = filmType;
		p.nns_videoInfo.meidaList = media("HD", "h");
		return p;
	}

	/**
	 * Reads the arguments as type, id pairs into a single MediaIndex at index 0; an odd count
	 * throws at typeAndId[i + 1].
	 */
	private static ArrayList<MediaIndex> media(String... typeAndId) {
		MediaIndex index = new MediaIndex();
		index.mediaInfo = new ArrayList<MediaInfo>();
		for (int i = 0; i < typeAndId.length; i += 2) {
			MediaInfo m = new MediaInfo();
			m.type = typeAndId[i];
			m.media_id = typeAndId[i + 1];
			index.mediaInfo.add(m);
		}
		ArrayList<MediaIndex> list = new ArrayList<MediaIndex>();
		list.add(index);
		return list;
	}
}

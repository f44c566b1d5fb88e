/*
 * Checks edge rules of the news list and the ad poster by reusing NewsTabTest's helpers against
 * the server from Host.standIn(). Those helpers read NewsTabTest.server, so this class must store
 * its own server there before any test runs. Request checks are substring tallies over everything
 * that server has logged. The poster tests build AdPosterImageView directly and advance the main
 * looper by hand, to see whether a rotation fires.
 */
package com.dalnorix.gxtv.zongyi;

import static com.dalnorix.gxtv.zongyi.NewsTabTest.count;
import static com.dalnorix.gxtv.zongyi.NewsTabTest.list;
import static com.dalnorix.gxtv.zongyi.NewsTabTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.dalnorix.core.epgapi.params.GetTopicItemParams;
import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.AdPosterImageView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Objects;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the news tab and posters rest on: a failed page keeps the rows and is asked again;
 * columns without "头条" keep their order; only "pic" ads are shown, a single one is not rotated,
 * and a later fetch with none ends the rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {

	@BeforeClass
	public static void standIn() throws Exception {
		// NewsTabTest's count, page and pull all read this static field; without this assignment
		// they would use whatever server NewsTabTest last set, or none.
		NewsTabTest.server = Host.standIn();
	}

	@Test
	public void failedPageKeepsRowsAndIsAskedAgain() throws Exception {
		View page = NewsTabTest.page(NewsTabTest.start(), 0, 10);
		String second = "nns_page_index=1&nns_page_size=10&nns_category_id=" + NewsTabTest.HEADLINES;
		// Cached replies are removed first so the second page has to go to the server and meet the
		// refusal; listFiles gives null when the folder is missing, hence the empty-array
		// fallback.
		for (File cached : Objects.requireNonNullElse(new File(App.TEMP_FILE_PATH).listFiles(), new File[0])) {
			cached.delete();
		}
		NewsTabTest.server.refuse("search_topic_item");
		pull(page, -2000);
		Host.waitFor(() -> count(second) == 1 && page.findViewById(R.id.news_not_found).getVisibility() == View.VISIBLE);
		// The failed page must leave the ten first-page rows in place.
		assertEquals(10, list(page).getCount());

		NewsTabTest.server.reset();
		pull(page, -2000);
		// Twelve rows means the retried second page added its two items to the first ten.
		Host.waitFor(() -> list(page).getCount() == 12);
		assertEquals(1, count(second));
	}

	@Test
	public void onlyPicAdsShownAndSingleOneNotRotated() throws Exception {
		AdPosterImageView poster = new AdPosterImageView(NewsTabTest.start());
		boolean[] told = {false};
		poster.setOnPosterDownLoadListener(() -> told[0] = true);
		poster.setData(274, "appvideo");
		Host.waitFor(() -> NewsTabTest.bitmap(poster) != null);
		Bitmap shown = NewsTabTest.bitmap(poster);
		// Seven seconds of looper time is longer than the three in which NewsTabTest sees the
		// bottom poster change, so a rotation would have fired; the same Bitmap object afterwards
		// shows it did not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertSame(shown, NewsTabTest.bitmap(poster));
		assertTrue(told[0]);
		// PlayerTest sees a video ad served as ad/27401.mp4, so no request containing 27401 here
		// means the non-pic entry was never fetched.
		assertEquals(0, count("27401"));
	}

	@Test
	public void rotationStopsWhenTheNextFetchHasNoPicAds() throws Exception {
		AdPosterImageView poster = new AdPosterImageView(NewsTabTest.start());
		poster.setData(270, "app");
		Host.waitFor(() -> NewsTabTest.bitmap(poster) != null);
		Bitmap shown = NewsTabTest.bitmap(poster);
		poster.setData(280, "app");
		Host.waitFor(() -> count("id=280&type=app") == 1);
		// Once the request for 280 is logged, the real sleep gives its reply time to arrive before
		// looper time is advanced.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertSame(shown, NewsTabTest.bitmap(poster));
	}

	@Test
	public void columnsWithoutHeadlinesKeepTheirOrder() throws Exception {
		NewsTabTest.server.remove("column", "name", "头条");
		try {
			MainActivity activity = NewsTabTest.start();
			assertEquals(List.of("要闻", "综艺", "活动", "专题"), Host.texts(activity.findViewById(R.id.channel_column_layout)));
		} finally {
			NewsTabTest.server.reset();
			// Deletes the cached reply named by these params, written while 头条 was removed, so
			// later tests cannot read it.
			new File(App.TEMP_FILE_PATH, new GetTopicItemParams("广西综艺", "gxtv_gxzx", "1000", 0, 20, null).getCacheFileName()).delete();
		}
	}
}

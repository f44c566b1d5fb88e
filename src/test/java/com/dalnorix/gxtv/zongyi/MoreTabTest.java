/*
 * Covers the more tab's settings, cache clearing, search and about-us screens, plus the feedback,
 * guide and programme introduction screens built on their own, all under Robolectric against
 * StandInServer. openFromMore starts the app through NewsTabTest.start, switches to the more tab,
 * clicks an entry and builds the screen it started; started checks that screen's class. The
 * requests the app sent are inspected with last, which finds the newest one holding a given text.
 * The server is not reset between tests in this class, so the test that refuses a call resets it
 * in a finally block.
 */
package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.IntroduceItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.MoreView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

/**
 * Jobs 9 and 10: the more tab (settings, clear cache, search, about us) and the screens the
 * manifest offers on their own (feedback, guide, programme introduction).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	/**
	 * Started once for the class; nothing resets it between tests.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void standIn() throws Exception {
		server = Host.standIn();
	}

	/** Starts the app and opens the more tab. */
	private static MainActivity moreTab() throws Exception {
		MainActivity main = NewsTabTest.start();
		main.findViewById(R.id.NaviRadioButtonMore).performClick();
		return main;
	}

	/** Clicks one of the more tab's entries; returns the screen it opens. */
	private static <T extends Activity> T openFromMore(int entry, Class<T> screen) throws Exception {
		MainActivity main = moreTab();
		main.findViewById(entry).performClick();
		return started(main, screen);
	}

	/** Builds the screen the activity started last, with its intent. */
	private static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when the entry opened a different screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static boolean checked(Activity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}

	@Test
	public void settingsSaveDefinitionAndFontSize() throws Exception {
		SetActivity set = openFromMore(R.id.more_set, SetActivity.class);
		// A fresh install starts on the automatic definition and normal font size.
		assertTrue(checked(set, R.id.automatic) && checked(set, R.id.size_normal));

		set.findViewById(R.id.hd).performClick();
		set.findViewById(R.id.size_big).performClick();
		// Checks the in-memory media type, the saved preference and the font size exactly as set;
		// the first two hold different numbers.
		assertEquals(1, AppInfo.MEDIA_TYPE);
		assertEquals("3", App.getPreference("media_type"));
		assertEquals(3, AppInfo.getFONT_SIZE());
		// The radio buttons of each group exclude each other, so the defaults are unchecked.
		assertFalse(checked(set, R.id.automatic) || checked(set, R.id.size_normal));

		// A new settings screen reads the saved choices back, with only hd and big checked.
		SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertTrue(checked(again, R.id.hd) && checked(again, R.id.size_big));
		assertFalse(checked(again, R.id.automatic) || checked(again, R.id.fluency)
				|| checked(again, R.id.standard) || checked(again, R.id.size_normal) || checked(again, R.id.size_small));
		again.findViewById(R.id.automatic).performClick();
		// Choosing automatic sets the in-memory media type back to 3.
		assertEquals(3, AppInfo.MEDIA_TYPE);
	}

	@Test
	public void clearCacheShowsSizeAndEmptiesOnOk() throws Exception {
		MainActivity main = moreTab();
		File folder = new File(App.PACKAGE_FILE_PATH.toString());
		// Writes 3 MiB of zeros into the temporary folder so the shown size is known.
		new File(App.TEMP_FILE_PATH).mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(App.TEMP_FILE_PATH, "big"))) {
			out.write(new byte[3 * 1024 * 1024]);
		}

		main.findViewById(R.id.more_clear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.base_dialog_title)).getText().toString();
		// The size is shown in M with two decimals; 3 × 1024 × 1024 bytes gives 3.00M, and other
		// cached files can raise it, so the pattern accepts 3.00 up to 3.99.
		assertTrue(message, message.matches("清除缓存   3\\.\\d\\dM"));
		dialog.findViewById(R.id.base_dailog_cancel).performClick();
		// Cancel leaves the file in place.
		assertTrue(new File(App.TEMP_FILE_PATH, "big").exists());

		main.findViewById(R.id.more_clear).performClick();
		dialog.findViewById(R.id.base_dailog_ok).performClick();
		assertTrue(folder.isDirectory());
		// OK empties the package folder but keeps the folder itself.
		assertEquals(0, folder.listFiles().length);
	}

	@Test
	public void searchSendsInitialsAndOpensPlayer() throws Exception {
		SearchActivity search = openFromMore(R.id.more_search, SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.search_input);
		final AbsListView list = (AbsListView) search.findViewById(R.id.search_item_desc_list);
		input.setText("歌从");
		search.findViewById(R.id.search_btn_sch).performClick();
		Host.waitFor(() -> list.getCount() > 0);
		// The Chinese keyword "歌从" is sent as its initials, GC.
		assertTrue(last("search_media_assets_item").contains("nns_search_key=GC&"));
		assertEquals(3, list.getCount());
		assertTrue(Host.texts(list.getAdapter().getView(0, null, list)).contains("歌从山里来 年度总决赛"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent play = shadowOf(search).peekNextStartedActivity();
		// The player intent carries the first result's video id in a serialized
		// PlayerIntentParams.
		PlayerIntentParams params = (PlayerIntentParams) play.getBundleExtra("player").getSerializable("video_infos");
		assertEquals("v1101", params.video_id);
		started(search, MPlayer.class);

		input.setText("xyz");
		search.findViewById(R.id.search_btn_sch).performClick();
		final View error = search.findViewById(R.id.search_error_layout);
		Host.waitFor(() -> error.getVisibility() == View.VISIBLE);
		// A search with no match shows the error layout and hides the list.
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void aboutUsListsOpenTheirItems() throws Exception {
		AboutUsActivity about = openFromMore(R.id.more_about_us, AboutUsActivity.class);
		about.findViewById(R.id.check_version_btn).performClick();
		assertEquals("\n当前已是最新版本\n", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.more_channel_introduce).performClick();
		started(about, ChannelIntroduceActivity.class);

		// The three entries differ only in screen, list view and request type; the brand screen
		// uses a grid.
		int[] entries = { R.id.more_source, R.id.more_successful_case, R.id.more_brand_customer };
		Class<?>[] screens = { SourceActivity.class, SuccessfulCaseActivity.class, BrandCustomerActivity.class };
		String[] first = { "s1", "c1", "b1" };
		for (int i = 0; i < 3; i++) {
			about.findViewById(entries[i]).performClick();
			@SuppressWarnings("unchecked")
			Activity screen = started(about, (Class<Activity>) screens[i]);
			final AbsListView list = (AbsListView) screen.findViewById(
					i == 2 ? R.id.brand_customer_grid : R.id.source_listview);
			Host.waitFor(() -> list.getCount() > 0);
			// The request type follows the entry: 1, 2 and 3 for source, case and brand.
			assertTrue(last("gxzy_app_introduce").contains("nns_request_type=" + (i + 1)));
			// A null view is passed because only the position is used.
			list.performItemClick(null, 0, 0);
			Intent extra = shadowOf(screen).peekNextStartedActivity();
			// The clicked item is passed to the next screen as its introduceItem extra.
			assertEquals(first[i], ((IntroduceItem) extra.getSerializableExtra("introduceItem")).id);
			AboutUsExtraActivity page = started(screen, AboutUsExtraActivity.class);
			assertNotNull(page.title);
		}
	}

	@Test
	public void feedbackSendsTextAndClears() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText edit = (EditText) feedback.findViewById(R.id.feedback_edit);
		feedback.findViewById(R.id.opinionSubmit).performClick();
		assertEquals("\n请输入内容!\n", ShadowToast.getTextOfLatestToast());

		edit.setText("节目很好看");
		feedback.findViewById(R.id.opinionSubmit).performClick();
		// The field is cleared at once on submit, before the request has reached the server.
		assertEquals("", edit.getText().toString());
		Host.waitFor(() -> last("feedback.php") != null);
		assertTrue(last("feedback.php").endsWith("content=节目很好看"));
	}

	@Test
	public void guidePagesEndWithCloseButtonAndProgramPageOpens() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// The pager is the first child of the guide layout; it has four pages.
		ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.guide)).getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3, false);
		// Idling lays out the pages after the jump to the last one.
		shadowOf(guide.getMainLooper()).idle();
		View close = null;
		// Keeps the first child of the last ViewGroup page found, which is the button that closes
		// the guide.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof ViewGroup) {
				close = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			}
		}
		assertFalse(guide.isFinishing());
		close.performClick();
		assertTrue(guide.isFinishing());

		ProgramIntroduceActivity program = Robolectric.buildActivity(ProgramIntroduceActivity.class).setup().get();
		assertTrue(Host.texts(program.title).contains("节目介绍"));
	}

	@Test
	public void searchInputKeepsLettersDigitsAndChineseAndSendsInitials() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText input = (EditText) search.findViewById(R.id.search_input);
		// Appended one character at a time so the input filter sees each one; "!", " " and "_" are
		// dropped.
		for (char c : "a!歌1 _从".toCharArray()) {
			input.append(String.valueOf(c));
		}
		assertEquals("a歌1从", input.getText().toString());
		// Latin letters and digits stay; each ideograph becomes its uppercase initial, so a歌1从
		// gives aG1C.
		assertEquals("aG1C", SearchActivity.ChineseToPinyin(input.getText().toString()));
		// An ideograph the pinyin table has no reading for stays as it is.
		assertEquals("G\u4e37", SearchActivity.ChineseToPinyin("歌\u4e37"));
		// A single space gives null rather than an empty string.
		assertNull(SearchActivity.ChineseToPinyin(" "));
	}

	@Test
	public void folderSizeCountsNestedFilesAndClearingKeepsTheFolder() throws Exception {
		File dir = Files.createTempDirectory("more").toFile();
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "a").toPath(), new byte[1024 * 1024]);
		Files.write(new File(dir, "sub/b").toPath(), new byte[512 * 1024]);
		// 1024 × 1024 plus 512 × 1024 bytes is 1,572,864, which is 1536 × 1024, so the nested file
		// is counted.
		assertEquals(1536 * 1024, MoreView.getFolderSize(dir));

		// false keeps the directory itself and removes only its contents.
		new MoreView(RuntimeEnvironment.getApplication()).deleteFolderFile(dir.getPath(), false);
		assertTrue(dir.isDirectory());
		assertEquals(0, dir.listFiles().length);
		dir.delete();
	}

	@Test
	public void introduceListShowsTipsWhenNoneCome() throws Exception {
		// Cached replies are cleared first so the refused call cannot be answered from the cache.
		new MoreView(RuntimeEnvironment.getApplication()).deleteFolderFile(App.TEMP_FILE_PATH, false);
		server.refuse("gxzy_app_introduce");
		try {
			SuccessfulCaseActivity cases = Robolectric.buildActivity(SuccessfulCaseActivity.class).setup().get();
			final View tips = cases.findViewById(R.id.error_tips);
			Host.waitFor(() -> tips.getVisibility() == View.VISIBLE);
			assertEquals(0, ((AbsListView) cases.findViewById(R.id.source_listview)).getCount());
		} finally {
			// Resets in finally, because this class has no per-test reset and the refusal would
			// reach later tests.
			server.reset();
		}
	}

	/** The last request whose path or query holds the given text, or null. */
	private static String last(String part) {
		List<String> requests = server.requests();
		// Scans from the newest request back, so the latest match wins; null when none matches.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).contains(part)) {
				return requests.get(i);
			}
		}
		return null;
	}
}

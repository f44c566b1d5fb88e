/*
 * Drives MainActivity's activities grid under Robolectric against StandInServer, checking the list
 * rows, the detail page, and sign-up through the member form dialog. Each test builds the activity
 * through openTab and fakes a login by writing preferences in logIn. It then uses signUp to open
 * the dialog, fill its empty fields and return the toast the reply brings. server.reset() runs
 * before every test, and the tests rely on each one starting from the same sign-up counts, such as
 * 36 on the first row and 79 on the second. All waiting goes through Host.waitFor.
 */
package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.BaseView;
import com.torteren.guangxi.news.widget.MiddlewareView;

import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Job 7, the activities tab: the list, the detail page and back, sign-up through the member form
 * (login gate, the form's checks, the reply states).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	/**
	 * Shared by every test in the class; started once in standIn, before any activity is built.
	 */
	private static StandInServer server;
	/**
	 * Kept so the recreation test can recreate the same activity and get its new instance.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * Set by openTab, which waits until rows 0 and 1 are laid out, since the tests read rows by
	 * child index.
	 */
	private GridView grid;

	@BeforeClass
	public static void standIn() throws Exception {
		server = Host.standIn();
	}

	@Before
	public void freshData() throws Exception {
		server.reset();
	}

	@Test
	public void listDetailBackAndSignUp() throws Exception {
		openTab();
		logIn("gxzy2014");
		// Host.texts lists the row's texts depth-first in layout order, so this also fixes where
		// each field sits in the row.
		View row = grid.getChildAt(0);
		assertEquals(List.of("寻找最美山歌手", "海选", "2014-06-06", "南宁市民族大道 广西电视台", "报名", "报名人数36人"),
				Host.texts(row));
		// Only the number inside the count text is drawn red; the red helper also asserts the
		// colour.
		assertEquals("36", red(row.findViewById(R.id.active_current_number)));

		assertEquals("\n报名成功\n", signUp(row.findViewById(R.id.active_sign_up), "张三"));
		// A successful reply adds one to the shown count, 36 to 37, in the same row.
		assertEquals("报名人数37人", text(grid.getChildAt(0), R.id.active_current_number));

		// The count view of the second row, not its button, is what opens the detail page.
		grid.getChildAt(1).findViewById(R.id.active_current_number).performClick();
		ViewGroup detail = (ViewGroup) activity.findViewById(R.id.active_detail_layout);
		// The detail page replaces the grid and the poster rather than opening a new screen.
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.active_adposter).getVisibility());
		assertEquals(List.of("欢乐大擂台 现场观众", "观众招募", "2014-06-05", "欢乐大擂台栏目组", "广西电视台 2号演播厅", "我要报名",
				"报名人数79人", "招募现场观众参与节目录制, 现场有互动游戏和礼品。"), Host.texts(detail));
		assertEquals("\n报名成功\n", signUp(detail.findViewById(R.id.active_detail_sign_up), "李四"));
		assertEquals("报名人数80人", text(detail, R.id.active_detail_current_number));
		// The request joins the saved user name, the form's defaults (sex 1 and the saved phone)
		// and the typed age, profession and name, with the detail's activity id a02.
		assertTrue(server.requests().contains("/nn_cms/nn_cms_view/gxtv/n306_a.php?&nns_func=gxzy_user_add_activity"
				+ "&nns_user_name=gxzy2014&nns_user_sex=1&nns_user_age=30&nns_user_phone=13800000001"
				+ "&nns_user_profession=教师&nns_user_true_name=李四&nns_activity_id=a02"));

		// backArrow is the Button in the title of the middleware view's first child.
		backArrow().performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.active_adposter).getVisibility());
		// Going back empties the detail container and shows the grid and poster again.
		assertEquals(0, detail.getChildCount());
		// Polled through waitFor rather than read at once, so the check also passes when the row's
		// count is set by a later callback; 79 plus the detail sign-up gives 80.
		Host.waitFor(() -> "报名人数80人".equals(text(grid.getChildAt(1), R.id.active_current_number)));
	}

	@Test
	public void signUpNeedsLogin() throws Exception {
		openTab();
		View button = grid.getChildAt(0).findViewById(R.id.active_sign_up);
		// With null no preference is written, so the fresh app's value is used; only "2" starts no
		// login screen, and none of the three states opens the form.
		for (String state : new String[] { null, "0", "2" }) {
			if (state != null) {
				// The preference persists into the next turn of the loop, so each state replaces
				// the previous one.
				App.savePreference("nns_user_login_state", state);
			}
			button.performClick();
			// Runs the posted work of the click before the next started activity is read.
			shadowOf(Looper.getMainLooper()).idle();
			String started = "2".equals(state) ? null : LoginActivity.class.getName();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// The state is the assertion message, so a failure names the case.
			assertEquals(state, started, next == null ? null : next.getComponent().getClassName());
			assertNull(form());
		}
	}

	@Test
	public void formChecksFieldsInOrderAndSendsPickedSex() throws Exception {
		openTab();
		logIn("gxzy2014");
		grid.getChildAt(0).findViewById(R.id.active_sign_up).performClick();
		// A non-null fragment is not enough: its view exists only after the transaction has run.
		Host.waitFor(() -> form() != null && form().getView() != null);
		View f = form().getView();
		// The form comes prefilled with the saved user name, a default sex and the saved phone.
		assertEquals(List.of("gxzy2014", "男", "13800000001"), List.of(text(f, R.id.member_passport_text),
				text(f, R.id.member_sex_text), text(f, R.id.member_phone_text)));
		((TextView) f.findViewById(R.id.member_phone_text)).setText("");
		int[] fields = { R.id.member_name_text, R.id.member_career_text, R.id.member_age_text, R.id.member_phone_text };
		String[] values = { "王五", "教师", "30", "13800000002" };
		String[] messages = { "姓名不能为空", "职业不能为空", "年龄不能为空", "联系电话不能为空" };
		// Each submit reports only the first empty field; filling it exposes the next check, so
		// the order is name, career, age, phone.
		for (int i = 0; i < fields.length; i++) {
			f.findViewById(R.id.member_modified_button).performClick();
			assertEquals("\n" + messages[i] + "\n", ShadowToast.getTextOfLatestToast());
			((TextView) f.findViewById(fields[i])).setText(values[i]);
		}
		// Picks item 0 and then item 1; the request's nns_user_sex=1 shows that the last pick is
		// what is sent.
		f.findViewById(R.id.member_sex_text).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("女", text(f, R.id.member_sex_text));
		f.findViewById(R.id.member_sex_text).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		f.findViewById(R.id.member_modified_button).performClick();
		// The form closes on success, so its fragment is no longer found by tag.
		Host.waitFor(() -> form() == null);
		assertTrue(server.requests().get(server.requests().size() - 1).contains("&nns_user_sex=1&nns_user_age=30"
				+ "&nns_user_phone=13800000002&nns_user_profession=教师&nns_user_true_name=王五"));
	}

	@Test
	public void replyStatesShowTheirMessages() throws Exception {
		openTab();
		View a01 = grid.getChildAt(0).findViewById(R.id.active_sign_up);
		View a02 = grid.getChildAt(1).findViewById(R.id.active_sign_up);
		// An empty saved user name still passes the login gate; the reply refuses it.
		logIn("");
		assertEquals("\n请完善报名信息\n", signUp(a01, "张三"));
		logIn("nobody");
		assertEquals("\nuserKey验证错误\n", signUp(a01, "张三"));
		logIn("gxzy2014");
		assertEquals("\n报名成功\n", signUp(a02, "张三"));
		assertEquals("\n您已经报名该活动\n", signUp(a02, "张三"));
		// Registers user m2 through the server's register call directly, without the app, before
		// m2 signs up.
		new URL("http://cms.gxtv.example/nn_cms/nn_cms_view/gxtv/n306_a.php?nns_func=gxzy_user_register&nns_user_name=m2"
				+ "&nns_user_pass=p&nns_user_nickname=m2&nns_user_phone=1&nns_user_profession=x&nns_user_birth=1990-01-01"
				+ "&nns_user_sex=0").openStream().close();
		logIn("m2");
		assertEquals("\n报名失败，请稍后重试\n", signUp(a02, "张三"));
		// Neither the duplicate nor the failed reply adds to the count: 79 plus the one success
		// gives 80.
		assertEquals("报名人数80人", text(grid.getChildAt(1), R.id.active_current_number));

		server.refuse("gxzy_user_add_activity");
		assertEquals("\n报名失败\n", signUp(a01, "张三"));
		// After a refused call the form stays open and the first row's count stays at 36.
		assertTrue(form().getDialog().isShowing());
		assertEquals("报名人数36人", text(grid.getChildAt(0), R.id.active_current_number));
	}

	@Test
	public void formShownWhenTheActivityIsRecreatedCloses() throws Exception {
		openTab();
		logIn("gxzy2014");
		grid.getChildAt(0).findViewById(R.id.active_sign_up).performClick();
		Host.waitFor(() -> form() != null && form().getView() != null);
		// recreate returns a new activity; form() then searches that activity's fragment manager,
		// where the form is not restored.
		activity = controller.recreate().get();
		Host.waitFor(() -> form() == null);
	}

	private void openTab() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		MiddlewareView middleware = (MiddlewareView) activity.findViewById(R.id.news_middleware_view);
		// The first tab's view must be present before the navigation click is handled.
		Host.waitFor(() -> middleware.getChildCount() > 0);
		activity.findViewById(R.id.NaviRadioButtonSearch).performClick();
		grid = (GridView) activity.findViewById(R.id.active_grid);
		// Three items in the adapter and at least two laid-out rows, because the tests read
		// children 0 and 1.
		Host.waitFor(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() > 1);
	}

	/** The saved login and local profile that login and the member page leave behind. */
	private static void logIn(String passport) {
		// "1" is the only state these tests use for a logged-in user.
		App.savePreference("nns_user_login_state", "1");
		App.savePreference("user_name", passport);
		App.savePreference("user_phone", "13800000001");
	}

	/** Opens the form from the button, fills the empty fields, submits and returns the reply's toast. */
	private String signUp(View button, String name) throws Exception {
		// Counted before the click, so waitFor waits for this reply's toast and not an earlier
		// one.
		int shown = ShadowToast.shownToastCount();
		button.performClick();
		Host.waitFor(() -> form() != null && form().getView() != null);
		View f = form().getView();
		((TextView) f.findViewById(R.id.member_name_text)).setText(name);
		((TextView) f.findViewById(R.id.member_age_text)).setText("30");
		((TextView) f.findViewById(R.id.member_career_text)).setText("教师");
		f.findViewById(R.id.member_modified_button).performClick();
		// The toast comes with the reply, so the text is returned as shown, newlines included.
		Host.waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	private DialogFragment form() {
		// The form is found by the tag "dialog"; null when none is shown or after it is dismissed.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	private Button backArrow() {
		BaseView view = (BaseView) ((ViewGroup) activity.findViewById(R.id.news_middleware_view)).getChildAt(0);
		// Returns the first Button among the title's children, or null when it has none.
		for (int i = 0; i < view.title.getChildCount(); i++) {
			if (view.title.getChildAt(i) instanceof Button) {
				return (Button) view.title.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The part of a text drawn red. */
	private static String red(View view) {
		Spanned text = (Spanned) ((TextView) view).getText();
		// Takes the first foreground span only; a text without one throws here rather than
		// returning.
		ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, span.getForegroundColor());
		// For a count text such as "报名人数36人" with the number spanned red, this returns "36".
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}
}

/*
 * Walks the member screens under Robolectric against StandInServer. One test goes from the more
 * tab through login, register, profile, modify, logout and login again; the others start a single
 * screen and step through its checks in order. Screens are chained by next, which builds whatever
 * activity the previous one started. tap clicks a view and waits for a new toast, pick answers an
 * alert list, and shownCode reads the verification code from the image request the screen made.
 * The server is reset after each test, and start waits for the app's init reply before building a
 * lone screen.
 */
package com.dalnorix.gxtv.zongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorix.core.domain.AppInfo;
import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.MiddlewareView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

/**
 * Job 8, the member, from the more tab's member entry: register (verification code, pickers,
 * birthday) -> profile -> modify -> logout -> login; then each screen's checks in order and the
 * states the sign-in stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

	/**
	 * Started once for the class, before Robolectric builds any activity.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void standIn() throws Exception {
		server = Host.standIn();
	}

	/**
	 * Runs after each test, so a call refused by one test is not refused in the next.
	 */
	@After
	public void reset() throws Exception {
		server.reset();
	}

	@Test
	public void registerProfileModifyLogoutLogin() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MiddlewareView middleware = (MiddlewareView) main.findViewById(R.id.news_middleware_view);
		Host.waitFor(() -> middleware.getChildCount() > 0);
		main.findViewById(R.id.NaviRadioButtonMore).performClick();
		main.findViewById(R.id.more_member).performClick();
		// With no login saved, the member entry opens the login screen.
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.registered_btn).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);

		// Read before the fields are filled; it waits until the fetched image has replaced the
		// placeholder.
		String code = shownCode(register);
		set(register, R.id.register_user_id, "liuxiaomei");
		set(register, R.id.register_password, "abc123");
		set(register, R.id.register_affirm_password, "abc123");
		set(register, R.id.register_nick_name, "小美");
		// Item 0 of the sex list; the profile later shows the matching sex.
		pick(register, R.id.register_sex, 0);
		set(register, R.id.register_career, "歌手");
		register.findViewById(R.id.register_birthday).performClick();
		// The date screen is built from the intent register started, and its result is handed back
		// by receiveResult.
		Intent toDate = shadowOf(register).getNextStartedActivity();
		DateActivity date = Robolectric.buildActivity(DateActivity.class, toDate).setup().get();
		GridView days = (GridView) date.findViewById(R.id.gridView);
		// Clicks the first grid cell whose text is "5".
		days.getChildAt(Host.texts(days).indexOf("5")).performClick();
		shadowOf(register).receiveResult(toDate, Activity.RESULT_OK, shadowOf(date).getResultIntent());
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1; %02d pads month 3 to "03", so the field
		// reads year-03-05.
		String birthday = String.format("%d-%02d-05", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		assertEquals(birthday, text(register, R.id.register_birthday));
		set(register, R.id.register_phone, "13900000002");
		// Question index 2; the modify screen later shows this question.
		pick(register, R.id.passport_hint, 2);
		set(register, R.id.register_answer, "酸嘢");
		set(register, R.id.register_identifying_code, code);
		assertEquals("恭喜您注册成功", tap(register, R.id.register_button));
		// Registering also logs the user in.
		assertEquals("1", App.getPreference("nns_user_login_state"));
		// The password is kept in no preference, from the sign-in or the fetched profile.
		assertEquals("", App.getPreference("nns_user_password"));

		UserInfoActivity info = next(register, UserInfoActivity.class);
		// The stand-in sends the birthday as the server's "yyyy/M/d H:mm:ss".
		birthday = birthday.replace("-0", "-");
		// Profile values in table order: user name, sex, nickname, birthday, career, phone.
		String profile = "[liuxiaomei, 女, 小美, " + birthday + ", 歌手, 13900000002]";
		assertEquals(profile, shownProfile(info));
		assertEquals("", App.getPreference("user_pass"));

		info.findViewById(R.id.modified_data_button).performClick();
		ModifiedDataActivity modify = next(info, ModifiedDataActivity.class);
		assertEquals("小美", text(modify, R.id.modified_nick_name_text));
		assertEquals("您最喜欢哪道菜？", text(modify, R.id.modified_passport_hint));
		// Item 1 switches the sex, which the later profile shows.
		pick(modify, R.id.modified_sex_text, 1);
		set(modify, R.id.modified_career_text, "教师");
		assertEquals("修改成功", tap(modify, R.id.modified_button));
		// A successful modify closes the screen.
		assertEquals(true, modify.isFinishing());

		// Later the member entry shows the local copy without asking again.
		long asked = fetches();
		main.findViewById(R.id.more_member).performClick();
		info = next(main, UserInfoActivity.class);
		profile = "[liuxiaomei, 男, 小美, " + birthday + ", 教师, 13900000002]";
		// Read at once without waiting, since the local copy needs no reply.
		assertEquals(profile, values((ViewGroup) info.findViewById(R.id.personal_info_layout)));
		assertEquals(asked, fetches());

		info.findViewById(R.id.logout_button).performClick();
		// Logout writes state "0" and clears the saved answer.
		assertEquals("0", App.getPreference("nns_user_login_state"));
		assertEquals("", App.getPreference("user_answer"));
		login = next(info, LoginActivity.class);
		// The login screen opened after logout starts with an empty user id.
		assertEquals("", text(login, R.id.user_id));
		set(login, R.id.user_id, "liuxiaomei");
		set(login, R.id.user_password, "abc123");
		assertEquals("登录成功", tap(login, R.id.login_btn));
		assertEquals("", App.getPreference("nns_user_password"));
		// The profile after logging in again is the modified one.
		assertEquals(profile, shownProfile(next(login, UserInfoActivity.class)));
	}

	@Test
	public void loginChecksAndStates() throws Exception {
		App.savePreference("nns_user_id", "gxzy2014");
		App.savePreference("nns_user_password", "654321");
		LoginActivity login = start(LoginActivity.class);
		// The saved id and password prefill the login fields.
		assertEquals("gxzy2014", text(login, R.id.user_id));
		assertEquals("654321", text(login, R.id.user_password));
		// The server answers the wrong passport or password message for this saved pair.
		assertEquals("通行证或密码错误", tap(login, R.id.login_btn));

		set(login, R.id.user_password, "");
		// An empty password is rejected before any request is sent.
		assertEquals("用户名或密码不能为空", tap(login, R.id.login_btn));
		server.refuse("gxzy_check_user");
		set(login, R.id.user_password, "123456");
		assertEquals("登录失败", tap(login, R.id.login_btn));
		// A refused check only shows the failure toast; the login state is never written, so it
		// stays empty.
		assertEquals("", App.getPreference("nns_user_login_state"));
	}

	@Test
	public void registerChecksInOrderAndStates() throws Exception {
		RegisterActivity r = start(RegisterActivity.class);
		String code = shownCode(r);
		int button = R.id.register_button;
		// Each tap reports the first failing check, so the order below is the order of the checks.
		assertEquals("用户名或密码不能为空", tap(r, button));
		set(r, R.id.register_user_id, "abc");
		set(r, R.id.register_password, "abc123");
		set(r, R.id.register_affirm_password, "abc12");
		assertEquals("昵称不能为空", tap(r, button));
		set(r, R.id.register_nick_name, "管理员");
		assertEquals("性别不能为空", tap(r, button));
		// Index 2 is past the two items, so pick presses cancel and the sex stays empty.
		pick(r, R.id.register_sex, 2); // cancel
		assertEquals("性别不能为空", tap(r, button));
		pick(r, R.id.register_sex, 1);
		assertEquals("职业不能为空", tap(r, button));
		set(r, R.id.register_career, "司机");
		assertEquals("生日不能为空", tap(r, button));
		Intent picked = new Intent().putExtra("year", "1990").putExtra("month", "3").putExtra("day", "7");
		r.findViewById(R.id.register_birthday).performClick();
		shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivity(), Activity.RESULT_OK, picked);
		// Month "3" and day "7" from the result extras are padded to two digits.
		assertEquals("1990-03-07", text(r, R.id.register_birthday));
		assertEquals("用户手机号码不能为空", tap(r, button));
		set(r, R.id.register_phone, "13700000003");
		// An empty code fails the same way as a wrong one.
		assertEquals("验证码输入错误", tap(r, button));
		set(r, R.id.register_identifying_code, code + "X");
		assertEquals("验证码输入错误", tap(r, button));
		set(r, R.id.register_identifying_code, code);
		// "abc" has three characters; the length is checked only after the code passes.
		assertEquals("用户名长度不能小于6", tap(r, button));
		set(r, R.id.register_user_id, "gxzy2014");
		assertEquals("前后密码输入不一致", tap(r, button));
		set(r, R.id.register_affirm_password, "abc123");
		// From here on the replies come from the server: a taken name, a reserved nickname, a
		// taken nickname.
		assertEquals("通行证名称已经被他人使用", tap(r, button));
		set(r, R.id.register_user_id, "chenxiaoer");
		assertEquals("不能使用系统保留的昵称", tap(r, button));
		set(r, R.id.register_nick_name, "山歌王");
		assertEquals("昵称已经被他人使用", tap(r, button));

		// A tap on the image brings a new code; the old one no longer passes.
		r.findViewById(R.id.register_identifying_code_img).performClick();
		String fresh = shownCode(r);
		assertNotEquals(code, fresh);
		set(r, R.id.register_nick_name, "二妹");
		// The code field still holds the old code, which no longer matches.
		assertEquals("验证码输入错误", tap(r, button));
		set(r, R.id.register_identifying_code, fresh);
		server.refuse("gxzy_user_register");
		// With the register call refused, a complete form gets the general failure toast.
		assertEquals("注册失败", tap(r, button));
	}

	@Test
	public void noCodeShownRefusesAnyCode() throws Exception {
		// With the code fetch refused no code is shown, so a form that is complete in every other
		// field still fails the code check.
		server.refuse("get_verification_code");
		RegisterActivity r = start(RegisterActivity.class);
		set(r, R.id.register_user_id, "chenxiaoer");
		set(r, R.id.register_password, "abc123");
		set(r, R.id.register_affirm_password, "abc123");
		set(r, R.id.register_nick_name, "二妹");
		pick(r, R.id.register_sex, 1);
		set(r, R.id.register_career, "司机");
		set(r, R.id.register_birthday, "1990-03-07");
		set(r, R.id.register_phone, "13700000003");
		set(r, R.id.register_identifying_code, "ABCDE");
		assertEquals("验证码输入错误", tap(r, R.id.register_button));
	}

	@Test
	public void modifyChecksInOrderAndStates() throws Exception {
		// Seeds the profile preferences the modify screen reads; user_sex "0" and user_question
		// "2" select the sex and question shown below.
		String[][] local = { { "nns_user_id", "gxzy2014" }, { "user_name", "gxzy2014" },
				{ "user_nickname", "山歌王" }, { "user_sex", "0" }, { "user_question", "2" },
				{ "user_answer", "阿妹" }, { "user_phone", "13800000001" }, { "user_birth", "1988-08-08" } };
		for (String[] p : local) {
			App.savePreference(p[0], p[1]);
		}
		ModifiedDataActivity m = start(ModifiedDataActivity.class);
		assertEquals("山歌王 女 1988-08-08 您配偶的名字？ 阿妹", text(m, R.id.modified_nick_name_text) + " "
				+ text(m, R.id.modified_sex_text) + " " + text(m, R.id.modified_birthday_text) + " "
				+ text(m, R.id.modified_passport_hint) + " " + text(m, R.id.modified_register_answer));
		int button = R.id.modified_button;
		set(m, R.id.modified_nick_name_text, "");
		assertEquals("昵称不能为空", tap(m, button));
		set(m, R.id.modified_nick_name_text, "管理员");
		assertEquals("职业不能为空", tap(m, button));
		set(m, R.id.modified_career_text, "歌手");
		set(m, R.id.modified_birthday_text, "");
		assertEquals("生日不能为空", tap(m, button));
		Intent picked = new Intent().putExtra("year", "1988").putExtra("month", "11").putExtra("day", "9");
		m.findViewById(R.id.modified_birthday_text).performClick();
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivity(), Activity.RESULT_OK, picked);
		assertEquals("1988-11-09", text(m, R.id.modified_birthday_text));
		set(m, R.id.modified_phone_text, "");
		assertEquals("用户手机号码不能为空", tap(m, button));
		set(m, R.id.modified_phone_text, "13800000009");
		assertEquals("不能使用系统保留的昵称", tap(m, button));
		// A refused modify leaves the saved nickname as it was.
		assertEquals("山歌王", App.getPreference("user_nickname"));
		// Changing only nns_user_id changes the reply to the userKey error, so the request names
		// the user by this preference.
		App.savePreference("nns_user_id", "nobody");
		set(m, R.id.modified_nick_name_text, "阿哥");
		assertEquals("userKey验证错误", tap(m, button));
	}

	static long fetches() {
		// Counts the profile fetches the server has received, found by their query text.
		return server.requests().stream().filter(q -> q.contains("gxzy_user_info&nns_request_type=0")).count();
	}

	/** Starts a screen on its own once the app's init has answered. */
	static <T extends Activity> T start(Class<T> type) throws Exception {
		// AppInfo.N306_a is set once the init reply has come, and lone screens need it before they
		// are built.
		Host.waitFor(() -> AppInfo.N306_a != null);
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Starts the activity the last one started, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when another screen was started; with none started the intent is null and this
		// throws.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a view that opens an MMAlert and picks item i (the cancel button past the items). */
	static void pick(Activity a, int id, int i) {
		a.findViewById(id).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// An index at or past the item count presses the negative button; with two items, 2
		// cancels.
		if (i < dialog.getListView().getCount()) {
			shadowOf(dialog).clickOnItem(i);
		} else {
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
	}

	/** Taps a view and returns the toast it brings (at once or after the reply). */
	static String tap(Activity a, int id) throws Exception {
		int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		Host.waitFor(() -> ShadowToast.shownToastCount() > shown);
		// trim drops the newlines around the toast texts.
		return ShadowToast.getTextOfLatestToast().trim();
	}

	/** Waits for the verification image and reads its code from the image's URL, as a user reads it. */
	static String shownCode(RegisterActivity r) throws Exception {
		ImageView img = (ImageView) r.findViewById(R.id.register_identifying_code_img);
		// The placeholder stays until the fetched code image replaces it.
		Host.waitFor(() -> img.getDrawable() instanceof BitmapDrawable
				&& shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.identifying_bg);
		List<String> asked = server.requests();
		// Keeps only the verification image requests; the last one is the code now shown.
		asked.removeIf(q -> !q.startsWith("/nn_cms/verify/"));
		String url = asked.get(asked.size() - 1);
		// For "/nn_cms/verify/K7P2Q.png" this returns "K7P2Q".
		return url.substring("/nn_cms/verify/".length(), url.indexOf(".png"));
	}

	/** Waits for the fetched profile and returns its values. */
	static String shownProfile(UserInfoActivity info) throws Exception {
		ViewGroup table = (ViewGroup) info.findViewById(R.id.personal_info_layout);
		// The table shows only once the fetched profile has filled it.
		Host.waitFor(() -> table.isShown());
		return values(table);
	}

	/** The values of the profile table (every second text). */
	static String values(ViewGroup table) {
		List<String> t = Host.texts(table);
		List<String> v = new ArrayList<>();
		// Texts alternate label and value, so the odd indices hold the values: 12 texts give 6
		// values.
		for (int i = 1; i < t.size(); i += 2) {
			v.add(t.get(i));
		}
		return v.toString();
	}
}

/*
 * Search screen fragment holding a calendar, a text input and a result list. Typing is filtered so
 * that only a letter, digit or CJK ideograph can be appended at the end. Pressing search clears
 * old results, turns each Chinese character of the input into the first letter of its uppercase
 * pinyin, and queues a search task. The reply comes back to mHandler as message 1, which then
 * fills the result adapter or switches the result view to its error mode. The fragment must be
 * attached to a SearchActivity.
 */
package com.torteren.guangxi.news.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.epgapi.params.SearchMediaAssetsItemParams;
import com.dalnorix.core.parser.sax.SearchMediaAssetsItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.R;
import com.dalnorix.gxtv.zongyi.SearchActivity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CalendarFragment extends Fragment {

	public static final String TAG = "CalendarFragment";
	private SearchActivity activity;
	private Button btn_search;
	private View base;
	private CalendarView dateView;
	private EditText mEditText;
	/**
	 * Receives search replies on the UI thread; what == 1 matches the setMessageNumber(1) used
	 * when the task is queued.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					SearchStruct struct = (SearchStruct) msg.obj;
					Logger.w("shun: ---> 搜索结果验证 = " + struct.toString());
					/* 刷新搜索结果 */
					if(struct.sItemList!=null&&struct.sItemList.size()>0){
					// Results are appended to the adapter, so the button handler clears it before
					// each new request to keep old and new lists apart.
					searchView.vodAdapter.addFilmList(struct.sItemList);
					searchView.requestFocus();
					}else{
						searchView.setDisplayMode(SearchView.DisplayMode.SEARCH_RESULT_ERROR);
						searchView.requestFocus();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	private SearchView searchView;

	/**
	 * replace swaps out whatever is in search_layout_container, while showAdd puts the fragment on
	 * top of it; both push onto the back stack, so back returns to the previous state.
	 */
	public static void showReplace(FragmentManager fm) {
		CalendarFragment fragment = new CalendarFragment();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.search_layout_container, fragment, TAG);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public static void showAdd(FragmentManager fm) {
		CalendarFragment fragment = new CalendarFragment();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.search_layout_container, fragment, TAG);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast throws ClassCastException if the host activity is not a SearchActivity.
		this.activity = (SearchActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		base = View.inflate(getActivity(), R.layout.fragment_search, null);
		dateView = (CalendarView) base.findViewById(R.id.search_dateView);
		mEditText = (EditText) base.findViewById(R.id.search_input);
		searchView = (SearchView) base.findViewById(R.id.search_resultView);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// The watcher detaches itself because s.delete would otherwise fire
				// afterTextChanged again; the finally block reattaches it even when an exception
				// occurs.
				mEditText.removeTextChangedListener(this);
				try {
					// Only the last character is checked. On an empty field, charAt(-1) throws and
					// the empty catch leaves the text unchanged. For example, typing "ab!" removes
					// the "!".
					char c = str.charAt(str.length() - 1);
					if (!Character.isDigit(c) && !Character.isLetter(c)
							&& !isChinese(c)) {
						s.delete(str.length() - 1, str.length());
					}
				} catch (Exception e) {
				} finally {
					mEditText.addTextChangedListener(this);
				}
			}
		});
		btn_search = (Button) base.findViewById(R.id.search_btn_sch);
		btn_search.getLayoutParams().width = App.OperationHeight(77);
		btn_search.getLayoutParams().height = App.OperationHeight(42);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 把上次包含的数据清除，重新请求
				searchView.vodAdapter.clearItems();
				// 切换为搜索结果展示模式
				searchView.setDisplayMode(SearchView.DisplayMode.SEARCH_RESULT);
				// 转化拼音
				String input = mEditText.getText().toString();
				// For example, "新闻abc" becomes "XWabc"; blank input becomes null and is passed to
				// the request as it is.
				input = ChineseToPinyin(input);
				SearchMediaAssetsItemParams api = new SearchMediaAssetsItemParams(
						"gxtv_gxzydb", input, 0, 18);
				ApiTask task = new ApiTask();
				task.setApi(api);
				task.setCacheEnable(true);
				task.setHandler(mHandler);
				task.setMessageNumber(1);
				task.setParser(new SearchMediaAssetsItemSAXParser<>());
				App.getService().addTask(task);
			}
		});
		return base;
	}


	/** 汉字转化为拼音*/
	public static String ChineseToPinyin(String hanyu) {
		// Stays null for null or blank input, and callers receive it unchanged.
		String tagetpinyin = null;
		if (hanyu == null || "".equals(hanyu.trim())) {
			return tagetpinyin;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < hanyu.length(); i++) {
			if (isChinese(hanyu.charAt(i))) {
				String s = new String(new char[] { hanyu.charAt(i) });
				String pinyin = toPinYin(s);
				// Only the first letter of each character's pinyin is kept, so Chinese text turns
				// into initials while other characters are copied as they are.
				stringBuilder.append(pinyin.charAt(0));
			} else {
				stringBuilder.append(hanyu.charAt(i));
			}
		}
		tagetpinyin = stringBuilder.toString();
		return tagetpinyin;
	}

	public static String toPinYin(String hanzhis) {
		char[] chars = hanzhis.toCharArray();
		String[] output_by_tp = new String[hanzhis.length()];
		HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
		outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);// 大写
		outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
		outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		String pinyin = "";
		try {
			for (char c : chars) {
				String[] str = PinyinHelper.toHanyuPinyinStringArray(c,
						outputFormat);
				// For a character with several readings, only the first returned reading is used.
				// The output format gives uppercase letters with no tone marks, and ü is written
				// as v.
				pinyin += str[0].toString();
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return pinyin.trim();
	}

	public static boolean isChinese(char c) {
		// This is the CJK Unified Ideographs block; characters outside it, including extension
		// blocks and Chinese punctuation, count as non-Chinese.
		return c >= 0x4E00 && c <= 0x9FFF;
	}

}

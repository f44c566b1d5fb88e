/*
 * Searches media assets by turning the typed text into pinyin initials and queuing an ApiTask
 * whose parsed SearchStruct comes back through mHandler as message number 1. The handler fills
 * SearchAdapter with the result list, or swaps in an error layout when the list is empty. Tapping
 * a row starts MPlayer with that row's video id, type and name. While the user types, a
 * TextWatcher strips a trailing character that is not a digit, letter or Chinese ideograph. The
 * static pinyin helpers use pinyin4j and need no instance.
 */
package com.dalnorix.gxtv.zongyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.DescItemWeidget;
import com.torteren.guangxi.news.widget.MoreTitleWidget;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.epgapi.params.SearchMediaAssetsItemParams;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.parser.sax.SearchMediaAssetsItemSAXParser;
import com.dalnorix.core.utils.Logger;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SearchActivity extends FragmentActivity {

	private MoreTitleWidget title;
	private Context mContext;
	private EditText mEditText;
	private Button btn_search;
	private ListView searListView;
	private SearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mContext = this;
		searListView = (ListView) findViewById(R.id.search_item_desc_list);
		searchAdapter = new SearchAdapter();
		searListView.setAdapter(searchAdapter);
		searListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter holds only SearchListItem objects, so this cast matches what
				// addFilmList stored.
				SearchListItem sItem = (SearchListItem) searchAdapter
						.getItem(position);

				// The FilmItem is sent empty; only the PlayerIntentParams carry the selected
				// video.
				FilmItem f = new FilmItem();
				PlayerIntentParams par = new PlayerIntentParams();
				par.video_id = sItem.video_id;
				par.video_type = sItem.video_type;
				par.title = sItem.name;
				Intent intent = new Intent().setClass(mContext, MPlayer.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("video_infos", par);
				bundle.putSerializable("film_item", f);
				// Both serializables travel in one Bundle under the "player" key.
				intent.putExtra("player", bundle);

				mContext.startActivity(intent);
			}

		});
		title = (MoreTitleWidget) findViewById(R.id.search_title);
		title.setOnClickBackListener(new MoreTitleWidget.OnClickBackListener() {

			@Override
			public void back() {
				finish();
			}
		});
		title.setTextContent("搜索");
		mEditText = (EditText) findViewById(R.id.search_input);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				String editable = arg0.toString();
				// Removing the watcher first keeps the delete below from calling afterTextChanged
				// again for this same change; the finally block re-adds it on every path.
				mEditText.removeTextChangedListener(this);

				// drop the last typed char unless it is a digit, letter or CJK ideograph
				try {
					// Only the final character is examined. On empty text, charAt(-1) throws and
					// the catch returns, and the finally block still reattaches the listener.
					char c = editable.charAt(editable.length() - 1);
					if (!(Character.isDigit(c) || Character.isLetter(c) || isChinese(c))) {
						arg0.delete(editable.length() - 1, editable.length());
					}
				} catch (Exception e) {
					return;
				} finally {
					mEditText.addTextChangedListener(this);

				}

			}
		});
		btn_search = (Button) findViewById(R.id.search_btn_sch);
		btn_search.getLayoutParams().width = App.OperationHeight(77);
		btn_search.getLayoutParams().height = App.OperationHeight(42);
		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String search = mEditText.getText().toString();

				// For example, "新闻" becomes "XW"; letters and digits pass through unchanged, and
				// blank text yields null.
				String pinyin = ChineseToPinyin(search);
				SearchMediaAssetsItemParams params = new SearchMediaAssetsItemParams(
						"gxtv_gxzydb", pinyin, 0, 18);
				ApiTask task = new ApiTask();
				task.setApi(params);
				// Unlike registration, search results may be served from the cache.
				task.setCacheEnable(true);
				task.setHandler(mHandler);
				// Must match case 1 in mHandler.
				task.setMessageNumber(1);
				task.setParser(new SearchMediaAssetsItemSAXParser());

				App.getService().addTask(task);
			}
		});

		ImageView err = (ImageView) this.findViewById(R.id.search_err);
		err.setImageBitmap(BitmapCache.getInstance(mContext).getBitmapFromCache(
				"search_err_bg.png"));
	}

	// replaces each Chinese character with the initial letter of its pinyin
	public static String ChineseToPinyin(String str) {
		// Returns null for null or whitespace-only input. Otherwise it returns a string of the
		// same length in which each ideograph is replaced by the first letter of its first pinyin
		// reading.
		String result = null;
		if (str != null && !"".equals(str.trim())) {
			StringBuilder sf = new StringBuilder();
			for (int i = 0; i < str.length(); i++) {
				if (isChinese(str.charAt(i))) {

					String pinyin = toPinYin(str.charAt(i) + "");
					char c = pinyin.charAt(0);
					sf.append(c);

				} else {
					sf.append(str.charAt(i));
				}
			}
			result = sf.toString();
		}
		return result;
	}

	public static String toPinYin(String hanzhis) {
		char[] hanzhi = new char[hanzhis.length()];
		for (int i = 0; i < hanzhis.length(); i++) {
			hanzhi[i] = hanzhis.charAt(i);
		}

		String[] ss = new String[hanzhis.length()];
		// Readings are uppercase, carry no tone and write ü as V; for a character with several
		// readings, only the first listed is kept.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String output = "";
		char input[] = hanzhi;
		try {
			for (char czz : input) {
				String str[] = PinyinHelper.toHanyuPinyinStringArray(czz,
						format);
				// a character the table has no reading for is kept as it is
				output += str == null || str.length == 0 ? String.valueOf(czz) : str[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// If the format combination is rejected, the output built so far is returned.
			e.printStackTrace();

		}
		return output.trim();

	}

	public static boolean isChinese(char c) {
		int v = (int) c;
		// The inclusive range 19968 to 40959 is U+4E00 to U+9FFF, the CJK Unified Ideographs
		// block; full-width punctuation falls outside it.
		return (v >= 19968 && v <= 40959);
	}

	private class SearchAdapter extends BaseAdapter {

		private ArrayList<SearchListItem> items;

		public SearchAdapter() {
			items = new ArrayList<SearchListItem>();
		}

		/**
		 * Replaces the whole list rather than appending to it; a null list is ignored, so the
		 * previous results stay.
		 */
		public void addFilmList(ArrayList<SearchListItem> arrFilm) {
			if (arrFilm != null) {
				items.clear();
				items.addAll(arrFilm);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DescItemWeidget descItem;

			// A recycled row is always a DescItemWeidget, because this adapter creates no other
			// row type.
			if (convertView == null) {
				descItem = new DescItemWeidget(mContext);
			} else {
				descItem = (DescItemWeidget) convertView;
			}
			descItem.updataViews(2, getItem(position), null, 1);

			return descItem;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				// A null result changes nothing on screen.
				if (msg.obj != null) {

					SearchStruct searchStruct = (SearchStruct) msg.obj;
					Logger.w("dev: ---> 搜索结果验证 = " + searchStruct.toString());

					// An empty or missing list hides the list view and shows the error layout.
					// Otherwise the new results replace the old ones and the list is shown again.
					if (searchStruct.sItemList == null
							|| searchStruct.sItemList.size() <= 0) {
						findViewById(R.id.search_item_desc_list).setVisibility(
								View.GONE);
						findViewById(R.id.search_error_layout).setVisibility(
								View.VISIBLE);
					} else {
						searchAdapter.addFilmList(searchStruct.sItemList);
						findViewById(R.id.search_item_desc_list).setVisibility(
								View.VISIBLE);
						findViewById(R.id.search_error_layout).setVisibility(
								View.GONE);
					}
				}
				break;

			default:
				break;
			}
		}
	};
}

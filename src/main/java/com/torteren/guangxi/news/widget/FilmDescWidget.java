/*
 * Builds a programme detail panel with a tab row, a day strip and a list, and fills them from
 * network tasks whose results come back as messages. A caller sets the display mode with
 * setShowType and then calls setFilmItem, which picks live or on-demand mode from video_type and
 * queues ApiTask requests on App.getService(). Each task posts its parsed result to mHandler under
 * a message number, and the handler passes the data to the shared ListAdapter or to the
 * introduction text views. The adapter reads the outer current_type and show_type fields to decide
 * which of its lists backs the rows. Row clicks build PlayerIntentParams and either pass them to a
 * registered SelectItemListener or start MPlayer directly.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.CategoryExt;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmItemStruct;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.PlayBillStruct;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.core.domain.SearchStruct;
import com.dalnorix.core.epgapi.params.CategoryExtParams;
import com.dalnorix.core.epgapi.params.GetFilmItemParams;
import com.dalnorix.core.epgapi.params.GetLiveBillParams;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.parser.sax.GetCategoryExtSAXParser;
import com.dalnorix.core.parser.sax.GetFilmItemSAXParser;
import com.dalnorix.core.parser.sax.GetLiveBillSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.MPlayer;
import com.dalnorix.gxtv.zongyi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class FilmDescWidget extends LinearLayout {
	private RadioButton liveTimeMove;
	private RadioButton playBill;
	private RadioButton introduce;
	private RadioGroup rg_title;
	private HorizontalScrollView rg_day;
	private ListView mListView;
	private TextView playedTime;
	private TextView programMaster;
	private TextView programIntroduce;
	private LinearLayout introduceText;
	private FilmItem filmItem;
	private Context mContext;
	/**
	 * Values for setShowType: 1 keeps the tab row visible; 2 hides it and switches the list to the
	 * player-style divider.
	 */
	public static final int SHOW_TYPE_FILMINFOS = 1;
	public static final int SHOW_TYPE_PLAYER = 2;
	private int showType = SHOW_TYPE_FILMINFOS;
	private ListAdapter lAdapter;
	private DateWidget dateWidget;
	/**
	 * Message numbers given to ApiTask.setMessageNumber and matched in mHandler; each must stay
	 * distinct so that a result reaches the right branch.
	 */
	private final int MSG_PLAY_BILL_OK = 1;
	private final int MSG_COMMEND_OK = 2;
	private final int MSG_FILMITEM_OK = 3;
	private final int MSG_INTRODUCE_OK = 4;
	/**
	 * Selects which adapter list backs the rows. It stays -1 until setFilmItem or a related-video
	 * result sets it, and while it is -1 the list shows no rows.
	 */
	private int current_type = -1;
	private final int TYPE_VOD = 0;
	private final int TYPE_LIVE = 1;
	private final int TYPE_FILM = 2;

	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * builds this view, and the view updates below run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY_BILL_OK:
				if (msg.obj != null) {
					// The day labels are copied before the reverse below, so bill_day keeps the
					// received order while the adapter holds the reversed list. A day index from
					// dateWidget is then used directly as an index into that reversed list.
					ArrayList<PlayBillStruct> bill = (ArrayList<PlayBillStruct>) msg.obj;
					String[] bill_day = new String[bill.size()];
					for (int i = 0; i < bill_day.length; i++) {
						bill_day[i] = bill.get(i).day;
					}
					Collections.reverse(bill);
					lAdapter.setBillStruct(bill);
					// The strip is cleared before updataUI, so views from an earlier bill result
					// are dropped rather than kept alongside the new ones.
					dateWidget.removeAllViews();
					dateWidget.setOnDateClickListener(mDateClickListener);
					dateWidget.updataUI(show_type, bill_day);
				}
				break;
			case MSG_COMMEND_OK:
				if (msg.obj != null) {
					FilmItemStruct filmStruct = (FilmItemStruct) msg.obj;
					lAdapter.setFilmStruct(filmStruct.filmList);
				}
				break;
			case MSG_FILMITEM_OK:
				if (msg.obj != null) {
					// Setting current_type here moves the adapter onto the search list, whichever
					// mode setFilmItem chose.
					current_type = TYPE_FILM;
					SearchStruct filmStruct = (SearchStruct) msg.obj;
					lAdapter.setSearchStruct(filmStruct.sItemList);
					Logger.w("mirah: ---> 生成相关视频的 list为 = " + filmStruct.toString());
				}
				break;
			case MSG_INTRODUCE_OK:
				if (msg.obj != null) {
					CategoryExt categoryExt = (CategoryExt) msg.obj;
					// Each field is set only when it is non-empty, so an empty value leaves the
					// layout's text or an earlier result in place.
					if (!TextUtils.isEmpty(categoryExt.play_time)) {
						playedTime.setText("播出时间:" + categoryExt.play_time);
					}
					if (!TextUtils.isEmpty(categoryExt.program_host)) {
						programMaster.setText("主持人:" + categoryExt.program_host);
					}
					if (!TextUtils.isEmpty(categoryExt.category_intro)) {
						programIntroduce.setText(categoryExt.category_intro);
					}
				}

				break;
			}
		};
	};

	public FilmDescWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}

	public FilmDescWidget(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	/**
	 * Inflates the layout into this view, builds the three tab buttons in code and wires the
	 * listeners. Every size goes through App.OperationHeight, so all of them scale together.
	 */
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_film_desc, this);
		rg_title = (RadioGroup) findViewById(R.id.film_desc_title);
		rg_title.getLayoutParams().height = App.OperationHeight(58);
		rg_title.setPadding(0, 0, 0, 0);
		RadioGroup.LayoutParams t_lp = new RadioGroup.LayoutParams(
				App.OperationHeight(155), App.OperationHeight(58));
		playBill = new RadioButton(mContext);
		playBill.setGravity(Gravity.CENTER);
		playBill.setText("整集点播");
		playBill.setPadding(0, 0, 0, 0);
		// An empty BitmapDrawable replaces the radio circle, leaving each button as a plain text
		// tab.
		playBill.setButtonDrawable(new BitmapDrawable());
		playBill.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(22));
		introduce = new RadioButton(mContext);
		introduce.setGravity(Gravity.CENTER);
		introduce.setText("栏目简介");
		introduce.setPadding(0, 0, 0, 0);
		introduce.setButtonDrawable(new BitmapDrawable());
		introduce.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(22));
		liveTimeMove = new RadioButton(mContext);
		liveTimeMove.setGravity(Gravity.CENTER);
		liveTimeMove.setText("直播时移");
		liveTimeMove.setPadding(0, 0, 0, 0);
		liveTimeMove.setButtonDrawable(new BitmapDrawable());
		liveTimeMove.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(22));
		// Tab order is on-demand list, live time shift, then introduction. All three share the
		// same t_lp size.
		rg_title.addView(playBill, t_lp);
		rg_title.addView(liveTimeMove, t_lp);
		rg_title.addView(introduce, t_lp);
		introduceText = (LinearLayout) findViewById(R.id.introduce);
		playedTime = (TextView) findViewById(R.id.played_time);
		playedTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(22));
		programMaster = (TextView) findViewById(R.id.program_master);
		programMaster.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(22));
		programIntroduce = (TextView) findViewById(R.id.program_introduce);
		programIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				App.OperationHeight(22));
		// Only the list and introduction tabs swap each other's look and the list/introduction
		// visibility. The time-shift tab only gets its selected colour and background, and nothing
		// here resets it.
		rg_title
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == playBill.getId()) {
							setSelectedBtn(playBill, introduce);
							mListView.setVisibility(View.VISIBLE);
							introduceText.setVisibility(View.GONE);
						} else if (checkedId == introduce.getId()) {
							setSelectedBtn(introduce, playBill);
							mListView.setVisibility(View.GONE);
							introduceText.setVisibility(View.VISIBLE);
						} else if (checkedId == liveTimeMove.getId()) {
							liveTimeMove.setTextColor(0xffea5b18);
							liveTimeMove
									.setBackgroundDrawable(new BitmapDrawable(
											getResources(), BitmapCache
													.getInstance(mContext)
													.getBitmapFromCache(
															"live_time_move_selected.png")));
						}
					}
				});
		// mListView is assigned after the check listener is registered. The listener reads it only
		// when a check changes, which happens in setFilmItem after construction.
		rg_day = (HorizontalScrollView) findViewById(R.id.film_desc_day);
		rg_day.getLayoutParams().height = App.OperationHeight(60);
		mListView = (ListView) findViewById(R.id.film_desc_list);
		lAdapter = new ListAdapter();
		mListView.setAdapter(lAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		// DateWidget sits inside the horizontal scroller, so a day strip wider than the panel can
		// scroll.
		dateWidget = new DateWidget(mContext);
		rg_day.addView(dateWidget);
	}

	/**
	 * Highlights select with the shared selected image from BitmapCache, then resets unSelect to
	 * grey with no background.
	 */
	private void setSelectedBtn(Button select, Button unSelect) {
		select.setTextColor(0xffea5b18);
		select.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"introduction_tv_selected.png")));
		unSelcet(unSelect);
	}

	private void unSelcet(Button unSelect) {
		unSelect.setTextColor(0xff7f7f7f);
		unSelect.setBackgroundDrawable(null);
	}

	/**
	 * updataShow only changes views and sends no requests. Switching back to 1 shows the tab row
	 * again but leaves the player divider settings in place.
	 */
	public void setShowType(int type) {
		showType = type;
		updataShow();
	}

	private void updataShow() {
		if (showType == SHOW_TYPE_FILMINFOS) {
			rg_title.setVisibility(View.VISIBLE);
		} else if (showType == SHOW_TYPE_PLAYER) {
			rg_title.setVisibility(View.GONE);
			rg_day.setBackgroundDrawable(null);
			findViewById(R.id.live_time_move_divider).setVisibility(View.VISIBLE);
			mListView.setDividerHeight(1);
			mListView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		}
	}

	/**
	 * Mode value stored by setFilmItem and forwarded to dateWidget.updataUI and to every row in
	 * getView. It is separate from showType.
	 */
	int show_type = 0;

	/**
	 * Only video_type 1 and 0 are handled. Any other value stores fItem and type but leaves
	 * current_type, the tabs and the requests unchanged. Checking a tab here fires the group
	 * listener, which applies the tab look and list visibility.
	 */
	public void setFilmItem(FilmItem fItem, int type) {
		filmItem = fItem;
		show_type = type;
		// video_type 1: live, 0: on demand
		if (fItem.video_type == 1) {
			current_type = TYPE_LIVE;
			initLiveViews();
			if (playBill != null) {
				playBill.setVisibility(View.GONE);
			}
			if (introduce != null) {
				introduce.setVisibility(View.GONE);
			}
			if (liveTimeMove != null) {
				liveTimeMove.setChecked(true);
			}

		} else if (fItem.video_type == 0) {
			current_type = TYPE_VOD;
			if (playBill != null) {
				playBill.setChecked(true);
			}
			if (liveTimeMove != null) {
				liveTimeMove.setVisibility(View.GONE);
			}
			rg_day.setVisibility(View.GONE);
			initVodViews();
		}
	}

	private void initLiveViews() {
		getBill();
	}

	private void getBill() {
		// Requests the live bill for seven days ending today: nDay is today and bDay is six days
		// earlier, both as yyyyMMdd. Calendar is lenient by default, so day 3 minus 6 gives -3,
		// which rolls back into the previous month.
		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		String nDay = new SimpleDateFormat("yyyyMMdd").format(now.getTime());
		now.set(Calendar.DATE, now.get(Calendar.DATE) - 6);
		String bDay = new SimpleDateFormat("yyyyMMdd").format(now.getTime());
		GetLiveBillParams api = new GetLiveBillParams(filmItem.video_id, bDay,
				nDay);
		// The parsed list of day structs is delivered to the MSG_PLAY_BILL_OK branch of mHandler.
		IXmlParser<ArrayList<PlayBillStruct>> parser = new GetLiveBillSAXParser<ArrayList<PlayBillStruct>>();
		ApiTask task = new ApiTask();
		task.setApi(api);
		task.setParser(parser);
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		task.setMessageNumber(MSG_PLAY_BILL_OK);
		App.getService().addTask(task);
	}

	/**
	 * 获取节目介绍
	 */
	private void getIntroduce() {
		// Looks up the introduction by film name rather than by an id, and the result fills the
		// introduction tab.
		CategoryExtParams params = new CategoryExtParams(filmItem.film_name);
		ApiTask task = new ApiTask();
		task.setApi(params);
		task.setParser(new GetCategoryExtSAXParser<CategoryExt>());
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		task.setMessageNumber(MSG_INTRODUCE_OK);
		App.getService().addTask(task);
	}

	private void initVodViews() {
		// Fetches related on-demand items for the item's category and then also requests the
		// introduction. Each request posts its result under its own message number.
		GetFilmItemParams params = new GetFilmItemParams("gxtv_gxzydb",
				filmItem.category_id, 0, 10);
		ApiTask task = new ApiTask();
		task.setApi(params);
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		task.setMessageNumber(MSG_COMMEND_OK);
		task.setParser(new GetFilmItemSAXParser<FilmItemStruct>());
		App.getService().addTask(task);
		getIntroduce();
	}

	/**
	 * A tapped day stores its index and date in the adapter, and the row count then comes from
	 * that day's entry in the reversed bill list.
	 */
	private DateWidget.OnDateClickListener mDateClickListener = new DateWidget.OnDateClickListener() {
		@Override
		public void click(int index, Date d) {
			Logger.d("mira:  ---> 收到节目单选中日期 = " + d.toString() + "/ 当前index = "
					+ index);
			lAdapter.updataAdapter(index, d);
		}
	};

	/**
	 * One adapter serves three modes. current_type picks the list, and each list is kept in its
	 * own field, so changing mode does not clear the others.
	 */
	private class ListAdapter extends BaseAdapter {
		private ArrayList<PlayBillStruct> billStruct;
		private int mIndex;
		private ArrayList<FilmItem> filmItemList;
		private ArrayList<SearchListItem> sItemList;
		private Date lDate;

		/**
		 * Unlike the other setters, this one does not call notifyDataSetChanged. The rows refresh
		 * when updataAdapter is called from a day click.
		 */
		public void setBillStruct(ArrayList<PlayBillStruct> billStruct) {
			this.billStruct = billStruct;
		}

		public void updataAdapter(int index, Date date) {
			mIndex = index;
			lDate = date;
			notifyDataSetChanged();
		}

		public void setFilmStruct(ArrayList<FilmItem> filmItems) {
			this.filmItemList = filmItems;
			notifyDataSetChanged();
		}

		public void setSearchStruct(ArrayList<SearchListItem> sItemList) {
			this.sItemList = sItemList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A bill list without the day mIndex, e.g. an empty one, gives no rows.
			if (current_type == TYPE_LIVE && billStruct != null && mIndex < billStruct.size()) {
				// mIndex starts at 0 and changes only through updataAdapter.
				return billStruct.get(mIndex).arrPlayBill.size();
			} else if (current_type == TYPE_VOD && filmItemList != null) {
				return filmItemList.size();
			} else if (current_type == TYPE_FILM && sItemList != null) {
				return sItemList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// The ListView asks only for positions below getCount, so position lies within the
			// list that the same current_type selects.
			if (current_type == TYPE_LIVE) {
				return billStruct.get(mIndex).arrPlayBill.get(position);
			} else if (current_type == TYPE_VOD) {
				return filmItemList.get(position);
			} else if (current_type == TYPE_FILM) {
				return sItemList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DescItemWeidget descItem;
			// Recycled rows are reused by casting convertView, so every row this adapter returns
			// must be a DescItemWeidget.
			if (convertView == null) {
				descItem = new DescItemWeidget(mContext);
			} else {
				descItem = (DescItemWeidget) convertView;
			}
			// lDate stays null until a day is tapped, so rows built before any day click receive
			// null.
			descItem.updataViews(current_type, getItem(position), lDate, show_type);
			return descItem;
		}
	}

	/**
	 * Lets a host take the chosen item instead of this view starting MPlayer itself.
	 */
	public interface SelectItemListener {
		public void select(PlayerIntentParams pip);
	}

	private SelectItemListener mSelectItemListener;

	public void setOnSelectItemListener(SelectItemListener listener) {
		mSelectItemListener = listener;
	}

	/**
	 * The branch is chosen by filmItem.video_type, not current_type. After a related-video result,
	 * SearchListItem rows on an on-demand item therefore still go through the on-demand branch.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Object item = lAdapter.getItem(position);
			if (filmItem.video_type == 0) {
				if (item instanceof FilmItem) {
					Logger.d("mira: ---> 进入点播   播放页面！");
					FilmItem im = (FilmItem) item;

					PlayerIntentParams par = new PlayerIntentParams();
					par.title = im.film_name;
					par.video_id = im.video_id;
					par.video_type = im.video_type;
					if (mSelectItemListener != null) {
						mSelectItemListener.select(par);
					} else {
						Logger.w("mira: ---> 构建播放对象 = " + par.toString());
						Intent intent = new Intent().setClass(mContext,
								MPlayer.class);
						Bundle bundle = new Bundle();
						// The player receives both the chosen item and this panel's whole
						// filmItem, nested in a bundle under the key "player".
						bundle.putSerializable("video_infos", par);
						bundle.putSerializable("film_item", filmItem);
						intent.putExtra("player", bundle);
						mContext.startActivity(intent);
					}
				} else if (item instanceof SearchListItem) {
					PlayerIntentParams par = new PlayerIntentParams();
					SearchListItem search = (SearchListItem) item;
					par.title = search.name;
					par.video_id = search.video_id;
					par.video_type = search.video_type;
					if (mSelectItemListener != null) {
						mSelectItemListener.select(par);
					} else {
						Logger.w("mira: ---> 构建播放对象 = " + par.toString());
						Intent intent = new Intent().setClass(mContext,
								MPlayer.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("video_infos", par);
						bundle.putSerializable("film_item", filmItem);
						intent.putExtra("player", bundle);
						mContext.startActivity(intent);
					}
				}
			} else if (filmItem.video_type == 1) {
				if (item instanceof PlayBillItem) {
					Logger.d("mira: ---> 进入直播    播放页面！");
					PlayBillItem pb = (PlayBillItem) item;
					PlayerIntentParams par = new PlayerIntentParams();
					par.title = pb.desc;
					par.video_id = filmItem.video_id;
					par.video_type = filmItem.video_type;
					par.nns_beginTime = pb.begin;
					// The day comes from the date strip, not from the bill entry, so it is the day
					// that is currently selected.
					par.nns_day = dateWidget.getCurrentDay();
					par.nns_timeLen = pb.timeLen;
					// Now is formatted as yyyyMMddHHmmss. The string comparison below follows time
					// order only when the day and begin time together form the same fixed-width
					// run of digits.
					String date = new SimpleDateFormat("yyyyMMddHHmmss")
							.format(new Date());
					String itemTime = par.nns_day + par.nns_beginTime;

					// only programmes that have already started can be played
					if (itemTime.compareTo(date) <= 0) {
						Logger.w("mira: ---> 构建播放对象 = " + par.toString());
						if (mSelectItemListener != null) {
							mSelectItemListener.select(par);
						} else {
							Intent intent = new Intent().setClass(mContext,
									MPlayer.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("video_infos", par);
							bundle.putSerializable("film_item", filmItem);
							intent.putExtra("player", bundle);
							mContext.startActivity(intent);
						}
					}
				}
			}
		}
	};
}

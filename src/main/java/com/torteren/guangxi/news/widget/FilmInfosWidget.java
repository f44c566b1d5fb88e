/*
 * Shows a poster and title for one film with a play button, filling itself in from a lookup.
 * setFilmItem stores the item, may show a now-playing line, and queues an ApiTask whose parsed
 * VideoInfoStruct comes back as a message to mHandler. The handler passes it to setFilmInfo, which
 * stores it, may set the title and loads the poster URL. The play button does nothing until
 * videoInfo is set this way or by a direct setFilmInfo call; it then starts the MPlayer activity
 * with both stored objects in a bundle.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfoStruct;
import com.dalnorix.core.epgapi.params.GetFilmInfoParams;
import com.dalnorix.core.parser.sax.GetFilmInfoSAXParser;
import com.dalnorix.gxtv.zongyi.MPlayer;
import com.dalnorix.gxtv.zongyi.R;

public class FilmInfosWidget extends LinearLayout {
	private ImageViewURL mImageView;
	private TextView tv_name;
	private Context mContext;
	private VideoInfoStruct videoInfo;
	private FilmItem filmItem;
	/**
	 * what value of the task's reply message, matched in mHandler.
	 */
	private final int MSG_FILM_INFOS_OK = 1;

	public FilmInfosWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public FilmInfosWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	/**
	 * Builds a fixed-size poster frame on the left and, to its right, a column taking the
	 * remaining width with the title, at most two lines and ellipsized, above the play button.
	 */
	private void initViews() {
		setOrientation(HORIZONTAL);
		setPadding(0, App.OperationHeight(24), 0, App.OperationHeight(24));
		LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(
				App.OperationHeight(197),
				App.OperationHeight(152));
		img_lp.leftMargin = App.OperationHeight(20);
		LinearLayout img_layout = new LinearLayout(mContext);
		img_layout.setBackgroundResource(R.drawable.poster_bg);
		LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mImageView = new ImageViewURL(mContext);
		img_layout.addView(mImageView, ilp);

		addView(img_layout, img_lp);

		LinearLayout.LayoutParams info_lp = new LinearLayout.LayoutParams(
				0,
				LayoutParams.WRAP_CONTENT);
		info_lp.weight = 1.0f;
		info_lp.leftMargin = App.OperationHeight(30);
		info_lp.rightMargin = App.OperationHeight(30);

		LinearLayout layout_info = new LinearLayout(mContext);
		layout_info.setOrientation(VERTICAL);
		

		LinearLayout.LayoutParams name_lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		name_lp.topMargin = App.OperationHeight(5);
		tv_name = new TextView(mContext);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
		tv_name.setMaxLines(2);
		tv_name.setEllipsize(TruncateAt.END);
		tv_name.setTextColor(0xFF200C04);

		LinearLayout.LayoutParams count_lp = new LinearLayout.LayoutParams(
				App.OperationHeight(88),
				App.OperationHeight(37));
		count_lp.topMargin = App.OperationHeight(20);
		Button bt_play = new Button(mContext);
		// The id lets the shared click listener pick out this button in its switch.
		bt_play.setId(R.id.FilmInfosWidget_btPlay);
		bt_play.setGravity(Gravity.CENTER);
		bt_play.setBackgroundResource(R.drawable.select_filminfos_bt_play);
		bt_play.setOnClickListener(mClickListener);

		layout_info.addView(tv_name,name_lp);
		layout_info.addView(bt_play,count_lp);

		addView(layout_info, info_lp);
	}

	public void setFilmInfo(VideoInfoStruct videoInfo) {
		if (videoInfo != null) {
			this.videoInfo = videoInfo;
			// The title is replaced only for film_type 0 with a non-empty title; otherwise the
			// text set by setFilmItem, such as the now-playing line, stays.
			if (!TextUtils.isEmpty(videoInfo.film_title)) {
				if (videoInfo.film_type==0) {
					tv_name.setText(videoInfo.film_title);
				}	
			}
			// Runs for any non-null info, so the poster updates even when the title is left as it
			// was.
			mImageView.setUrl(videoInfo.film_small_img_url);
		}
	}

	public void setFilmItem(FilmItem filmItem) {
		if (filmItem != null) {
			this.filmItem = filmItem;
			if (filmItem.video_type==1) {
				tv_name.setText("正在播放：\n"+filmItem.play_desc);
			}
			GetFilmInfoParams params = new GetFilmInfoParams(
					filmItem.video_id,
					filmItem.video_type);
			GetFilmInfoSAXParser<VideoInfoStruct> parser = new GetFilmInfoSAXParser<VideoInfoStruct>();
			ApiTask task = new ApiTask();
			task.setApi(params);
			task.setParser(parser);
			task.setCacheEnable(true);
			task.setHandler(mHandler);
			task.setMessageNumber(MSG_FILM_INFOS_OK);
			// The reply arrives later with what set to MSG_FILM_INFOS_OK; until then videoInfo
			// keeps any earlier value, so a play press meanwhile uses the previous film's info.
			App.getService().addTask(task);
		}
	}

	/**
	 * Made with the no-argument constructor, so it delivers on the looper of the thread that
	 * builds the widget. A null obj is ignored and keeps the current info.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FILM_INFOS_OK:
				if (msg.obj !=null) {
					VideoInfoStruct vInfo = (VideoInfoStruct) msg.obj;
					setFilmInfo(vInfo);
				}
				break;

			default:
				break;
			}
		};
	};

	private OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.FilmInfosWidget_btPlay:
				if (videoInfo!=null) {
					PlayerIntentParams par = new PlayerIntentParams();
					par.title = videoInfo.film_title;
					par.nns_videoInfo = videoInfo;
					// filmItem is null when only setFilmInfo was used; video_type is then left as
					// PlayerIntentParams sets it, and the bundle holds null under film_item.
					if (filmItem!=null) {
						par.video_type = filmItem.video_type;
					}
					
					Intent intent = new Intent().setClass(mContext, MPlayer.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("video_infos", par);
					bundle.putSerializable("film_item", filmItem);
					// Both objects go in one Bundle stored under the extra key player, keyed
					// video_infos and film_item, which requires them to be Serializable.
					intent.putExtra("player", bundle);
					mContext.startActivity(intent);
				}
				break;

			default:
				break;
			}
			
		}
	};
}

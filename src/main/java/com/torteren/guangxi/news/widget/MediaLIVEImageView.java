/*
 * One horizontal row for a live item. A poster sits on the left inside a framed box, and to its
 * right a column holds the name and a "当前播放" line. updataViews fills the row from a FilmItem.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.gxtv.zongyi.R;

public class MediaLIVEImageView extends LinearLayout {
	
	private Context mContext;
	
	private ImageViewURL mImageView;
	private TextView tv_name,tv_count;
	
	public MediaLIVEImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public MediaLIVEImageView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		
		setOrientation(HORIZONTAL);
		// Vertical padding of a scaled 20 above and below the row.
		setPadding(0, App.OperationHeight(20), 0, App.OperationHeight(20));
		
		LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(App.OperationHeight(191), App.OperationHeight(144));
		img_lp.leftMargin = App.OperationHeight(25);
		
		// The outer layout draws the poster frame; the URL image fills it inside.
		LinearLayout img_layout = new LinearLayout(mContext);
		img_layout.setBackgroundResource(R.drawable.poster_bg);
		
		LayoutParams ilp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mImageView = new ImageViewURL(mContext);
		img_layout.addView(mImageView,ilp);
		
		addView(img_layout, img_lp);
		
		LinearLayout.LayoutParams info_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Centres the text column vertically against the taller poster.
		info_lp.gravity = Gravity.CENTER_VERTICAL;
		info_lp.leftMargin = App.OperationHeight(25);
		
		LinearLayout layout_info = new LinearLayout(mContext);
		layout_info.setOrientation(LinearLayout.VERTICAL);
		
		
		tv_name = new TextView(mContext);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(27));
		tv_name.setTextColor(0xff200c04);
		tv_name.setSingleLine();
		
		LinearLayout.LayoutParams count_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		count_lp.topMargin = App.OperationHeight(20);
		tv_count = new TextView(mContext);
		tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(21));
		tv_count.setTextColor(0xff8a5a08);
		// The text starts with a label line, so two lines leave one line for play_desc; anything
		// longer is cut.
		tv_count.setMaxLines(2);
		layout_info.addView(tv_name);
		layout_info.addView(tv_count, count_lp);
		addView(layout_info, info_lp);
		
	}
	
	/**
	 * A null item is ignored. An empty small_img_url skips the download and keeps the current
	 * image.
	 */
	public void updataViews(FilmItem fItem) {
		
		if (fItem != null) {
			mImageView.setUrl(fItem.small_img_url);
			tv_name.setText(fItem.film_name);
			tv_count.setText("当前播放：\n"+fItem.play_desc);
		}
		
	}

		
}

/*
 * Builds a vertical tile with a poster image above a one-line title and fills it from one of three
 * item types. The constructors build the child views once through initViews. After that,
 * updataViews only swaps the image URL and the text, so one tile can be refilled many times, for
 * example when it is reused in a list.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.IntroduceItem;
import com.dalnorix.core.domain.SearchListItem;
import com.dalnorix.gxtv.zongyi.R;

import java.util.Formatter;
import java.util.Locale;

public class MediaVODImageView extends LinearLayout{
	private Context mContext;
	private ImageViewURL mImageView;
	public static final int TYPE_VOD_ITEM = 1;	
	private TextView tv_name;
	public MediaVODImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}
	public MediaVODImageView(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}
	
	/**
	 * Builds the poster image with the title below it.
	 */
	private void initViews(){
		setOrientation(LinearLayout.VERTICAL);
		// Width and height go through App.OperationHeight, as do the title row height and the text
		// size, so every size in the tile uses the same conversion.
		LayoutParams img_lp = new LayoutParams(App.OperationHeight(197), App.OperationHeight(152));
		img_lp.gravity = Gravity.CENTER;
		FrameLayout img_layout = new FrameLayout(mContext);
		img_layout.setBackgroundResource(R.drawable.poster_bg);
		FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImageView = new ImageViewURL(mContext);
		// FIT_XY stretches the picture to fill the frame exactly, so a poster with a different
		// aspect ratio is distorted rather than cropped or letterboxed.
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		img_layout.addView(mImageView,ilp);
		addView(img_layout,img_lp);
		LayoutParams name_lp = new LayoutParams(LayoutParams.MATCH_PARENT, App.OperationHeight(37));
		name_lp.gravity = Gravity.CENTER;
		tv_name = new TextView(mContext);
		tv_name.setGravity(Gravity.CENTER);
		tv_name.setSingleLine();
		// COMPLEX_UNIT_PX takes the value as raw pixels, so the text size follows
		// App.OperationHeight and not the user's font scale.
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		tv_name.setTextColor(0xff200c04);
		addView(tv_name,name_lp);
	}
	
	/**
	 * Picks the image URL field and name field that match the item's class. A null item, or an
	 * item of any other class, is ignored, so the tile keeps whatever it showed before.
	 */
	public void updataViews(Object item){
		if(item!=null){
			if(item instanceof FilmItem){
				FilmItem filmItem = (FilmItem) item;
				mImageView.setUrl(filmItem.small_img_url);
				tv_name.setText(filmItem.film_name);
			}else if(item instanceof SearchListItem){
				SearchListItem searchItem = (SearchListItem) item;
				mImageView.setUrl(searchItem.small_img_url);
				tv_name.setText(searchItem.name);
			}else if(item instanceof IntroduceItem){
				IntroduceItem introduceItem = (IntroduceItem) item;
				mImageView.setUrl(introduceItem.picture);
				tv_name.setText(introduceItem.title);
			}
		}
	}
	
	private String stringForTime(int timeMs) {
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		int totalSeconds = timeMs;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : "00:" + mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}


}

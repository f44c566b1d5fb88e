/*
 * A vertical stack of a film-info widget above a film-description widget. setInfos hands the same
 * FilmItem to both, and the description always gets TYPE_LIVE.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.gxtv.zongyi.R;

public class MediaInfosView extends LinearLayout {

	private final int TYPE_VOD = 0;
	private final int TYPE_LIVE = 1;
	
	private int viewType;
	private Context mContext;
	
	private ImageViewURL mImageView;
	private TextView tv_name;
	
	private FilmInfosWidget fInfoView;
	private FilmDescWidget fDescView;
	
	public MediaInfosView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	public MediaInfosView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// viewType comes from the XML attribute, default 0. The TypedArray is recycled once the
		// value is read.
		TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.MediaInfosWidget);
		viewType = type.getInteger(R.styleable.MediaInfosWidget_m_type_show, 0);
		type.recycle();
		mContext = context;
		initViews();
	}
	
	private void initViews() {
		setOrientation(VERTICAL);
		
		// Added in this order, so the info sits above the description.
		fInfoView = new FilmInfosWidget(mContext);
		addView(fInfoView);
		
		fDescView = new FilmDescWidget(mContext);
		addView(fDescView);
		
	}
	
	public void setInfos(FilmItem fItem) {
		fInfoView.setFilmItem(fItem);
		fDescView.setFilmItem(fItem,TYPE_LIVE);
	}
	
}

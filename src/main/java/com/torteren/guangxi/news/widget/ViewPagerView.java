/*
 * A banner page: an ImageViewURL stretched with FIT_XY whose click reports the FilmItem last set
 * on it.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalnorix.core.domain.FilmItem;

/**
 * 轮播条的一页: 网络图片, 点击时把它的影片交给 IClickListener.
 */
public class ViewPagerView extends ImageViewURL {

	private FilmItem mFilmItem;

	public ViewPagerView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public ViewPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	public void setFilmItem(FilmItem fItem) {
		super.setFilmItem(fItem);
		mFilmItem = fItem;
	}

	/**
	 * 没有影片的占位页点击无反应.
	 */
	public void setOnClickListener(final IClickListener listener) {
		// The argument's type selects View's own setOnClickListener. mFilmItem is read at click
		// time, so a later setFilmItem changes what is reported without registering again.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && mFilmItem != null) {
					listener.click(mFilmItem);
				}
			}
		});
	}

	public interface IClickListener {
		void click(FilmItem fItem);
	}
}

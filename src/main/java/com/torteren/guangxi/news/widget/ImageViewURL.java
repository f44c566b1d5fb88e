/*
 * An ImageView that loads its bitmap from a URL. setUrl queues an ImageTask with the App service.
 * The service posts the bitmap to this view's handler as MSG_DOWN_IMG, and updateViews then shows
 * it. Each setUrl makes a new handler, so only the latest request's bitmap is applied.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.ImageTask;

public class ImageViewURL extends ImageView {

	private final int MSG_DOWN_IMG = 1;
	
	private Bitmap mBitmap;
	private Context mContext;
	private Handler mHandler;
	
	private FilmItem mFilmItem;
	
	public ImageViewURL(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public ImageViewURL(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	public ImageViewURL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}
	
	private void initHandler() {
		
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DOWN_IMG:
					// Only the download of the latest setUrl is shown; an earlier one that arrives
					// later is dropped.
					if (msg.obj != null && mHandler == this) {
						mBitmap = (Bitmap) msg.obj;
						updateViews();
					}
					
					break;

				default:
					break;
				}
			}
			
		};
	}
	
	private void initViews() {
		// Defaults to filling the parent; params given to addView replace these.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(lp);
		setScaleType(ScaleType.FIT_CENTER);
	}
	
	/**
	 * An empty or null URL does nothing, so the current image stays.
	 */
	public void setUrl(String url) {
		
		if (!TextUtils.isEmpty(url)) {
			
			// Must come before the task is built, so the task holds the new handler, the one the
			// staleness check in handleMessage compares against.
			initHandler();
			
			ImageTask mTask = new ImageTask();
			mTask.setUrl(url); 
			mTask.setHandler(mHandler); 
			mTask.setMessageNumber(MSG_DOWN_IMG); 
			App.getService().addTask(mTask); 	
		}
	
	}
	
	public void setFilmItem(FilmItem fItem) {
		mFilmItem = fItem;
	}
	
	/**
	 * Clears the background so a placeholder background doesn't show around the bitmap.
	 */
	public void updateViews() {
		setImageBitmap(mBitmap);
		setBackgroundDrawable(null);
	}
	
}

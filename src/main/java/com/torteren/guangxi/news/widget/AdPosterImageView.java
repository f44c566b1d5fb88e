/*
 * Rotates images from a list of ads, loading each through the app service and showing it when the
 * bitmap returns on its handler. The list comes either from a request (setData with id and type,
 * kept only in "pic" mode) or directly. setMsgShowNext then shows one image once, or for two or
 * more starts a loop of MSG_SHOW_NEXT messages every 3000 ms while flagSlide is set. Visibility
 * changes and window attach and detach pause and resume that loop through the same message queue.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.AdInfo;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.ImageTask;
import com.dalnorix.core.epgapi.params.GetAdInfoParams;
import com.dalnorix.core.parser.sax.GetAdInfoSAXParser;

import java.util.ArrayList;

public class AdPosterImageView extends ImageView {
	private static final int MSG_DOWN_IMG = 1;
	private static final int MSG_SHOW_NEXT = 2;
	private static final int MSG_GET_AD_INFO = 3;
	
	private ArrayList<AdInfo> adInfos;
	
	/**
	 * Index of the next ad to load; it wraps to 0 once it reaches the list size.
	 */
	private int showingIndex = 0;
	
	/**
	 * Set only while a list of two or more ads is rotating; showNext does nothing without it.
	 */
	private boolean flagSlide = false;
	
	private OnPosterDownLoadListener downLoadListener;
	
	public AdPosterImageView(Context context) {
		super(context);
		initViews();
	}

	public AdPosterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setScaleType(ScaleType.FIT_XY);
		showingIndex = 0;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWN_IMG:
				if (msg.obj != null) {
					Bitmap mBitmap = (Bitmap) msg.obj;
					setImageBitmap(mBitmap);
				}
				break;
			case MSG_SHOW_NEXT:
				showNext();
				break;
			case MSG_GET_AD_INFO:
				if (msg.obj != null) {
					// Other modes are dropped. If nothing remains, setMsgShowNext ends the rotation
					// and shows nothing new.
					adInfos = filterList((ArrayList<AdInfo>)msg.obj);
					setMsgShowNext();
				}
				break;
			}
		};
	};

	private void showNext() {
		if(flagSlide){
			// With three ads, indices 0, 1 and 2 load in turn, then showingIndex is 3 and resets
			// to 0.
			if (showingIndex >= adInfos.size()) {
				showingIndex = 0;
			}
			ImageTask mTask = new ImageTask();
			mTask.setUrl(adInfos.get(showingIndex).url);
			mTask.setHandler(mHandler);
			mTask.setMessageNumber(MSG_DOWN_IMG);
			App.getService().addTask(mTask);
		
			showingIndex++;
			// Each pass queues the next one, so removing MSG_SHOW_NEXT is what stops the loop.
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT, 3000);
		}				
	}

	public void setData(int id, String type) {
		GetAdInfoParams api = new GetAdInfoParams(id, type);
		
		ApiTask task = new ApiTask();
		task.setApi(api);
		task.setCacheEnable(false);
		task.setHandler(mHandler);
		task.setMessageNumber(MSG_GET_AD_INFO);	    
		task.setParser(new GetAdInfoSAXParser<ArrayList<AdInfo>>());
		App.getService().addTask(task);
	}

	public void setData(ArrayList<AdInfo> infos) {
		adInfos = infos;
		
		setMsgShowNext();
		
	}

	private void setMsgShowNext() {
		// A new list ends the rotation of the one before it.
		flagSlide = false;
		mHandler.removeMessages(MSG_SHOW_NEXT);
		if(adInfos == null || adInfos.size() == 0) {
			return;
		}
		
		// The listener hears finish once a non-empty list arrives, before any of its images has
		// loaded.
		if(downLoadListener != null) {
			downLoadListener.finish();
		}
		
		if(adInfos.size() == 1){
			ImageTask mTask = new ImageTask();
			mTask.setUrl(adInfos.get(0).url);
			mTask.setHandler(mHandler);
			mTask.setMessageNumber(MSG_DOWN_IMG);
			App.getService().addTask(mTask);
		}else{			
			flagSlide = true;
			mHandler.sendEmptyMessage(MSG_SHOW_NEXT);
		}
	}
	
	public ArrayList<AdInfo> filterList(ArrayList<AdInfo> list) {
		ArrayList<AdInfo> needList = new ArrayList<AdInfo>();
		for(AdInfo info : list) {
			// Only entries whose mode is exactly "pic" are kept, in order, in a new list; the
			// input list is left as it was.
			if(TextUtils.equals("pic", info.mode)) {
				needList.add(info);
			}
		}
		return needList;
	}

	@Override
	public void setVisibility(int visibility) {
		// Becoming visible posts one immediate pass, which loads an image only while flagSlide is
		// set; any other visibility just cancels pending passes.
		if (visibility == View.VISIBLE) {
			mHandler.removeMessages(MSG_SHOW_NEXT);
			mHandler.sendEmptyMessage(MSG_SHOW_NEXT);
		} else {
			mHandler.removeMessages(MSG_SHOW_NEXT);
		}
		
		super.setVisibility(visibility);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The rotation stopped at detach starts again, as setVisibility starts it.
		if (getVisibility() == View.VISIBLE) {
			mHandler.removeMessages(MSG_SHOW_NEXT);
			mHandler.sendEmptyMessage(MSG_SHOW_NEXT);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeMessages(MSG_SHOW_NEXT);
		super.onDetachedFromWindow();
	}
	
	public void setOnPosterDownLoadListener(OnPosterDownLoadListener listener) {
		downLoadListener = listener;
	}
	
	public interface OnPosterDownLoadListener {
		public void finish();
	}
	


}

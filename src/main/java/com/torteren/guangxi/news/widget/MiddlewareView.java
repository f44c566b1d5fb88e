/*
 * Hosts one page at a time out of five pages that are created once and kept for reuse. setTargetUI
 * swaps the single child to the requested page, gives it its title and package id, and records it
 * as showingView. checkBack then uses showingView to pass the back key on to that page.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class MiddlewareView extends LinearLayout {
	/**
	 * Stays null until setTargetUI has shown a page, and while it is null checkBack returns false.
	 */
	private BaseView showingView = null;
	private BaseView mHomeView;
	private BaseView mVodView;
	private BaseView mLiveView;
	private BaseView mActiveView;
	private BaseView mMoreView;
	private Context mContext;


	public static final int VIEW_TYPE_HOME = 1;
	public static final int VIEW_TYPE_VOD = 2;
	public static final int VIEW_TYPE_LIVE = 3;
	public static final int VIEW_TYPE_ACTIVE = 4;
	public static final int VIEW_TYPE_MORE = 5;

	public MiddlewareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}

	public MiddlewareView(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	private void initViews() {
		setBackgroundColor(0xfff3f3f3);

		mHomeView = new HomeView(mContext);
		// The outer listener is read when the click happens, so setOnCheckMoreListener may be
		// called after construction. With no listener set, the click does nothing.
		mHomeView.setOnCheckMoreListener(new BaseView.OnCheckMoreListener() {
			@Override
			public void check() {
				if (mOnCheckMoreListener != null) {
					mOnCheckMoreListener.check();
				}
			}
		});

		mVodView = new VodView(mContext);
		mLiveView = new LiveView(mContext);
		mActiveView = new ActiveView(mContext);
		mMoreView = new MoreView(mContext);
	}

	/**
	 * Shows the page for the given view type.
	 *
	 * @param types one of the VIEW_TYPE_ constants
	 */
	public void setTargetUI(final int types, String package_id) {
		// Calling removeAllViews before addView keeps exactly one page attached. A types value
		// outside 1 to 5 changes nothing and leaves the current page and showingView as they were.
		if (types == VIEW_TYPE_HOME) {
			removeAllViews();
			addView(mHomeView);
			mHomeView.updataUI("资讯", package_id);
			showingView = mHomeView;

		} else if (types == VIEW_TYPE_VOD) {
			removeAllViews();
			addView(mVodView);
			mVodView.updataUI("视频", package_id);
			showingView = mVodView;

		} else if (types == VIEW_TYPE_LIVE) {
			removeAllViews();
			addView(mLiveView);
			mLiveView.updataUI("直播", package_id);
			showingView = mLiveView;

		} else if (types == VIEW_TYPE_ACTIVE) {
			removeAllViews();
			addView(mActiveView);
			mActiveView.updataUI("活动", package_id);
			showingView = mActiveView;

		} else if (types == VIEW_TYPE_MORE) {
			removeAllViews();
			addView(mMoreView);
			mMoreView.updataUI("更多", package_id);
			showingView = mMoreView;
		}
	}

	/**
	 * Passes the back key to the page being shown.
	 *
	 * @param event
	 */
	public boolean checkBack(KeyEvent event) {
		// Returns the shown page's own answer, or false when no page has been shown yet.
		boolean isReturn = false;
		if (showingView != null) {
			if (showingView instanceof BaseView) {
				isReturn = showingView.checkedBack(event);
			}
		}
		return isReturn;
	}

	private OnCheckMoreListener mOnCheckMoreListener;

	public void setOnCheckMoreListener(OnCheckMoreListener lis) {
		mOnCheckMoreListener = lis;
	}

	public interface OnCheckMoreListener {
		public void check();
	}
}

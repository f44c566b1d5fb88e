/*
 * Adds pull-down refresh and pull-up load-more around an inflated list by changing one value, the
 * header's top margin. At -mHeaderHeight the header sits hidden above; near 0 it shows; below
 * -mHeaderHeight the whole column shifts up, so the footer, placed after the content, comes into
 * view. Interception starts a gesture only at a list edge, onTouchEvent then tracks the finger,
 * and release either starts a refresh or springs back. A refresh locks further pulls until a
 * complete call runs resetViews.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.zongyi.R;

/**
 * 下拉刷新、上拉加载更多. 竖直排列: 头部(负的上边距藏在上方), 布局里的内容, 尾部(在高度之外).
 * 其中第一个 AdapterView 到顶时下拉、到底时上拉才由这里处理; 拉过头部或尾部的高度
 * 松手即回调监听, 直到 onHeaderRefreshComplete / onFooterRefreshComplete 才收回.
 * 内容应占满高度 (match_parent).
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView, mFooterView;
	private TextView mHeaderText, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private int mHeaderHeight, mFooterHeight;
	private AdapterView<?> mContentView;
	private int mTouchSlop;
	private int mDownY;
	/**
	 * Records which edge the current gesture is pulling; it is reset on every ACTION_DOWN and
	 * after release.
	 */
	private int mPullState = PULL_NONE;
	/**
	 * Set from a release that starts a refresh until resetViews runs; while it is true, startPull
	 * refuses new pulls.
	 */
	private boolean mRefreshing;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderHeight = App.OperationHeight(70);
		mFooterHeight = App.OperationHeight(70);

		mHeaderProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mHeaderText = new TextView(getContext());
		mHeaderView = buildBar(mHeaderProgress, mHeaderText);
		LayoutParams header_lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		header_lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, header_lp);

		mFooterProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		mFooterText = new TextView(getContext());
		mFooterView = buildBar(mFooterProgress, mFooterText);
		resetViews();
	}

	private View buildBar(ProgressBar progress, TextView text) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		LayoutParams progress_lp = new LayoutParams(App.OperationHeight(30), App.OperationHeight(30));
		progress_lp.rightMargin = App.OperationHeight(10);
		bar.addView(progress, progress_lp);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
		text.setTextColor(0xff666666);
		bar.addView(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added after inflation so the footer is the last child. Because the content fills the
		// height, the footer sits just below the visible area.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		for (int i = 0; i < getChildCount(); i++) {
			// Only the first AdapterView is watched for edges. With none at all, both edge checks
			// report the content as being at its edge.
			if (mContentView == null && getChildAt(i) instanceof AdapterView) {
				mContentView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	private boolean isContentTop() {
		AdapterView<?> list = mContentView;
		// An empty or missing list counts as being at the top. Otherwise item 0 must be the first
		// visible row and must not be scrolled past the top padding.
		return list == null || list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean isContentBottom() {
		AdapterView<?> list = mContentView;
		int count = list == null ? 0 : list.getChildCount();
		return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	private boolean startPull(int dy) {
		// Moves within the touch slop, and any move during a refresh, never start a pull, so taps
		// and small jitters still reach the list.
		if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		if (dy > 0 && isContentTop()) {
			mPullState = PULL_DOWN;
		} else if (dy < 0 && isContentBottom()) {
			mPullState = PULL_UP;
		}
		return mPullState != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true once a pull starts makes the framework send the rest of the gesture
			// to onTouchEvent instead of the list.
			return startPull(y - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		int dy = y - mDownY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE && !startPull(dy)) {
				return true;
			}
			if (mPullState == PULL_DOWN) {
				// The header follows half the finger distance and never rises above its hidden
				// position. If mHeaderHeight were 70, a 150-pixel drag gives -70 + 75 = 5, which
				// is at or past 0, so the refresh_up text shows.
				int margin = Math.max(-mHeaderHeight, -mHeaderHeight + dy / 2);
				setHeaderMargin(margin);
				mHeaderText.setText(margin >= 0 ? R.string.app_list_header_refresh_up
						: R.string.app_list_header_refresh_down);
			} else {
				// Pulling up pushes the margin below -mHeaderHeight by half the upward distance,
				// which shifts the content up and brings the footer in.
				setHeaderMargin(Math.min(-mHeaderHeight, -mHeaderHeight + dy / 2));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int margin = getHeaderMargin();
			if (mPullState == PULL_DOWN && margin >= 0) {
				mRefreshing = true;
				setHeaderMargin(0);
				mHeaderText.setText(R.string.app_list_header_refreshing);
				mHeaderProgress.setVisibility(View.VISIBLE);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (mPullState == PULL_UP && margin <= -mHeaderHeight - mFooterHeight) {
				mRefreshing = true;
				setHeaderMargin(-mHeaderHeight - mFooterHeight);
				mFooterText.setText(R.string.app_list_footer_loading);
				mFooterProgress.setVisibility(View.VISIBLE);
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else if (!mRefreshing) {
				resetViews();
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(e);
	}

	private int getHeaderMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = margin;
		mHeaderView.setLayoutParams(lp);
	}

	/** 收回头部和尾部, 回到未拉动的样子 */
	private void resetViews() {
		mRefreshing = false;
		setHeaderMargin(-mHeaderHeight);
		mHeaderText.setText(R.string.app_list_header_refresh_down);
		mHeaderProgress.setVisibility(View.GONE);
		mFooterText.setText(R.string.app_list_footer_more);
		mFooterProgress.setVisibility(View.GONE);
	}

	/**
	 * Both complete calls do the same full reset, so either one also ends a refresh started from
	 * the other edge.
	 */
	public void onHeaderRefreshComplete() {
		resetViews();
	}

	public void onFooterRefreshComplete() {
		resetViews();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}

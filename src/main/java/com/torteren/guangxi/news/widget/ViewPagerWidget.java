/*
 * Shows an auto-rotating banner: a pager of ViewPagerView pages with a translucent bottom strip
 * holding the film name and radio-button indicators. Callers add pages one at a time with setInfos
 * and then call updataCheckButton, which sets pageCount and starts rotation. Until then the
 * handler does nothing and the page listener's modulo fails. setInfos appends to three parallel
 * lists (mListViews, arrRB and arrName) together, so index i refers to the same film in each.
 * Rotation is a handler message that re-posts itself; it is removed on detach and posted again on
 * attach. Clicking a page starts MPlayer.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.gxtv.zongyi.MPlayer;

import java.util.ArrayList;

public class ViewPagerWidget extends FrameLayout {

	/**
	 * updataCheckButton and onAttachedToWindow remove pending copies of this message before
	 * posting, so only one rotation chain runs.
	 */
	private final int MSG_CHANGE_VIEWPAGER = 0x001;

	private Context mContext;
	private MyViewPager mViewPager;
	private TabsAdapter mTabsAdapter;
	private RadioGroup rb_group;
	private ViewPagerView mImageView;
	private RadioButton rb;
	private ArrayList<View> mListViews;
	/**
	 * Stays 0 until updataCheckButton runs; while it is 0 the handler neither moves pages nor
	 * re-posts.
	 */
	private int pageCount = 0;
	/**
	 * The pager position, set by onPageSelected and advanced by the handler.
	 */
	private int currentItem;
	private ArrayList<RadioButton> arrRB;
	private TextView name_tv;
	private ArrayList<String> arrName;

	public ViewPagerWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	public ViewPagerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public ViewPagerWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
	}

	// Advances to the next page every 3 seconds
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHANGE_VIEWPAGER:
				// With no pages the message is not re-posted, so the chain ends until
				// updataCheckButton or an attach restarts it.
				if(pageCount>0){
					// With 3 pages at item 2: (2+1)%3 = 0, so the indicator wraps back to the
					// first page.
					int index = (mViewPager.getCurrentItem()+1)%pageCount;
					arrRB.get(index).setChecked(true);
					// Advanced with the same wrap, using the page list size.
					currentItem = (currentItem + 1) % mListViews.size();
					mViewPager.setCurrentItem(currentItem);
					// An empty name, stored for a null film, leaves the previous name on screen.
					if (!TextUtils.isEmpty(arrName.get(index))) {
						name_tv.setText(arrName.get(index));
					}
					sendEmptyMessageDelayed(MSG_CHANGE_VIEWPAGER, 3000);	
				}
				break;
			}
		};
	};

	private void initViews() {
		mTabsAdapter = new TabsAdapter();
		FrameLayout.LayoutParams vp_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mViewPager = new MyViewPager(mContext);
		mViewPager.setAdapter(mTabsAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		addView(mViewPager, vp_lp);

		// A strip 45 scaled units high at the bottom, with a 50% black background, stacking the
		// name above the indicators.
		FrameLayout.LayoutParams bl_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, App.OperationHeight(45));
		bl_lp.gravity = Gravity.BOTTOM;
		LinearLayout bottom_layout = new LinearLayout(mContext);
		bottom_layout.setGravity(Gravity.CENTER);
		bottom_layout.setOrientation(LinearLayout.VERTICAL);
		bottom_layout.setBackgroundColor(0x80000000);
		bottom_layout.setPadding(App.OperationHeight(40), 0, App.OperationHeight(40), 0);
		name_tv = new MarqueeTextView(mContext);
		name_tv.setTextColor(0xffffffff);
		name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(21));
		bottom_layout.addView(name_tv);
		LinearLayout.LayoutParams in_lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		in_lp.gravity = Gravity.CENTER;
		rb_group = new RadioGroup(mContext);
		rb_group.setOrientation(LinearLayout.HORIZONTAL);
		bottom_layout.addView(rb_group,in_lp);
		addView(bottom_layout, bl_lp);
		arrRB = new ArrayList<RadioButton>();
		arrName = new ArrayList<String>();
	}

	/**
	 * The constructor creates the outer mListViews, so the list exists as soon as initViews builds
	 * the adapter. addView only appends; the adapter is notified in updataCheckButton.
	 */
	private class TabsAdapter extends PagerAdapter {

		public TabsAdapter(){
			mListViews = new ArrayList<View>();
		}

		public void addView(View view) {
			mListViews.add(view);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// An empty list returns null instead of indexing out of range.
			if (mListViews != null && mListViews.size() > 0) {
				((ViewPager) container).addView(mListViews.get(position));
				return mListViews.get(position);
			} else {
				return null;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			// Each page view is its own key, so the view is compared directly with the object
			// returned by instantiateItem.
			return view.equals(arg1);
		}

	}

	/**
	 * On every touch event it asks the parent not to intercept, so swipes reach the pager even
	 * inside a scrolling container.
	 */
	public class MyViewPager extends ViewPager {

		public MyViewPager(Context context) {
			super(context);
		}

		public MyViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			this.getParent().requestDisallowInterceptTouchEvent(true);
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * Adds one page, one indicator and one name. A null film gets an empty name and no image URL.
	 * The page does not appear until updataCheckButton is called.
	 */
	public void setInfos(FilmItem fItem) {
		mImageView = new ViewPagerView(mContext);
		mImageView.setBackgroundDrawable(new BitmapDrawable(BitmapCache.getInstance(mContext).getBitmapFromCache("dahaibao.png")));
		rb = new  IndicatorRadioButton(mContext);
		if(fItem!=null){
			mImageView.setUrl(fItem.normal_img_url);
			arrName.add(fItem.film_name);
		}else{
			arrName.add("");
		}
		mImageView.setFilmItem(fItem);
		mImageView.setOnClickListener(new ViewPagerView.IClickListener() {

			@Override
			public void click(FilmItem fItem) {
				// Copies the clicked film's id, type and name into player params; both the params
				// and the film go into the bundle under "player".
				PlayerIntentParams par = new PlayerIntentParams();
				par.video_id = fItem.video_id;
				par.video_type = fItem.video_type;
				par.title = fItem.film_name;
				Intent intent = new Intent().setClass(mContext, MPlayer.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("video_infos", par);
				bundle.putSerializable("film_item", fItem);
				intent.putExtra("player", bundle);
				mContext.startActivity(intent);

			}
		});

		mTabsAdapter.addView(mImageView);
		rb_group.addView(rb);
		arrRB.add(rb);
	}

	public void updataCheckButton(){
		// Sets pageCount to the number of indicators.
		pageCount = (arrRB.size()>0)?arrRB.size():0;
		mHandler.removeMessages(MSG_CHANGE_VIEWPAGER);
		// Posted with no delay, so the pager moves to the next page right away and then every 3
		// seconds.
		mHandler.sendEmptyMessage(MSG_CHANGE_VIEWPAGER);
		mTabsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The rotation stopped at detach goes on; the handler turns pages only once there are some.
		mHandler.removeMessages(MSG_CHANGE_VIEWPAGER);
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_VIEWPAGER, 3000);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops rotation so the handler does not touch the pager after detach.
		mHandler.removeMessages(MSG_CHANGE_VIEWPAGER);
		super.onDetachedFromWindow();
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		boolean isSroll;
		@Override
		public void onPageSelected(int position) {
			// If updataCheckButton has not run yet, pageCount is 0 and the modulo throws. The
			// catch keeps page selection from crashing.
			currentItem = position;
			try {
				int index = currentItem%pageCount;
				arrRB.get(index).setChecked(true);
				if (!TextUtils.isEmpty(arrName.get(index))) {
					name_tv.setText(arrName.get(index));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int index) {

		}
	};


}

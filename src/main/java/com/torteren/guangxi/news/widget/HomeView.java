/*
 * Home tab. On the first updataUI it asks the App service for the topic's column names, and the
 * reply comes back on mHandler as message 1. Each name gets a tab label in a horizontal strip and
 * a NewsListFragment page in the ViewPager. Both lists are filled at the same index, so label i
 * and page i belong together. Tapping a label switches to its page. Selecting a page highlights
 * its label and scrolls the strip. The first update also fills two poster slots.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.epgapi.params.GetTopicItemParams;
import com.dalnorix.core.parser.sax.GetTopicItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.R;
import com.dalnorix.gxtv.zongyi.fragment.NewsListFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeView extends BaseView {

	private Context mContext;
	private LinearLayout channelColumnLayout;
	private HorizontalScrollView scrollView;
	/**
	 * Indexed in step with fragmentsList; both are filled only by initHorizontalText.
	 */
	private List<TextView> textViews;
	
	private AdposterWidget adposterWidget;
	
	private ViewPager mPager;
	
	private ArrayList<NewsListFragment> fragmentsList;
	/**
	 * Index of the selected page. It is updated by onPageSelected and read when the strip is first
	 * built.
	 */
	private int pos;
	
	public HomeView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}
	
	private void initViews() {

		setContentView(R.layout.view_home);
		channelColumnLayout = (LinearLayout) findViewById(R.id.channel_column_layout);
		scrollView = (HorizontalScrollView) findViewById(R.id.channel_scroll_view);
		textViews = new ArrayList<TextView>();
		mPager = (ViewPager)findViewById(R.id.vPager_fragment_layout);
		
		fragmentsList = new ArrayList<NewsListFragment>();
		
		adposterWidget = (AdposterWidget) findViewById(R.id.home_adposter);
	}
	
	private void initData() {
		// With cache enabled the reply may come from cache. Either way it arrives on mHandler as
		// message 1, the number the handler's switch expects.
		GetTopicItemParams api = new GetTopicItemParams("广西综艺","gxtv_gxzx", "1000", 0, 20, null);  
		ApiTask task = new ApiTask(); 
		task.setApi(api); 
		task.setParser(new GetTopicItemSAXParser<>()); 
		task.setCacheEnable(true); 
		task.setHandler(mHandler); 
		task.setMessageNumber(1); 
		App.getService().addTask(task);
	}
	
	/**
	 * Makes updataUI load columns and posters only once in this view's life.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void updataUI(String packet_name,String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = "+packet_id+" / packet_name = "+packet_name);
		if (isFirst) {
			isFirst = false;
			initData();
			
			// One poster goes through the base class and the other through the widget, and both
			// slots are then reported.
			setPosterImage(269,"app");
			adposterWidget.upDataView(270,"app");
			reportPosterInfo(269);
			reportPosterInfo(270);
		}
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// The parser's result is taken to be a list of column names.
					LinkedList<String> strings = (LinkedList<String>) msg.obj;
					
					int len = strings.size(); 
					if (len != 0) {
						// move the "头条" column to the front
						int headlineIndex = -1;
						for (int i = 0 ; i < strings.size(); i++) {
							if (strings.get(i).equals("头条")) {
								headlineIndex = i;
								break;
							}
						}
						if (headlineIndex >= 0) {
							strings.remove(headlineIndex);
							strings.add(0, "头条");
						}
						
						// Each name adds one label and one fragment at index i, so the click
						// listener for label i pages to fragment i.
						for(int i = 0 ; i < strings.size(); i++) {
							initHorizontalText(strings.get(i), i);
						}
						// The adapter holds this same fragmentsList, not a copy. mContext must be
						// a FragmentActivity to supply the fragment manager.
						mPager.setAdapter(new NewsListFragmentPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager(), fragmentsList));
						mPager.setOnPageChangeListener(new NewsListOnPageChangeListener());
						// pos is still 0 here on first load, so the first column, "头条" when there
						// is one, starts highlighted.
						selectedTextStyle(textViews.get(pos));
					}
					
					
				}
				
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Label width is a scaled 70 with a margin of 3 on each side. The index is fixed in the
	 * listener when the label is made.
	 */
	private void initHorizontalText(String name , int index) {
		
		LinearLayout.LayoutParams layout_lp = new LinearLayout.LayoutParams(App.OperationHeight(70),App.OperationHeight(35));
		layout_lp.leftMargin = App.OperationHeight(3);
		layout_lp.rightMargin = App.OperationHeight(3);
		
		TextView textView = new TextView(mContext);
		NewsListOnClickListener mOnClickListener = new NewsListOnClickListener(index);
		textView.setText(name);
		textView.setGravity(Gravity.CENTER);
		defaultTextStyle(textView);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
		textView.setOnClickListener(mOnClickListener);
		
		channelColumnLayout.addView(textView, layout_lp);
		textViews.add(textView);
		
		fragmentsList.add(NewsListFragment.newInstance(name));
	}
	

	private void defaultTextStyle(TextView textView) {
		textView.setTextColor(0xff878787);
		// The background is cleared so that a label that was selected loses its grey fill.
		textView.setBackgroundDrawable(null);
	}
	
	private void selectedTextStyle(TextView textView) {
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(0xff8a8a8a); 
	}
	
	public class NewsListOnClickListener implements View.OnClickListener {
		
		/**
		 * Page this label opens; it matches the label's position in the strip.
		 */
		private int index = 0;
		
		public NewsListOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}
	
	public class NewsListOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {



		}

		/**
		 * Restyles every label and highlights only the selected one, so the previous highlight is
		 * cleared without tracking which label it was. The strip then scrolls so that a scaled 81
		 * past the label's left edge meets the strip's right edge, roughly the label's width plus
		 * margins. Example: label x 500, strip width 480 gives a scroll to 101. For early labels
		 * the target is negative, and smoothScrollTo clamps it to 0.
		 */
		@Override
		public void onPageSelected(int position) {
			pos = position;
			for (int i=0; i<textViews.size(); i++) {
				defaultTextStyle(textViews.get(i));
				if (i == position) {
					selectedTextStyle(textViews.get(i));
				}
			}
			
			int scrollViewWidth = scrollView.getWidth();
			int viewWidth = App.OperationHeight(81);
			
			View childeView = channelColumnLayout.getChildAt(position);
			
			if (childeView != null) {
				int childViewPositon = (int) childeView.getX();
				scrollView.smoothScrollTo(childViewPositon + viewWidth - scrollViewWidth, 0);
			}
		}
		
	}
	
	/**
	 * Serves pages straight from the shared fragment list, by index.
	 */
	public class NewsListFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<NewsListFragment> fragmentsList;

		public NewsListFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public NewsListFragmentPagerAdapter(FragmentManager fm,
				ArrayList<NewsListFragment> fragments) {
			super(fm);
			this.fragmentsList = fragments;
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Defers to the base class, which reports every page as unchanged.
			int result = super.getItemPosition(object);
			return result;
		}
	}
	
	
}

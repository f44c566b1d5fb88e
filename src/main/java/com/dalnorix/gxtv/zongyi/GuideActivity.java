/*
 * Shows a swipeable four-page guide and closes itself when an invisible button on the last page is
 * tapped. onCreate inflates the layout and finds the LinearLayout that hosts the pager.
 * initLoadingViews then builds three cropped image pages and a fourth page whose background is
 * another cached bitmap, and adds them to the inner TabsAdapter in that order. The adapter keeps
 * every page view alive in its list and only attaches or detaches views as the ViewPager asks, so
 * page order is insertion order.
 */
package com.dalnorix.gxtv.zongyi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.ei.app.application.App;
import com.dalnorix.core.http.BitmapCache;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private LinearLayout mainLayout;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mContext = this;
		mainLayout = (LinearLayout) findViewById(R.id.guide);
		initLoadingViews();
	}

	/**
	 * The pager gets its adapter first and is attached to mainLayout only at the end, after all
	 * four pages are in the list.
	 */
	private void initLoadingViews() {
		ViewPager mViewPager = new ViewPager(mContext);
		TabsAdapter tabAdapter = new TabsAdapter();
		mViewPager.setAdapter(tabAdapter);

		// Each page image is looked up in BitmapCache by file name. CENTER_CROP fills the whole
		// page and trims the edges that overflow.
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView
				.setImageBitmap(BitmapCache.getInstance(mContext)
						.getBitmapFromCache("loading_1.jpg"));
		tabAdapter.addView(imageView);

		ImageView imageView1 = new ImageView(this);
		imageView1.setScaleType(ScaleType.CENTER_CROP);
		imageView1
				.setImageBitmap(BitmapCache.getInstance(mContext)
						.getBitmapFromCache("loading_2.jpg"));
		tabAdapter.addView(imageView1);

		ImageView imageView2 = new ImageView(this);
		imageView2.setScaleType(ScaleType.CENTER_CROP);
		imageView2
				.setImageBitmap(BitmapCache.getInstance(mContext)
						.getBitmapFromCache("loading_3.jpg"));
		tabAdapter.addView(imageView2);

		// The last page lays its children out bottom-centre above a bottom padding of
		// App.OperationHeight(60), which puts the button near the lower edge of the background
		// image.
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		layout.setPadding(0, 0, 0, App.OperationHeight(60));
		layout.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"loading_4.jpg")));
		// The button is full width and App.OperationHeight(90) tall. Its transparent background
		// makes it an invisible tap area over the image.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				App.OperationHeight(90));
		Button bt_new_page = new Button(mContext);
		bt_new_page.setBackgroundColor(Color.TRANSPARENT);
		bt_new_page.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GuideActivity.this.finish();
			}
		});
		layout.addView(bt_new_page, lp);
		tabAdapter.addView(layout);
		mainLayout.addView(mViewPager);
	}

	/**
	 * Serves a fixed, growing list of prebuilt views. A view's position in mListViews is its page
	 * index.
	 */
	private class TabsAdapter extends PagerAdapter {
		private ArrayList<View> mListViews;

		TabsAdapter() {
			mListViews = new ArrayList<View>();
		}

		/**
		 * notifyDataSetChanged keeps the pager's count in step with the list, because pages here
		 * are added after setAdapter.
		 */
		public void addView(View view) {
			mListViews.add(view);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view instance is reused each time, so it must have no parent when added.
			// destroyItem detaches it before any later re-add.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}
	}

}

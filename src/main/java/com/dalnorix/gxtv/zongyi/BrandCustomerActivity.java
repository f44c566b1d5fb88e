/*
 * Lists brand customers in a grid: onCreate builds the grid and its adapter, then queues a cached
 * ApiTask whose parsed list of IntroduceItem comes back to mHandler. The handler hides the
 * progress bar and either fills the adapter or shows the error tips view when the list is null or
 * empty. Tapping a cell opens AboutUsExtraActivity with the tapped item as the introduceItem
 * extra.
 */
package com.dalnorix.gxtv.zongyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.MediaVODImageView;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.IntroduceItem;
import com.dalnorix.core.epgapi.params.IntroduceParams;
import com.dalnorix.core.parser.sax.GetIntroduceSAXParser;

import java.util.ArrayList;

/**
 * 品牌客户
 */
public class BrandCustomerActivity extends BaseMoreActivity {
	private BrandCustomerAdapter brandCustomerAdapter;//品牌客户adapter
	
	private GridView brandCustomerView;//品牌客户显示表格

	private Context mContext;
	private ProgressBar mProgressBar;//获取详情程度条
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_customer);

		mContext = this;

		title.setTextContent("品牌客户");
		
		mProgressBar = (ProgressBar)findViewById(android.R.id.progress);
		brandCustomerView = (GridView)findViewById(R.id.brand_customer_grid);
		brandCustomerView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IntroduceItem introduceItem = (IntroduceItem) brandCustomerAdapter.getItem(position);
				Intent intent = new Intent(mContext, AboutUsExtraActivity.class);
				intent.putExtra("introduceItem", introduceItem);
				startActivity(intent);
			}
		});
		
		// The adapter is set before the request is queued, because the handler calls refreshInfo
		// on it when the result arrives.
		brandCustomerAdapter = new BrandCustomerAdapter();
		brandCustomerView.setAdapter(brandCustomerAdapter);
		addBrandCustomerData();
	}
	
	private void addBrandCustomerData(){
		IntroduceParams params = new IntroduceParams(3);

		ApiTask<ArrayList<IntroduceItem>> apiTask = new ApiTask<ArrayList<IntroduceItem>>();
		apiTask.setApi(params);

		apiTask.setCacheEnable(true);
		apiTask.setHandler(mHandler);
		// handleMessage acts only on what value 1, so this number and its case label must match.
		apiTask.setMessageNumber(1);

		apiTask.setParser(new GetIntroduceSAXParser<ArrayList<IntroduceItem>>());

		App.getService().addTask(apiTask);
	}
	
	private class BrandCustomerAdapter extends BaseAdapter{
		
		private ArrayList<IntroduceItem> introduceItems = new ArrayList<IntroduceItem>();
		
		public BrandCustomerAdapter(){
			super();
			if (introduceItems != null) {
				introduceItems.clear();
			}
		}
		/**
		 * A null list is ignored and the old items stay; otherwise the contents are replaced and
		 * the grid redrawn.
		 */
		public void refreshInfo(ArrayList<IntroduceItem> items) {
			if (items != null) {
				introduceItems.clear();
				introduceItems.addAll(items);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return introduceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return introduceItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MediaVODImageView meidaItem;
			// A recycled cell is cast back to MediaVODImageView, which holds because this adapter
			// creates no other view type.
			if (convertView != null) {
				meidaItem = (MediaVODImageView) convertView;
			} else {
				meidaItem = new MediaVODImageView(mContext);
			}
			meidaItem.updataViews(introduceItems.get(position));
			return meidaItem;
		}
		
	}
	
	private void showTips() {
		View v = findViewById(R.id.error_tips);
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * Created as a field, the handler binds to the looper of the thread building the activity, so
	 * results are handled on the UI thread where views may be touched.
	 */
	private Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mProgressBar.setVisibility(View.GONE);
				if(msg.obj != null){
					ArrayList<IntroduceItem> introduceItemArrayList = (ArrayList<IntroduceItem>) msg.obj;
					// An empty list is treated like a failed load: the tips view shows and the
					// adapter keeps its previous contents.
					if (introduceItemArrayList.size() == 0) {
						showTips();
					}else {
						brandCustomerAdapter.refreshInfo(introduceItemArrayList);
					}
				}else {
					showTips();
				}
				
				break;
			default:
				break;
			}
		};
	};

}

/*
 * Shows a pull-to-refresh list of information items for one category, given as "sign", with an
 * image carousel above it. Each load builds an ApiTask and hands it to the app service, and the
 * result comes back to mHandler with msg.what set to the request type. A load-more response is
 * appended to the list, while a header-refresh response replaces it. currentPage and pageSize are
 * shared between the pull callbacks and the handler: the handler advances currentPage after each
 * appended page and records the page count, and a pull-up asks for more only while currentPage is
 * below pageSize.
 */
package com.dalnorix.gxtv.zongyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.HomeListItem;
import com.torteren.guangxi.news.widget.PullToRefreshView;
import com.torteren.guangxi.news.widget.ViewPagerWidget;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.domain.InfomationStruct;
import com.dalnorix.core.epgapi.params.SearchInformationParams;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.parser.sax.GetInfomationItemSAXParser;
import com.dalnorix.gxtv.zongyi.HomeListDetailsActivity;
import com.dalnorix.gxtv.zongyi.R;

import java.io.File;
import java.util.ArrayList;

public class NewsListFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	
	private View view;
	private String sign;
	private boolean isFirstInitHead = true;
	
	/**
	 * These two values are passed to setMessageNumber and come back as msg.what, so they select
	 * the branch in mHandler.
	 */
	private final int REQUEST_LISTVIEW_INFO = 0;
	private final int REFRESH_LISTVIEW = 1;
	private PullToRefreshView mPullToRefreshView;
	
	private int currentPage = 0;
	private static final int UPDATA_COUNT = 10;
	private int pageSize = 0;
	
	private ViewPagerWidget mViewPagerWidget;
	private ListView homeListView;
	private HomeListAdapter homeListAdapter;
	private TextView notFound;
	
	/**
	 * The sign travels in the fragment arguments rather than a field, so it is still there when
	 * the framework re-creates the fragment; onCreate reads it back.
	 */
	public static NewsListFragment newInstance(String sign){
		NewsListFragment newsListFragment = new NewsListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("sign", sign);
		newsListFragment.setArguments(bundle);
		return newsListFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sign = (String) getArguments().getSerializable("sign");
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paging state is reset before the views are built, because the view can be rebuilt while
		// this instance and its fields live on; upDateUI then requests page 0 into the new
		// adapter.
		view = inflater.inflate(R.layout.news_list_item,container, false);
		recoverDefault();
		initViews();
		upDateUI();
		return view;
	}
	
	public void upDateUI() {
		initItemList(currentPage, UPDATA_COUNT, 0);
	}
	
	private void recoverDefault(){
		isFirstInitHead = true;
		currentPage = 0;
	}
	
	/**
	 * cPage is a page index, count is the number of items per page, and type becomes msg.what on
	 * the reply; responses are cached unless this is a refresh.
	 */
	private void initItemList(int cPage, int count, int type) {
		SearchInformationParams api = new SearchInformationParams("广西综艺", cPage,
				count, "gxtv_gxzx", null, "info_type",sign);
		IXmlParser<InfomationStruct> parser = new GetInfomationItemSAXParser<InfomationStruct>();
		ApiTask task = new ApiTask();
		task.setApi(api);
		task.setParser(parser);
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		task.setMessageNumber(type);
		// a refresh drops the cached response so fresh data is fetched
		if(type == REFRESH_LISTVIEW){
			String fileName = task.getApi().getCacheFileName();
			if (fileName != null) {
				File cacheFile = new File(App.TEMP_FILE_PATH + File.separator + fileName);
				cacheFile.delete();
			}
		}
		App.getService().addTask(task);
		
	}
	
	private void initViews() {
		LinearLayout.LayoutParams vp_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.OperationHeight(209));
		mViewPagerWidget = (ViewPagerWidget)view.findViewById(R.id.home_viewpager);
		mViewPagerWidget.setLayoutParams(vp_lp);
		
		homeListView = (ListView)view.findViewById(R.id.home_listview);
		homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The item id is passed as the "id" extra to the detail screen.
				InfomationItem infomationItem = homeListAdapter.getItem(arg2);
				if(infomationItem != null){
					Intent intent = new Intent().setClass(getActivity(), HomeListDetailsActivity.class);
					intent.putExtra("id", infomationItem.id);
					getActivity().startActivity(intent);
				}
			}
		});
		homeListAdapter = new HomeListAdapter();
		homeListView.setAdapter(homeListAdapter);
		
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		notFound = (TextView)view.findViewById(R.id.news_not_found);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reloads everything shown so far in one request from page 0. For example, after three
		// pages currentPage is 3, so 30 items are fetched and the list keeps its length; before
		// any page has loaded it fetches 10.
		int page = currentPage == 0 ? 1 : currentPage;
		initItemList(0, UPDATA_COUNT * page, REFRESH_LISTVIEW);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageSize holds the page count (pages of UPDATA_COUNT) from the latest response. It stays 0
		// until the first reply arrives, so a pull-up before then only closes the footer.
		if(currentPage < pageSize){
			initItemList(currentPage, UPDATA_COUNT, REQUEST_LISTVIEW_INFO);
		}else{
			// With no pages left, the footer is closed after a one second delay.
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}, 1000);
		}
		
	}
	
	/**
	 * The no-argument Handler is bound to the Looper of the thread that constructs the fragment,
	 * so replies are handled there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			InfomationStruct infomationStruct;
			switch (msg.what) {
			case REQUEST_LISTVIEW_INFO:
				// 加载更多
				if(msg.obj != null){

				infomationStruct = (InfomationStruct)msg.obj;
				// This page count is what onFooterRefresh compares currentPage against.
				pageSize = infomationStruct.count_page;
				//如果有，将轮播条显示出来
				if(isFirstInitHead){
					int filmSize = infomationStruct.listFilmItems.size();
					if(filmSize > 0){
						mViewPagerWidget.setVisibility(View.VISIBLE);
						for(int i = 0;i<filmSize;i++){
							mViewPagerWidget.setInfos(infomationStruct.listFilmItems.get(i));
						}
						mViewPagerWidget.updataCheckButton();
					}
					// The flag is cleared even when there are no carousel items, so the carousel
					// is filled at most once per view creation.
					isFirstInitHead = false;
				}
				
				ArrayList<InfomationItem> arrFilm = infomationStruct.listInfomation;
				// The not-found text reflects only this response's list, not the rows already
				// shown.
				if(arrFilm.size() > 0){
					notFound.setVisibility(View.GONE);
				}else{
					notFound.setVisibility(View.VISIBLE);
				}
				homeListAdapter.addInfoList(arrFilm);
				// currentPage advances only on a non-null reply, so a failed load asks for the
				// same page again on the next pull-up.
				currentPage ++;
				
				}else{
					notFound.setVisibility(View.VISIBLE);
				}
				// The footer is closed in every case, including a null reply.
				mPullToRefreshView.onFooterRefreshComplete();
				
				break;
			case REFRESH_LISTVIEW:
				// 刷新
				if(msg.obj != null){
					notFound.setVisibility(View.GONE);
					infomationStruct = (InfomationStruct)msg.obj;
					// count_page is for the refresh's larger page size; count pages of UPDATA_COUNT instead
					pageSize = (infomationStruct.count_num + UPDATA_COUNT - 1) / UPDATA_COUNT;
					ArrayList<InfomationItem> arrFilm2 = infomationStruct.listInfomation;
					if(arrFilm2.size() > 0){
						notFound.setVisibility(View.GONE);
					}else{
						notFound.setVisibility(View.VISIBLE);
					}
					
					// The list is replaced but currentPage is left unchanged, since the refresh
					// fetched currentPage pages' worth of items.
					homeListAdapter.refreshInfo(arrFilm2);
				}else{
					notFound.setVisibility(View.VISIBLE);
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Holds the rows. addInfoList appends and refreshInfo replaces, and both ignore a null list
	 * and notify the ListView.
	 */
	private class HomeListAdapter extends BaseAdapter{

		private ArrayList<InfomationItem> infomationItems = new ArrayList<InfomationItem>();
		
		public HomeListAdapter(){
			if(infomationItems != null){
				infomationItems.clear();
			}
		}
		
		public void addInfoList(ArrayList<InfomationItem> arrFilm){
			if(arrFilm != null){
				infomationItems.addAll(arrFilm);
				this.notifyDataSetChanged();
			}
		}
		
		public void refreshInfo(ArrayList<InfomationItem> arrFilm){
			if(arrFilm != null){
				infomationItems.clear();
				infomationItems.addAll(arrFilm);
				this.notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return infomationItems.size();
		}

		@Override
		public InfomationItem getItem(int position) {
			// A position past the end gives null, which the click listener checks before opening
			// the detail screen.
			return position < infomationItems.size() ? infomationItems.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HomeListItem homeListItem;
			// The recycled view is cast to HomeListItem because getView only ever returns that
			// type.
			if(convertView != null){
				homeListItem = (HomeListItem)convertView;
			}else{
				homeListItem = new HomeListItem(getActivity());
			}
			
			homeListItem.updataViews(infomationItems.get(position));
			
			return homeListItem;
		}
		
	}

}

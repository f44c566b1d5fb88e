/*
 * Shows a grid of films from one category together with ad posters. The first updataUI call queues
 * an ApiTask for the category. Its result comes back on mHandler as a CategoryInfo, whose items
 * are converted to FilmItem and appended to the grid adapter, and the progress bar is then hidden.
 * Later updataUI calls only refresh the grid. Tapping a cell opens FilmInfos for that film.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.CategoryInfo;
import com.dalnorix.core.domain.CategoryItem;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.epgapi.params.GetCategoryItemParams;
import com.dalnorix.core.parser.sax.GetCategoryItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.FilmInfos;
import com.dalnorix.gxtv.zongyi.R;

import java.util.ArrayList;

public class VodView extends BaseView {

	private final int UPDATA_FILM_ITEM = 0x001;
	private ProgressBar mProgressBar;
	private AdposterWidget adposterWidget;
	private VODGridAdapter mVODGridAdapter;
	private int pageSize = 0;
	/**
	 * Makes sure the category fetch and the poster setup happen only on the first updataUI call.
	 */
	private boolean isFirst = true;
	private Context mContext;

	public VodView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews(){
		setContentView(R.layout.view_vod);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);

		View view = findViewById(R.id.vod_space_top);
		// Sets the top spacer to a scaled height of 15.
		view.getLayoutParams().height = App.OperationHeight(15);

		mProgressBar = (ProgressBar) findViewById(android.R.id.progress);
		GridView mGridView = (GridView) findViewById(R.id.vod_grid);
		mVODGridAdapter = new VODGridAdapter();
		mGridView.setAdapter(mVODGridAdapter);
		mGridView.setOnItemClickListener(mItemClickListener);
		adposterWidget = (AdposterWidget) findViewById(R.id.vod_adposter);
	}


	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
			// The film is passed as a Parcelable under "film_item" inside the "film_infos" bundle.
			FilmItem f = (FilmItem) mVODGridAdapter.getItem(position);
			Intent intent = new Intent().setClass(mContext, FilmInfos.class);
			Bundle b = new Bundle();
			b.putParcelable("film_item", f);
			intent.putExtra("film_infos", b);
			mContext.startActivity(intent);
		}
	};



	/**
	 * Items only ever grow; addFilmList ignores a null list and notifies the grid after each
	 * append.
	 */
	private class VODGridAdapter extends BaseAdapter {

		private ArrayList<FilmItem> items;
		public VODGridAdapter(){
			items = new ArrayList<FilmItem>();
			if(items!=null){
				items.clear();
			}
		}

		public void addFilmList(ArrayList<FilmItem> arrFilm) {
			if(arrFilm!=null){
				items.addAll(arrFilm);
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MediaVODImageView meidaItem;
			// Reuses recycled cells; the cast holds because this adapter creates only
			// MediaVODImageView cells.
			if (convertView != null) {
				meidaItem = (MediaVODImageView) convertView;
			} else {
				meidaItem = new MediaVODImageView(mContext);
			}
			meidaItem.updataViews(items.get(position));
			return meidaItem;
		}

	}

	@Override
	protected void updataUI(String packet_name,String packet_id) {
		Logger.e("  ---> \u8ddf\u65b0\u4fe1\u606f = package_id = "+packet_id+" / packet_name = "+packet_name);
		if(!isFirst){
			// Later calls refresh the grid without fetching again.
			mVODGridAdapter.notifyDataSetChanged();
		}else{
			isFirst = false;
			addFilmList();
			// Ad ids 275 and 276 go to the inherited setPosterImage and to adposterWidget, and
			// each id is reported through reportPosterInfo.
			setPosterImage(275, "app");
			adposterWidget.upDataView(276, "app");
			reportPosterInfo(275);
			reportPosterInfo(276);
		}
	}

	private void addFilmList(){
		// The same category key is passed to the request params and to the parser.
		GetCategoryItemParams params = new GetCategoryItemParams("gxtv_gxzydb");

		ApiTask task = new ApiTask();
		task.setApi(params);
		task.setCacheEnable(true);
		task.setHandler(mHandler);
		// The parsed result arrives on mHandler with this message number.
		task.setMessageNumber(UPDATA_FILM_ITEM);
		task.setParser(new GetCategoryItemSAXParser<CategoryInfo>("gxtv_gxzydb"));
		App.getService().addTask(task);	
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_FILM_ITEM:
				// A null result changes nothing, and the progress bar stays visible.
				if(msg.obj != null){
					CategoryInfo categoryInfo = (CategoryInfo) msg.obj;
					ArrayList<FilmItem> items = new ArrayList<FilmItem>();
					for (CategoryItem categoryItem : categoryInfo.cList) {
						items.add(convertToFilm(categoryItem));
					}
					mVODGridAdapter.addFilmList(items);
					mProgressBar.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	/**
	 * Copies the name, video id, category id, create time and image URL (into small_img_url);
	 * video_type is always 0.
	 */
	public static FilmItem convertToFilm (CategoryItem item) {
		FilmItem filmItem = new FilmItem();
		filmItem.film_name = item.name;
		filmItem.video_id = item.video_id;
		filmItem.video_type = 0;
		filmItem.category_id = item.id;
		filmItem.create_time = item.create_time;
		filmItem.small_img_url = item.img_url;
		return filmItem;
	}
}

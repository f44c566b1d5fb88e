/*
 * Live tab. On the first updataUI it requests film items. The reply comes to mHandler as
 * UPDATA_FILM_ITEM, which shows the first film in the MediaInfosView and hides the progress bar.
 * The first update also fills two poster slots. isScrollOk is false while the request is pending.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.FilmItemStruct;
import com.dalnorix.core.epgapi.params.GetFilmItemParams;
import com.dalnorix.core.parser.sax.GetFilmItemSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.R;

public class LiveView extends BaseView {
	private final int UPDATA_FILM_ITEM = 1;
	private Context mContext;
	private MediaInfosView mMediaInfos;
	
	private ProgressBar mProgressBar;
	
	private AdposterWidget adposterWidget;
	
	public LiveView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.view_live);
		mMediaInfos = (MediaInfosView) findViewById(R.id.live_media_infos);
		mProgressBar = (ProgressBar) findViewById(android.R.id.progress);
		
		adposterWidget = (AdposterWidget) findViewById(R.id.live_adposter);
	}
	
	private boolean isFirst  = true;
	
	@Override
	protected void updataUI(String packet_name,String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = "+packet_id+" / packet_name = "+packet_name);
		// The film list and posters are loaded once per view, not on every update.
		if (isFirst) {
			isFirst = false;
			addFilmList();
			
			setPosterImage(278,"app");
			adposterWidget.upDataView(279,"app");
			reportPosterInfo(278);
			reportPosterInfo(279);
		}
	}
	   
	private void addFilmList()  {
		// Cleared before the request and set again by the handler once a reply arrives.
		isScrollOk = false;

		GetFilmItemParams params = new GetFilmItemParams("gxtv_gxzyzb","1000",0,1);
		
        ApiTask task = new ApiTask();
        task.setApi(params);
        task.setCacheEnable(true);
        task.setHandler(mHandler);
        task.setMessageNumber(UPDATA_FILM_ITEM);
        task.setParser(new GetFilmItemSAXParser<FilmItemStruct>()); 
        App.getService().addTask(task);

	}
 
	protected boolean isScrollOk = false;
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_FILM_ITEM:
				if (msg.obj != null) {
					
					FilmItemStruct filmStruct = (FilmItemStruct) msg.obj;
					// An empty list leaves the progress bar showing and the info view unfilled.
					if(filmStruct.filmList.size()>0){
						mMediaInfos.setInfos(filmStruct.filmList.get(0));
						mProgressBar.setVisibility(View.GONE);
					}

				}
				
				// Set even when the reply is null, so the flag marks the request as finished, not
				// as successful.
				isScrollOk = true;
				
				break;

			default:
				break;
			}
		}
		
	};

}

/*
 * Wraps each subclass layout in a shared info-screen frame with a title bar, and makes both the
 * title's back action and the Back key close the screen.
 */
package com.dalnorix.gxtv.zongyi;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewStub;

import com.torteren.guangxi.news.widget.TitleWidget;
import com.torteren.guangxi.news.widget.TitleWidget.OnClickBackListener;

/**
 * 直播、点播中的简介界面头部通用
 * 
 */
public class BaseInfosActivity extends Activity {
	public TitleWidget title;

	/**
	 * The subclass layout is inflated into the frame's ViewStub and title is bound here, so
	 * subclasses may use title only after calling this.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_base_infos);
		ViewStub vs = (ViewStub) findViewById(R.id.filminfos_desc);
		vs.setLayoutResource(layoutResID);
		vs.inflate();

		title = (TitleWidget) findViewById(R.id.filminfos_title);
		title.setOnClickBackListener(new OnClickBackListener() {

			@Override
			public void back() {
				finish();
			}
		});

		findViewById(R.id.filminfos_bg).setBackgroundColor(0xFFF3F3F3);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
}

/*
 * Gives the More screens a shared frame: a subclass layout goes into the frame's ViewStub, a title
 * bar sits on top, and the title's back action or the Back key finishes the activity.
 */
package com.dalnorix.gxtv.zongyi;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewStub;

import com.torteren.guangxi.news.widget.MoreTitleWidget;
import com.torteren.guangxi.news.widget.MoreTitleWidget.OnClickBackListener;

public class BaseMoreActivity extends FragmentActivity {
	public MoreTitleWidget title;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_base_more);
		ViewStub vs = (ViewStub) findViewById(R.id.base_more_desc);
		vs.setLayoutResource(layoutResID);
		vs.inflate();

		title = (MoreTitleWidget) findViewById(R.id.base_more_title);
		title.setOnClickBackListener(new OnClickBackListener() {

			@Override
			public void back() {
				finish();
			}
		});

		findViewById(R.id.base_more_bg).setBackgroundColor(0xFFF3F3F3);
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

/*
 * Base screen that other views extend. It provides a title bar, a ViewStub that subclasses fill
 * through setContentView, and spacer heights taken from App.OperationHeight. It also owns back-key
 * handling. When the title shows its back style, the back key clears that style and calls the
 * checkBack hook. Otherwise a first press shows a toast, and a second press within 800 ms finishes
 * MainActivity and exits the process. Poster reports are sent as fire-and-forget tasks through the
 * app service.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.epgapi.params.ReportPosterInfoParams;
import com.dalnorix.core.parser.sax.NullCallbackSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.MainActivity;
import com.dalnorix.gxtv.zongyi.R;

public class BaseView extends RelativeLayout {

	public TitleWidget title;
	private ViewStub layout_desc;
	private Context mContext;
	/**
	 * Mirrors the title's back style and decides whether the back key navigates inside the view or
	 * counts toward quitting.
	 */
	private boolean isShowBack;
	private OnCheckMoreListener mOnCheckMoreListener;
	private TitleWidget.OnClickBackListener mClickBackListener = new TitleWidget.OnClickBackListener() {
		@Override
		public void back() {
			showTitleBack(false);
			checkBack();
		}
	};
	/**
	 * 0 means no recent exit press; 1 means one came within the last 800 ms.
	 */
	private int quitCount = 0;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	/** 初始化控件 */
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.view_base, this);
		View space_title = findViewById(R.id.space_base_title);
		space_title.getLayoutParams().height = App.OperationHeight(69);
		layout_desc = (ViewStub) findViewById(R.id.base_layout_desc);
		View space_bottom = findViewById(R.id.space_base_bottom);
		space_bottom.getLayoutParams().height = App.OperationHeight(65);
		title = (TitleWidget) findViewById(R.id.base_title);
		title.setOnClickBackListener(mClickBackListener);
	}

	/** 设置推荐位图片 */
	protected void setPosterImage(int type, String hint) {
		title.setPosterImage(type, hint);
	}

	/** 用于显示或隐藏"返回"键 */
	protected void showTitleBack(boolean isShow) {
		isShowBack = isShow;
		title.showBackStyle(isShow);
	}

	/**
	 * Hook for subclasses, called after the back style has been cleared; does nothing here.
	 */
	protected void checkBack() {
		/** intentionally blank */
	}

	protected void checkMore() {
		if (mOnCheckMoreListener != null) {
			mOnCheckMoreListener.check();
		}
	}

	protected void setContentView(int resId) {
		layout_desc.setLayoutResource(resId);
		// A ViewStub can be inflated only once, so call this at most once per instance.
		layout_desc.inflate();
	}

	/** 用于发送推荐位数据报表 */
	protected void reportPosterInfo(int posterID) {
		ReportPosterInfoParams params = new ReportPosterInfoParams(posterID);
		ApiTask apiTask = new ApiTask();
		apiTask.setApi(params);
		// No cache and no handler: the reply goes to a null-callback parser and never reaches this
		// view.
		apiTask.setCacheEnable(false);
		apiTask.setHandler(null);
		apiTask.setParser(new NullCallbackSAXParser<>());
		App.getService().addTask(apiTask);

	}

	/** 用于更新界面 */
	protected void updataUI(String packet_name, String packet_id) {
		Logger.e(" ---> 父类收到消息 ！");
		requestLayout();
		requestFocus();
	}

	/**
	 * Returns true when a back key-down was handled, so callers can stop further dispatch.
	 * setKeyEvent below runs the same handling without returning a result.
	 */
	public boolean checkedBack(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isShowBack) {
				mClickBackListener.back();
			} else {
				endApp();
			}
			return true;
		} else {
			return false;
		}
	}

	public void setKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isShowBack) {
				mClickBackListener.back();
			} else {
				endApp();
			}
		}
	}

	private void endApp() {
		if (quitCount == 0) {
			Toast.makeText(mContext, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
			quitCount = 1;
			// A Handler created with no arguments binds to the calling thread's Looper, so the
			// reset runs on the UI thread after 800 ms.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					quitCount = 0;
				}
			}, 800);
		} else {
			if (mContext instanceof MainActivity) {
				((MainActivity) mContext).finish();
			}
			// System.exit ends the whole process right after finish is requested.
			System.exit(0);
		}
	}

	public void setOnCheckMoreListener(OnCheckMoreListener l) {
		mOnCheckMoreListener = l;
	}

	public interface OnCheckMoreListener {
		void check();
	}

}

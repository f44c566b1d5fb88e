/*
 * Main screen that hosts a content view and a navigation widget, and drives startup. onCreate
 * registers with the application for a service-ready callback, sends a statistics request on a
 * background thread, and shows either a first-run guide pager or a loading image. It also warns
 * when the device is offline or on mobile data. When the application reports success, an EPG
 * request task is queued on DownLoadService; its result comes back to mHandler, which passes the
 * packet to the navigation widget and slides the loading image away. Navigation choices are
 * forwarded to the content view through mChangeUI, and the back key is offered to the content view
 * first.
 */
package com.dalnorix.gxtv.zongyi;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ei.app.application.App;
import com.ei.app.application.App.RequestStateListener;
import com.torteren.guangxi.news.widget.ImageViewURL;
import com.torteren.guangxi.news.widget.MiddlewareView;
import com.torteren.guangxi.news.widget.MiddlewareView.OnCheckMoreListener;
import com.torteren.guangxi.news.widget.NaviWidget;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.EPGPacket;
import com.dalnorix.core.epgapi.params.IniEPGURLParams;
import com.dalnorix.core.epgapi.params.StatisticsAPI;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.http.HttpWrapper;
import com.dalnorix.core.parser.sax.IniEPGUrlSAXParser;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity {

	/**
	 * Message number given to the EPG ApiTask and matched in mHandler, so both must use this same
	 * value.
	 */
	private final int MESSAGE_GET_META_INFO = 0x01;
	private Context mContext;
	private RelativeLayout main_layout;
	private MiddlewareView mMiddlewareView;
	private NaviWidget mNaviWidget;
	private DownLoadService mDownLoadService = null;
	private ImageViewURL loading_image;
	/**
	 * True only on the first launch. It decides whether mHandler animates loading_image away, and
	 * loading_image is only looked up when this is false.
	 */
	private boolean isFirst = false;
	/**
	 * Remote image address handed to loading_image after the cached bitmap is shown.
	 */
	private String url = "http://media.example/ad/Zyappandroid.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Kept for the anonymous callbacks below. The application's request-state listener is then
		// registered, so its seccess or fail callback drives the EPG request or the exit path.
		mContext = this;

		((App) getApplication())
				.setOnRequestStateListener(requestStateListener);

		main_layout = (RelativeLayout) findViewById(R.id.main_activity);
		mMiddlewareView = (MiddlewareView) findViewById(R.id.news_middleware_view);
		mMiddlewareView.setOnCheckMoreListener(new OnCheckMoreListener() {

			@Override
			public void check() {
				// Asking for more content selects navigation position 2.
				checkNavi(2);
			}
		});

		mNaviWidget = (NaviWidget) findViewById(R.id.news_navi_view);
		mNaviWidget.setOnChangeUIListener(mChangeUI);

		
		// The statistics call can throw IOException, so it runs on its own thread rather than
		// delaying onCreate.
		new Thread(new Runnable() {

			@Override
			public void run() {
				sentStatistics();
			}
		}).start();
		
		
		// START_APP is empty only until it is saved just below. The first launch therefore builds
		// the guide pager, and every later launch shows the loading image instead.
		String start = App.getPreference("START_APP");
		if (TextUtils.isEmpty(start)) {
			isFirst = true;
			initFirstLoadingViews();
			App.savePreference("START_APP", "start");
		} else {
			isFirst = false;
			loading_image = (ImageViewURL) findViewById(R.id.home_loading);
			// The cached bitmap is shown at once, and setUrl supplies the remote image.
			loading_image.setImageBitmap(BitmapCache.getInstance(mContext).getBitmapFromCache("app_loading.png"));
			loading_image.setUrl(url);
		}
		// The offline dialog does not stop onCreate, so the mobile-data check still runs.
		if (!HttpWrapper.getInstance(getApplicationContext()).isOnline()) {
			onNetWorkDialog();
		}
		
		check3gNetWork();
	}
	/*
	 *判断是否正在使用2G/3G网络
	 */
	private void check3gNetWork() {
		NetworkInfo.State mobile;
		// The catch covers a failed lookup, such as getNetworkInfo returning null on a device with
		// no mobile network; the method then returns without a toast.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Both the connecting and the connected mobile states trigger the data-charge toast.
		if (mobile == State.CONNECTED || mobile == State.CONNECTING)
			Toast.makeText(mContext, "正在使用2G/3G网络,将产生流量计费由运行商收取。", Toast.LENGTH_SHORT).show();
	}
	
	private void sentStatistics(){
		StatisticsAPI statisticsAPI = new StatisticsAPI();
		try {
			// The returned status is discarded, and both exceptions are only printed, so the
			// thread ends quietly on failure.
			HttpWrapper.getInstance(mContext).getHttpStatus(statisticsAPI.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* 弹出程序提示框 */
	public void onNetWorkDialog() {

		Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle(getText(R.string.tips));
		mBuilder.setMessage(getText(R.string.no_network));
		mBuilder.setPositiveButton(getText(R.string.btR_name),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 打开系统网络设置
						if (Build.VERSION.SDK_INT > 10) {
							startActivity(new Intent(
									Settings.ACTION_SETTINGS));
						} else {
							startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
						}
						// After the settings screen is launched, the activity finishes and the
						// process exits.
						finish();
						System.exit(0);
					}
				});
		mBuilder.setNegativeButton(getText(R.string.cancel_name),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only finishes the activity, without exiting the process.
						finish();
					}
				});

		AlertDialog mDialog = mBuilder.create();
		mDialog.show();
	}

	public MiddlewareView getMiddlewareView() {
		return mMiddlewareView;
	}

	/**
	 * Set by the guide pager's page listener and read by its touch listener to tell whether the
	 * swipe is on the last page.
	 */
	private int currentIndex;

	@SuppressWarnings("deprecation")
	private void initFirstLoadingViews() {

		// The guide has four pages: three cropped images and a final layout whose click removes
		// the pager, which is placed on top of main_layout.
		final SlidePager mViewPager = new SlidePager(mContext);
		final TabsAdapter tabAdapter = new TabsAdapter();
		mViewPager.setAdapter(tabAdapter);

		ImageView imageView1 = new ImageView(this);
		imageView1.setScaleType(ScaleType.CENTER_CROP);
		imageView1.setImageBitmap(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("loading_1.png"));
		tabAdapter.addView(imageView1);

		ImageView imageView2 = new ImageView(this);
		imageView2.setScaleType(ScaleType.CENTER_CROP);
		imageView2.setImageBitmap(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("loading_2.png"));
		tabAdapter.addView(imageView2);

		ImageView imageView3 = new ImageView(this);
		imageView3.setScaleType(ScaleType.CENTER_CROP);
		imageView3.setImageBitmap(BitmapCache.getInstance(mContext)
				.getBitmapFromCache("loading_3.png"));
		tabAdapter.addView(imageView3);

		LinearLayout imageView4 = new LinearLayout(mContext);
		imageView4.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapCache.getInstance(mContext).getBitmapFromCache(
						"loading_4.png")));

		imageView4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				main_layout.removeView(mViewPager);
			}
		});
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Returning false leaves the event to the pager, so it still scrolls. Example: a touch
		// down at x 600 that moves to 450 gives 150 > 100; on index 3 of 4 pages, this removes the
		// pager.
		mViewPager.setOnTouchListener(new OnTouchListener() {

			private int lastX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					// 在最后一页向左滑动时关闭引导页
					if (lastX - event.getX() > 100) {
						// The count is 4 by the time any touch arrives, because imageView4 is
						// added before the pager is shown.
						if (currentIndex == tabAdapter.getCount() - 1) {
							main_layout.removeView(mViewPager);
						}
					}
					break;
				}
				return false;
			}
		});

		tabAdapter.addView(imageView4);
		main_layout.addView(mViewPager);
	}

	private RequestStateListener requestStateListener = new RequestStateListener() {

		@Override
		public void seccess() {
			Logger.e("mika: ---> service初始化完成！");
			mDownLoadService = DownLoadService.getInstance();
			
			// The request uses empty constructor arguments and a fixed user id value, and it is
			// parsed into an EPGPacket.
			IniEPGURLParams api = new IniEPGURLParams("", "");
			api.getNns_user_id().setValue("sample_android_phone1.0");
			IniEPGUrlSAXParser<EPGPacket> parser = new IniEPGUrlSAXParser<EPGPacket>();

			ApiTask task = new ApiTask();
			task.setApi(api);
			task.setParser(parser);
			// With caching off, each startup fetches fresh EPG data.
			task.setCacheEnable(false);
			// The parsed result is posted to mHandler as message MESSAGE_GET_META_INFO.
			task.setHandler(mHandler);
			task.setMessageNumber(MESSAGE_GET_META_INFO);
			mDownLoadService.addTask(task);
		}

		@Override
		public void fail() {
			Logger.e("mika: ---> service初始化失败！");
			// 提示
			Toast.makeText(mContext, "服务绑定失败！\n应用即将退出...",Toast.LENGTH_LONG).show();
			// The 3000 ms delay lets the long toast appear before the activity finishes and the
			// process exits.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
					System.exit(0);
				}
			}, 3000);
		}
	};

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_GET_META_INFO:

				// A non-null object means the request succeeded. A packet with an empty asset list
				// is only logged and is still passed to the navigation widget.
				if (msg.obj != null) {
					Logger.e("mika: ---> Home页面收到通知  - 初始化ok！");
					EPGPacket epgPacket = (EPGPacket) msg.obj;
					if (epgPacket == null
							|| epgPacket.listMediaAssetsPacket == null
							|| epgPacket.listMediaAssetsPacket.size() <= 0) {
						Logger.e("mika: ---> EPG请求数据不对！！！");
					}

					if (mNaviWidget != null) {
						// 设置NaviWidget栏目数据
						mNaviWidget.setEPGPacket(epgPacket);
					}

					// On a non-first launch, the loading image slides up by the full screen height
					// over 500 ms and is removed from the layout when the animation ends.
					if (!isFirst) {
						TranslateAnimation taOut = new TranslateAnimation(0,
								0, 0, -App.SCREEN_HEIGHT);
						taOut.setInterpolator(new AccelerateInterpolator());
						taOut.setDuration(500);
						loading_image.startAnimation(taOut);

						taOut.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								main_layout.removeView(loading_image);
							}
						});
					}

					Logger.e("mika: ---> 完成自动选择第一个包！");

				} else {
					// A null result is treated as failure and takes the same delayed exit path as
					// a failed service start.
					Logger.e("mika: ---> EPG请求失败  为 null值！！！");
					// 提示
					Toast.makeText(mContext, "业务数据请求失败！\n应用即将退出...",
							Toast.LENGTH_LONG).show();
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
							System.exit(0);
						}
					}, 3000);
				}
				break;
			}
		};
	};

	/**
	 * Pages are kept in insertion order. Each page view is its own key, so isViewFromObject is an
	 * identity check and destroyItem removes a page by its position.
	 */
	private class TabsAdapter extends PagerAdapter {

		private ArrayList<View> mListViews = new ArrayList<View>();

		public void addView(View view) {
			mListViews.add(view);
			// The pager is notified so it picks up the new count.
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inserted at index 0 of the container, and the view itself is returned as
			// the page key.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

	}

	/**
	 * Pager that swallows IllegalArgumentException from ViewPager's touch handling instead of
	 * letting it propagate.
	 */
	private class SlidePager extends ViewPager {

		public SlidePager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent arg0) {
			try {
				super.onInterceptTouchEvent(arg0);
			} catch (IllegalArgumentException ex) {
			}
			// It always returns false, so the pager never takes a gesture from a child; paging
			// happens in onTouchEvent only for touches the children leave unconsumed.
			return false;
		}

		@Override
		public boolean onTouchEvent(MotionEvent arg0) {
			boolean returnValue = false;
			try {
				// If the superclass throws, the touch is reported as not handled.
				returnValue = super.onTouchEvent(arg0);
			} catch (IllegalArgumentException ex) {
			}
			return returnValue;
		}
	}

	private void checkNavi(int posNumber) {
		mNaviWidget.setCheckedNavi(posNumber);
	}

	/**
	 * Back is offered to the content view first. A true result from checkBack consumes the key;
	 * otherwise normal handling, such as closing the activity, applies.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 监听Fragment
			if (mMiddlewareView != null) {
				if (mMiddlewareView.checkBack(event))
					return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Forwards each navigation selection, with its position and media asset id, to the content
	 * view.
	 */
	private NaviWidget.ChangeUI mChangeUI = new NaviWidget.ChangeUI() {

		@Override
		public void change(int posNumber, String mediaAssetsId) {

			mMiddlewareView.setTargetUI(posNumber, mediaAssetsId);
		}
	};

}

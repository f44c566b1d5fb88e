/*
 * Shows an article detail page in a WebView and lets embedded video go full screen. onCreate wires
 * the title bar and picks a zoom level from screen density. It sets a text size plus a matching
 * font-size query value, then loads a CMS page built from the "id" intent extra. The anonymous
 * WebChromeClient hides the main content and shows a full-screen container in landscape when the
 * page asks for a custom view, and restores portrait on hide. isFullScreen, shared with onKeyDown,
 * decides whether Back leaves full screen or closes the activity. CustomWebViewClient keeps
 * navigation inside the WebView and hides the spinner once a page finishes.
 */
package com.dalnorix.gxtv.zongyi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torteren.guangxi.news.widget.MoreTitleWidget;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.utils.Logger;

public class HomeListDetailsActivity extends Activity {
	private ProgressBar mProgressBar;
	private WebView webView;
	/**
	 * Set in onShowCustomView and cleared in onHideCustomView. onKeyDown reads it.
	 */
	private boolean isFullScreen = false;
	private MoreTitleWidget title;
	private WebChromeClient mChromeClient = new WebChromeClient() {
		// 视频播放相关的方法

		private View mCustomView;
		// Decoded from resources on first request, then reused for every video.
		private Bitmap mDefaultVideoPoster;
		private CustomViewCallback mCustomViewCallback;
		private View mVideoProgressView;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// The main content is hidden and landscape is requested before the check below, so
			// this happens even when a second view is refused.
			isFullScreen = true;
			findViewById(R.id.main_content).setVisibility(View.GONE);
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			// Only one custom view is shown at a time. A new request while one is up is declined
			// at once through its own callback.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				mCustomViewContainer.addView(view);
				mCustomView = view;
				mCustomViewCallback = callback;
				mCustomViewContainer.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {
			isFullScreen = false;
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// The null guard makes repeated hide calls harmless. The WebView's callback runs only
			// after the view has been detached and the container hidden.
			if (mCustomView != null) {
				mCustomView.setVisibility(View.GONE);
				mCustomViewContainer.removeView(mCustomView);
				mCustomView = null;
				mCustomViewContainer.setVisibility(View.GONE);
				mCustomViewCallback.onCustomViewHidden();
				findViewById(R.id.main_content).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			if (mDefaultVideoPoster == null) {
				mDefaultVideoPoster = BitmapFactory.decodeResource(
						getResources(), R.drawable.default_video_poster);
			}
			return mDefaultVideoPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			if (mVideoProgressView == null) {
				mVideoProgressView = LayoutInflater.from(
						HomeListDetailsActivity.this).inflate(
						R.layout.video_loading_progress, null);
			}
			return mVideoProgressView;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			HomeListDetailsActivity.this
					.setTitle(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The page reports progress as 0–100, and the window progress feature expects 0–10000.
			// For example, 50 becomes 5000.
			HomeListDetailsActivity.this
					.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
							newProgress * 100);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Every geolocation request is denied and the decision is not retained, so the page is
			// asked afresh each time.
			callback.invoke(origin, false, false);
		}
	};
	private FrameLayout mCustomViewContainer;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_list_details);
		mProgressBar = (ProgressBar) findViewById(android.R.id.progress);
		webView = (WebView) findViewById(R.id.home_list_details_webview);
		mCustomViewContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		title = (MoreTitleWidget) findViewById(R.id.base_more_title);
		title.setTextContent("资讯详情");
		title.setOnClickBackListener(new MoreTitleWidget.OnClickBackListener() {
			@Override
			public void back() {
				HomeListDetailsActivity.this.finish();
			}
		});
		findViewById(R.id.main_content).setBackgroundColor(0xfff3f3f3);
		// The id goes into the URL query exactly as received, without encoding.
		id = getIntent().getStringExtra("id");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// Low density maps to CLOSE, medium to MEDIUM, and high or above to FAR. Densities between
		// medium and high keep the WebView's default zoom.
		if (mDensity == DisplayMetrics.DENSITY_LOW) {
			webView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			webView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		} else if (mDensity >= DisplayMetrics.DENSITY_HIGH) {
			webView.getSettings().setDefaultZoom(ZoomDensity.FAR);
		}
		webView.setWebChromeClient(mChromeClient);
		webView.setWebViewClient(new CustomWebViewClient());
		// Settings 1, 2 and 3 choose both the WebView text size and the px value sent to the
		// server. Any other value leaves fontSize null, which Java string concatenation writes
		// into the URL as the text "null".
		switch (AppInfo.getFONT_SIZE()) {
		case 1:
			webView.getSettings().setTextSize(TextSize.SMALLER);
			fontSize = "30px";
			break;
		case 2:
			webView.getSettings().setTextSize(TextSize.NORMAL);
			fontSize = "34px";
			break;
		case 3:
			webView.getSettings().setTextSize(TextSize.LARGER);
			fontSize = "40px";
			break;
		default:
			break;
		}
		Logger.e("http://203.0.113.86/nn_cms/nn_cms_view/index.php?nns_template_type=100000&nns_template_id=100000&nns_page_name=zy_phone&nns_topic_item_id="
				+ id + "&nns_user_id=100000&nns_tag=27&nns_font_size=" + fontSize);
		webView.loadUrl("http://203.0.113.86/nn_cms/nn_cms_view/index.php?nns_template_type=100000&nns_template_id=100000&nns_page_name=zy_phone&nns_topic_item_id="
				+ id + "&nns_user_id=100000&nns_tag=27&nns_font_size=" + fontSize);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed here. In full screen it only hides the custom view through the
		// same path the page would use. Otherwise it closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFullScreen) {
				mChromeClient.onHideCustomView();
			} else {
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Assigned only by the switch in onCreate, before the URL is built.
	 */
	private String fontSize;

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this same WebView, and returning true keeps the system from
			// handling the URL itself.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs for every finished page, including later navigations. Nothing shows the
			// spinner again.
			mProgressBar.setVisibility(View.GONE);
		}
	}
}

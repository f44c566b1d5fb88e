/*
 * Shows one IntroduceItem, passed as a Serializable extra, by building a small HTML page from its
 * time, picture and description and loading it into a WebView. A missing extra leaves the layout
 * unfilled.
 */
package com.dalnorix.gxtv.zongyi;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalnorix.core.domain.IntroduceItem;

/**
 * 关于我们的详情页: 显示列表传来的 IntroduceItem (extra "introduceItem") 的图片、时间和简介.
 */
public class AboutUsExtraActivity extends BaseMoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_extra);
		IntroduceItem item = (IntroduceItem) getIntent().getSerializableExtra("introduceItem");
		if (item == null) {
			return;
		}
		title.setTextContent(item.title);
		StringBuilder html = new StringBuilder("<html><body>");
		if (!TextUtils.isEmpty(item.time)) {
			html.append("<p style=\"color:#999999\">").append(item.time).append("</p>");
		}
		if (!TextUtils.isEmpty(item.picture)) {
			// The picture URL is used exactly as given, with a null base URL, so it must be
			// absolute to load.
			html.append("<img src=\"").append(item.picture).append("\" style=\"width:100%\"/>");
		}
		if (item.description != null) {
			html.append("<div>").append(item.description).append("</div>");
		}
		html.append("</body></html>");
		WebView webView = (WebView) findViewById(R.id.about_us_extra_webview);
		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
	}

}

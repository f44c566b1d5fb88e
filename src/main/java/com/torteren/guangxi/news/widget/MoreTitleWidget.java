/*
 * Draws a title bar with centred text and an optional back button on the left that reports clicks
 * to an OnClickBackListener. The back button is built during construction only when the XML
 * attribute t_type_show equals TYPE_INFOS. Otherwise showBackStyle builds it the first time it is
 * asked to show it.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.zongyi.R;

public class MoreTitleWidget extends RelativeLayout {
	private Context mContext;
	public static final int TYPE_MAIN = 1;
	public static final int TYPE_INFOS = 2;
	/**
	 * Read only in the two-argument constructor used when inflating from XML. The other
	 * constructors leave it at 0, so they build no back button up front.
	 */
	private int showType;

	public MoreTitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		this.initVisws();
	}

	public MoreTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleWidget);
		showType = mTypedArray.getInteger(R.styleable.TitleWidget_t_type_show, 0);
		mTypedArray.recycle();
		this.mContext = context;
		this.initVisws();
	}

	public MoreTitleWidget(Context context) {
		super(context);
		this.mContext = context;
		this.initVisws();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Replaces the height set by the parent layout with a fixed one each time the view is
		// attached. This needs layout params to be present at that point.
		getLayoutParams().height = App.OperationHeight(61);
	}

	private TextView text;
	private Button bt_back;

	private void initVisws() {
		setBackgroundResource(R.drawable.title_more);

		LayoutParams title_text_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_text_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title_text_lp.topMargin = App.OperationHeight(10);
		text = new TextView(mContext);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(24));
		text.setTextColor(0xff909090);
		addView(text, title_text_lp);

		if (showType == TYPE_INFOS) {
			initBack();
		}
	}

	/**
	 * Shows or hides the back button, creating it on first use.
	 *
	 * @param show
	 */
	public void showBackStyle(boolean show) {
		if (show) {
			if (bt_back == null) {
				initBack();
			}
			bt_back.setVisibility(View.VISIBLE);
		} else {
			if (bt_back != null) {
				// INVISIBLE keeps the button laid out, so hiding it moves nothing; the centred
				// title is placed independently of it.
				bt_back.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Runs at most once per instance, because the constructor path and showBackStyle are its only
	 * callers and showBackStyle checks bt_back first.
	 */
	private void initBack() {
		LayoutParams back_lp = new LayoutParams(App.OperationHeight(71), App.OperationHeight(37));
		back_lp.leftMargin = App.OperationHeight(4);
		back_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		back_lp.topMargin = App.OperationHeight(8);
		bt_back = new Button(mContext);
		bt_back.setBackgroundResource(R.drawable.ic_back);
		addView(bt_back, back_lp);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is looked up when the click happens, so it can be set or replaced
				// after the button exists.
				if (clickBack != null) {
					clickBack.back();
				}
			}
		});
	}

	/**
	 * Sets the title text; empty text is ignored.
	 *
	 * @param str
	 */
	public void setTextContent(String str) {
		if (!TextUtils.isEmpty(str)) {
			text.setText(str);
		}
	}

	private OnClickBackListener clickBack;

	public void setOnClickBackListener(OnClickBackListener listener) {
		clickBack = listener;
	}

	public interface OnClickBackListener {
		public void back();
	}
}

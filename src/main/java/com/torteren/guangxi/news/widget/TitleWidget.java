/*
 * Builds a title bar in one of two styles picked by an XML attribute: the main style shows an ad
 * poster over the home background, and the details style adds a back button and hides the poster.
 * showBackStyle switches between the styles at runtime and creates the back button the first time
 * it is needed. The title text starts hidden and is shown with showTitleLogo(false). Back-button
 * clicks go to the listener set with setOnClickBackListener. All sizes are scaled through
 * App.OperationHeight.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.gxtv.zongyi.R;

public class TitleWidget extends RelativeLayout {

	public static final int TYPE_MAIN = 1;
	public static final int TYPE_INFOS = 2;
	/**
	 * Holds TYPE_MAIN or TYPE_INFOS, or 0 when the attribute is absent; initVisws treats any value
	 * other than TYPE_INFOS as the main style.
	 */
	private int showType;// 1主页 2详情

	private Context mContext;
	private AdPosterImageView posterImage;
	private Button bt_back;
	private TextView title_text;

	public TitleWidget(Context context) {
		super(context);
		mContext = context;
		initVisws();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		android.view.ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		// The height is set again to the scaled 80 units on every attach, whatever height the
		// layout gave.
		layoutParams.height = App.OperationHeight(80);
	}

	public TitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute must be read before initVisws runs, because initVisws branches on
		// showType.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleWidget);
		showType = mTypedArray.getInteger(R.styleable.TitleWidget_t_type_show, 0);
		mTypedArray.recycle();
		mContext = context;
		initVisws();
	}

	public TitleWidget(Context context, AttributeSet attrs, int defStyle) {
		// No attributes are read here, so showType stays 0 and the main style is built.
		super(context, attrs, defStyle);
		mContext = context;
		initVisws();
	}

	private void initVisws() {
		if(showType==TYPE_INFOS){
			setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext).getBitmapFromCache("base_title.png")));
		}else{
			setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext).getBitmapFromCache("home_base_title.png")));
		}
		// title_lp is built but never used; the title text is laid out with title_text_lp.
		LayoutParams title_lp = new LayoutParams(App.OperationHeight(158), App.OperationHeight(57));
		title_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		LayoutParams title_text_lp = new LayoutParams(App.OperationHeight(152), LayoutParams.WRAP_CONTENT);
		title_text_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		title_text_lp.topMargin = App.OperationHeight(10);
		title_text = new TextView(mContext);
		title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(26));
		title_text.setSingleLine();
		title_text.setEllipsize(TextUtils.TruncateAt.END);
		title_text.setTextColor(0xffffffff);
		title_text.setGravity(Gravity.CENTER);
		addView(title_text, title_text_lp);

		// The text stays hidden until showTitleLogo(false) is called.
		title_text.setVisibility(View.GONE);
		LayoutParams posterImage_lp = new LayoutParams(LayoutParams.MATCH_PARENT, App.OperationHeight(66));
		posterImage = new AdPosterImageView(mContext);
		posterImage.bringToFront();
		addView(posterImage, posterImage_lp);
		// In the details style the back button is created now, so bt_back is non-null from
		// construction.
		if(showType==TYPE_INFOS){
			initBack();
			posterImage.setVisibility(View.GONE);
		}
	}

	protected void setPosterImage(int adId,String packetId){
		if(posterImage!=null){
			posterImage.setData(adId, packetId);
		}
	}

	/**
	 * true creates the button on first use, shows it, makes the poster INVISIBLE so it keeps its
	 * space, and sets the details background; false acts only once a button exists, and otherwise
	 * leaves the bar unchanged.
	 */
	public void showBackStyle(boolean isShowing){
		if(isShowing){
			if(bt_back==null){
				initBack();
			}
			bt_back.setVisibility(View.VISIBLE);
			if(posterImage!=null){
				posterImage.setVisibility(View.INVISIBLE);
			}
			setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext).getBitmapFromCache("base_title.png")));
		}else{
			if(bt_back!=null){
				bt_back.setVisibility(View.INVISIBLE);
				if(posterImage!=null){
					posterImage.setVisibility(View.VISIBLE);
				}
				setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext).getBitmapFromCache("home_base_title.png")));
			}
		}
	}

	/**
	 * true hides the title text and false shows it.
	 */
	public void showTitleLogo(boolean isShow){
		if(isShow){
			title_text.setVisibility(View.GONE);
		}else{
			title_text.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleText(String text){
		title_text.setText(text);
	}

	/**
	 * Each call adds a new button at the left edge, so callers check bt_back for null first; a
	 * click is forwarded to clickBack.
	 */
	private void initBack(){
		LayoutParams back_lp = new LayoutParams(App.OperationHeight(72), App.OperationHeight(65));
		back_lp.leftMargin = App.OperationHeight(4);
		back_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bt_back = new Button(mContext);
		bt_back.setBackgroundResource(R.drawable.title_back);
		addView(bt_back, back_lp);
		bt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(clickBack!=null){
					clickBack.back();
				}
			}
		});
	}

	/**
	 * While this is null, back clicks are ignored.
	 */
	private OnClickBackListener clickBack;
	public void setOnClickBackListener(OnClickBackListener listener){
		clickBack = listener;
	}

	public static interface OnClickBackListener{
		public void back();
	}
}

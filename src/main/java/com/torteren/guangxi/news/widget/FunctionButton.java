/*
 * A horizontal button made of an icon, a loading spinner and a single-line title, whose look
 * follows focus. Focus changes call setSelected, which updates the selected flag and redraws
 * through updateViews; icons come from a three-slot array holding the unselected, selected and
 * pressed images. clear returns it to a loading state that shows the spinner, drops the title,
 * icons and listener and stops taking focus, until setTitleName and setIcon fill it again. Clicks
 * pass through an internal listener that flashes the pressed icon before forwarding to the
 * listener given to setOnClickListener.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.zongyi.R;

public class FunctionButton extends LinearLayout {

	private Context mContext;
	private ImageView mIconImage;
	private ProgressBar mProgressBar;
	private TextView mTitleName;
	private OnClickListener mOnClickListener = null;

	public static final int TYPE_PLAY = 0;
	public static final int TYPE_LIST = 1;
	public static final int TYPE_COLLECT = 2;
	public static final int TYPE_BUY = 3;
	public static final int TYPE_INDEX_PLAY = 4;
	public static final int TYPE_MEDIA_INDEX_PLAY = 5;
	/**
	 * 功能按钮类型，默认为TYPE_PLAY
	 */
	private int buttonType = 0;

	private String titleName;
	/**
	 * Slot 0 is shown when not selected, slot 1 when selected and slot 2 for 200 ms after a click;
	 * an unset slot shows no image.
	 */
	private Bitmap mIcon[] = new Bitmap[3];
	/**
	 * When true the title stays white even without focus, while background and icon still follow
	 * selection.
	 */
	private boolean selectedFlag =false;

	public FunctionButton(Context context) {
		super(context);
		mContext = context;
		intViews();
	}

	public FunctionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		intViews();
	}

	
	public int getButtonType() {
		return buttonType;
	}

	
	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}
	
	/**
	 * Only stores the listener; the real click listener set in intViews forwards to it after the
	 * press feedback, and clear sets it back to null.
	 */
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	/**
	 * 底部播放按钮，一直被选中，不被选中色显示
	 */
	public boolean isSelectedFlag() {
		return selectedFlag;
	}


	public void setSelectedFlag(boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}


	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
		updateViews();
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Overrides View.setSelected without calling super, so it changes only this class's flag and
	 * what updateViews draws. It is ignored while titleName is null or empty, which keeps the
	 * loading look after clear even when focus changes.
	 */
	public void setSelected(boolean selected) {
		if (!TextUtils.isEmpty(titleName)) {
			this.selected = selected;
			updateViews();
		}
	}

	public void setIcon(Bitmap... icons) {
		// At most three icons are copied; extra arguments are ignored and missing ones leave later
		// slots as they were, so setIcon(a) replaces only slot 0.
		for (int i = 0; i < icons.length && i != 3 ; i++){
			mIcon[i] = icons[i];
		}

		// Having icons makes the button focusable, which lets onFocusChanged drive the selected
		// look.
		setFocusable(true);
		updateViews();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		if (gainFocus) {
			setSelected(true);
			// Selecting the title too lets its marquee scroll a long title while the button has
			// focus.
			mTitleName.setSelected(true);
		} else {
			setSelected(false);
			mTitleName.setSelected(false);
		}

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	public void setTitleColor(int color) {		
		mTitleName.setTextColor(color);
	}

	private boolean selected = false;
	private int defaultBackgroundId = R.drawable.function_button_default;

	public void setDefaultBackgroundId(int defaultBackgroundId) {
		this.defaultBackgroundId = defaultBackgroundId;
		// The new background shows at once, even while selected; the next updateViews puts the
		// focus background back if still selected.
		setBackgroundResource(defaultBackgroundId);
	}

	public void updateViews() {
		// Hides the spinner shown by intViews and clear; icon and text come from current fields,
		// so after clear with no new data the title is empty and the icon blank.
		mProgressBar.setVisibility(View.GONE);
		setBackgroundResource(selected ? R.drawable.function_button_focus
				: defaultBackgroundId);
		mIconImage.setImageBitmap(selected ? mIcon[1] : mIcon[0]);
		mIconImage.setVisibility(View.VISIBLE);
		mTitleName.setText(titleName);
		mTitleName.setTextColor(selected ? 0xffffffff : 0xff888888);
		if (selectedFlag) {
			mTitleName.setTextColor(Color.WHITE);
		}
	}

	public void clear() {
		mIcon = new Bitmap[3];
		titleName = null;
		selected = false;

		mProgressBar.setVisibility(View.VISIBLE);
		mIconImage.setVisibility(View.GONE);
		mTitleName.setText("加载中...");

		mOnClickListener = null;
		setFocusable(false);
	}

	private void intViews() {
		setFocusable(false);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.function_button_default);

		LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(
				App.OperationHeight(45),
				App.OperationHeight(45));
		ll_lp.leftMargin = App.OperationHeight(5);
		ll_lp.rightMargin = App.OperationHeight(10);
		mIconImage = new ImageView(mContext);
		addView(mIconImage, ll_lp);
		mIconImage.setVisibility(View.GONE);

		LinearLayout.LayoutParams ll_lp1 = new LinearLayout.LayoutParams(
				App.OperationHeight(23),
				App.OperationHeight(23));
		ll_lp1.leftMargin = App.OperationHeight(5);
		ll_lp1.rightMargin = App.OperationHeight(10);
		mProgressBar = new ProgressBar(mContext);
		addView(mProgressBar, ll_lp1);
		

		mTitleName = new TextView(mContext);
		mTitleName.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams ll_lp2 = new LinearLayout.LayoutParams(
				App.OperationHeight(120),
				App.OperationHeight(45));
		mTitleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(23));
		mTitleName.setShadowLayer(0.3f, 1, 1, 0xFF000000);
		mTitleName.setText("加载中...");
		mTitleName.setSingleLine();
		mTitleName.setEllipsize(TruncateAt.MARQUEE);
		mTitleName.setDuplicateParentStateEnabled(true);
		addView(mTitleName, ll_lp2);

		super.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mIconImage.setImageBitmap(mIcon[2]);
				mTitleName.setShadowLayer(0.3f, 1, 1, 0xFF0000FF);
				// After 200 ms the icon returns to slot 1, the selected image, and the title
				// shadow to its usual colour.
				postDelayed(new Runnable() {

					@Override
					public void run() {
						mIconImage.setImageBitmap(mIcon[1]);
						mTitleName.setShadowLayer(0.3f, 1, 1, 0xFF000000);
					}
				}, 200);
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				}
			}
		});
	}

	// 方向固定，忽略所有设置
	@Override
	public void setOrientation(int orientation) {
	}
}

/*
 * A small dot used as an indicator in a RadioGroup. It is 10 by 10 scaled with a margin of 2 on
 * each side. It is disabled so taps don't change it, and its empty button drawable leaves only the
 * background resource visible.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ei.app.application.App;
import com.dalnorix.gxtv.zongyi.R;

public class IndicatorRadioButton extends RadioButton {

	public IndicatorRadioButton(Context context) {
		super(context);
		
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(App.OperationHeight(10),App.OperationHeight(10));
		
		lp.leftMargin = App.OperationHeight(2);
		lp.rightMargin = App.OperationHeight(2);

		setEnabled(false);
		// An empty BitmapDrawable replaces the default radio circle, so no circle is drawn.
		setButtonDrawable(new BitmapDrawable());
		setPadding(0, 0, 0, 0);
		setBackgroundResource(R.drawable.main_down_banner_rd);
		setLayoutParams(lp);
	}

}

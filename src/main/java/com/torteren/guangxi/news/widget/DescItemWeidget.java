/*
 * Displays one list row with an optional start time on the left and a one-line description that
 * fills the rest of the width and ends in an ellipsis when too long. updataViews chooses the text
 * source from type and the item's class, and colours from show_type, where 1 and 2 each set their
 * own colours and other values keep the current ones.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.PlayBillItem;
import com.dalnorix.core.domain.SearchListItem;

import java.util.Date;

public class DescItemWeidget extends LinearLayout {
	private TextView tv_begin;
	private TextView tv_desc;
	
	private Context mContext;
	private boolean isUsable = false;
	
	public DescItemWeidget(Context context ) {
		super(context);
		mContext = context;
		initViews();
	}

	public DescItemWeidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		tv_begin = new TextView(mContext);
		tv_begin.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
		tv_begin.setSingleLine();
		tv_begin.setTextColor(0xFF200C04);
		addView(tv_begin);
		
		// Width 0 with weight 1 gives the description all the space left after the start time, so
		// a long description is cut instead of pushing the time out.
		LinearLayout.LayoutParams d_lp = new LinearLayout.LayoutParams(0, App.OperationHeight(52));
		d_lp.weight = 1.0f;
		d_lp.leftMargin = App.OperationHeight(10);
		tv_desc = new TextView(mContext);
		tv_desc.setTextColor(0xFF200C04);
		tv_desc.setSingleLine();
		tv_desc.setEllipsize(TruncateAt.END);
		tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
		tv_desc.setGravity(Gravity.CENTER_VERTICAL);
		addView(tv_desc,d_lp);
	}

	/**
	 * type 0 shows a FilmItem, 1 a PlayBillItem and 2 a SearchListItem. If the item is of another
	 * class, the texts stay as they were. Any other type hides the whole row but keeps its space,
	 * until a later call shows it again.
	 */
	public void updataViews(int type,Object itme,Date day,int show_type){
		// Set visible first so that a row hidden by an earlier call with an unknown type shows
		// again.
		setVisibility(View.VISIBLE);
		if (type==0) {
			if (itme instanceof FilmItem) {
				FilmItem im = (FilmItem) itme;
				tv_begin.setText("");
				tv_desc.setText(im.film_name);
				if (show_type==1) {
					tv_begin.setTextColor(0xFF200C04);
					tv_desc.setTextColor(0xFF200C04);
				}else if (show_type==2) {
					tv_begin.setTextColor(Color.WHITE);
					tv_desc.setTextColor(Color.WHITE);
				}
				
			}
		}else if (type==1) {
			if (itme instanceof PlayBillItem) {
				PlayBillItem p = (PlayBillItem) itme;
				// begin is expected to start with four time digits: "1930" followed by anything
				// becomes "19:30" once a colon is inserted at position 2 and the first five
				// characters are kept. A string shorter than four characters makes insert or
				// substring throw.
				StringBuffer sbf = new StringBuffer(p.begin);
				sbf.insert(2, ":");
				tv_begin.setText("    "+sbf.substring(0,5).toString());
				tv_desc.setText(p.desc+"  ");
				if (show_type==1) {
					tv_begin.setTextColor(0xFF200C04);
					tv_desc.setTextColor(0xFF200C04);
				}else if (show_type==2) {
					tv_begin.setTextColor(0xFFB2B1B1);
					tv_desc.setTextColor(0xFFB2B1B1);
				}				
			}
		}else if (type==2) {
			if (itme instanceof SearchListItem) {
				SearchListItem search = (SearchListItem) itme;
				// The start column is emptied so a row used before for a type 1 item loses its old
				// time; in this branch only the description colour follows show_type.
				tv_begin.setText("");
				tv_desc.setText(search.name);
				if (show_type==1) {
					tv_desc.setTextColor(0xFF200C04);
				}else if (show_type==2) {
					tv_desc.setTextColor(Color.WHITE);
				}	
			}
		}else {
			setVisibility(View.INVISIBLE);
		}
		
	}
	
	
}

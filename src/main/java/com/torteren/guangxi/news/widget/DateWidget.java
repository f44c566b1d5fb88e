/*
 * Shows a horizontal row of date cells built from yyyyMMdd strings, newest first, and keeps one of
 * them highlighted as the selection. updataUI stores the strings and a colour scheme in show_type,
 * then update creates one DateTextView per string, labels it with its weekday or as today or
 * yesterday, and selects the first. Every click goes through one shared listener, which restyles
 * the old and new selection and reports the index and parsed Date to an OnDateClickListener.
 * Register the listener before updataUI to receive the initial selection of today.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.gxtv.zongyi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateWidget extends LinearLayout {

	private Context mContext;
	private DateTextView dayText;
	private String[] dates;
	DateTextView selectDateTextView;
	
	private OnDateClickListener dateClick;
	/**
	 * Colour scheme: 1 and 2 each set their own selected and unselected colours, and 1 also puts a
	 * drawable behind the selected cell; any other value leaves colours untouched.
	 */
	int show_type = 0;

	public DateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public DateWidget(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 更新日期，倒序显示，dates 的最后一项为今天并默认选中
	 */
	public void updataUI(int show_type,String... dates) {
		this.dates = dates;
		this.show_type = show_type;
		update();
	}

	private void update() {
		// One LayoutParams instance is shared by every child, so all date cells get the same size
		// and margins.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(App.OperationHeight(101),App.OperationHeight(33));
		lp.rightMargin = App.OperationHeight(5);
		lp.leftMargin = App.OperationHeight(5);		
		// Children are added in reverse order of the array: with dates {A, B, C}, C gets index 0
		// and the label 今天, B gets index 1 and 昨天, and A gets index 2 with its weekday name.
		for (int i = 1; i <= dates.length; i++) {
			dayText = new DateTextView(mContext);
			dayText.setIndex(i - 1);
			dayText.setText(parseDate(dates[dates.length - i]));
			dayText.setGravity(Gravity.CENTER);
			dayText.setTime(dateFormate(dates[dates.length - i]));
			dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
			dayText.setOnClickListener(mClickListener);
			if (i == 1) {
				dayText.setText("今天");
				// A simulated click selects today through the same path as a user click, so a
				// listener that is already set is called with index 0. Empty dates leave no
				// selection.
				mClickListener.onClick(dayText);
			}else if (i==2) {
				dayText.setText("昨天");
			}
			addView(dayText,lp);
		}
	}

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The previous selection is reset to unselected colours before the new view is styled,
			// so only one cell looks selected at a time.
			if (v instanceof DateTextView) {
				if (selectDateTextView != null) {
					if (show_type==1) {
						selectDateTextView.setTextColor(0xFF200C04);
						selectDateTextView.setBackgroundDrawable(null);
					}else if (show_type==2) {
						selectDateTextView.setTextColor(Color.WHITE);
					}
					
				}
				selectDateTextView = (DateTextView) v;
				if (show_type==1) {
					selectDateTextView.setTextColor(Color.WHITE);
					selectDateTextView.setBackgroundResource(R.drawable.day_click_bg);
				}else if (show_type==2) {
					selectDateTextView.setTextColor(0xFF55D6FD);
				}
				
				

				if (dateClick != null) {
					dateClick.click(selectDateTextView.getIndex(),selectDateTextView.getTime());
				}

			}
		}
	};

	/**
	 * Returns null when the string does not parse as yyyyMMdd; that null becomes the cell's time
	 * and is passed on in click callbacks.
	 */
	private Date dateFormate(String arcTime) {
		SimpleDateFormat formatSrc = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = formatSrc.parse(arcTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;

	}

	/**
	 * The pattern EEEE gives the full weekday name in the default locale; an unparsable string
	 * gives an empty label.
	 */
	public String parseDate(String thedate) {
		String strReturn = "";
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyyMMdd");
		String dateStringToParse = thedate;
		try {
			Date date = bartDateFormat.parse(dateStringToParse);
			SimpleDateFormat bartDateFormat2 = new SimpleDateFormat("EEEE");
			strReturn = bartDateFormat2.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strReturn;
	}

	public void setOnDateClickListener(OnDateClickListener listener) {
		dateClick = listener;
	}

	/**
	 * index counts back from today, which is 0; time is that cell's parsed Date, or null if its
	 * string did not parse.
	 */
	public interface OnDateClickListener {
		void click(int index,Date time);
	}

	private class DateTextView extends TextView {

		private int index;
		private Date timeData;


		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
		
		
		public Date getTime() {
			return timeData;
		}

		public void setTime(Date timeDate) {
			this.timeData = timeDate;
		}

		public DateTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public DateTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public DateTextView(Context context) {
			super(context);
			initView();
		}

		/**
		 * Reads the outer show_type at construction, which updataUI sets before update creates
		 * cells, so new cells start in the current scheme's unselected colour. Only the
		 * one-argument constructor calls this.
		 */
		private void initView() {
			if (show_type==1) {
				setTextColor(0xFF200C04);
			}else if (show_type==2) {
				setTextColor(Color.WHITE);
			}
			
		}
	}

	/**
	 * Needs a selection, so call it only after updataUI with at least one date.
	 */
	public String getCurrentDay() {
		 String startDate = new SimpleDateFormat("yyyyMMdd").format(selectDateTextView.getTime());
		 return startDate;
	}
	
}

/*
 * Month calendar drawn as a 6-by-7 GridView of day cells, with a month/year header and
 * previous/next arrows. A MonthDisplayHelper holds the month being shown. recalculate copies the
 * helper's day numbers into the month array and marks which cells belong to that month. The
 * adapter maps a grid position to a cell as row position/7 and column position%7. Cells of the
 * shown month are clickable and report their date to the OnDateClickListener, and today gets its
 * own background. Days from neighbouring months are greyed out and do nothing when tapped.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnorix.gxtv.zongyi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarView extends FrameLayout {

	/**
	 * The header shows the month number, the character 月, and then the four-digit year.
	 */
	private static final String DATE_FORMAT = "M月 yyyy";

	private static final String LOG_TAG = CalendarView.class.getSimpleName();

	private DateFormat mDateFormat = new SimpleDateFormat(DATE_FORMAT);

	private int currentPosition;
	/**
	 * Used only for the starting year, month and header; later navigation updates
	 * monthDisplayHelper alone.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	private GridView mGridView;
	private View mBase;

	/**
	 * Six rows of seven days are enough for any month, since a month touches at most six weeks.
	 */
	private CalendarDay[][] month = new CalendarDay[6][7];

	private MonthDisplayHelper monthDisplayHelper;

	private ImageView nextMonth;

	private ImageView prevMonth;

	private TextView monthYearView, searchByDate;

	class CalendarDay {
		public int day;
		public boolean isThisMonth;

		public CalendarDay(int day) {
			this(day, false);
		}

		public CalendarDay(int day, boolean isThisMonth) {
			this.day = day;
			this.isThisMonth = isThisMonth;
		}

	}

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setOnDateClickListener(OnDateClickListener l) {
		mDateClickListener = l;
	}

	OnDateClickListener mDateClickListener;

	private void init() {
		mBase = View.inflate(getContext(), R.layout.calendar_view, null);
		mGridView = (GridView) mBase.findViewById(R.id.gridView);
		searchByDate = (TextView) mBase.findViewById(R.id.search_by_date);
		monthYearView = (TextView) mBase.findViewById(R.id.month_year);
		prevMonth = (ImageView) mBase.findViewById(R.id.left);
		nextMonth = (ImageView) mBase.findViewById(R.id.right);
		// Calendar.MONTH is zero-based and the helper takes the same convention, so later
		// comparisons with Calendar fields need no offset.
		monthDisplayHelper = new MonthDisplayHelper(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH));
		String time = mDateFormat.format(mCalendar.getTime());
		monthYearView.setText(time);
		mGridView.setAdapter(new GridAdapter());
		prevMonth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				monthDisplayHelper.previousMonth();
				refresh();
			}
		});
		nextMonth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				monthDisplayHelper.nextMonth();
				refresh();
			}
		});
		recalculate();
		addView(mBase);
	}

	public void setTitle(String title) {
		searchByDate.setText(title);
	}

	private void refresh() {
		// Day 1 of the helper's current month is enough to format the header text.
		GregorianCalendar time = new GregorianCalendar(monthDisplayHelper.getYear(), monthDisplayHelper.getMonth(), 1);
		monthYearView.setText(mDateFormat.format(time.getTime()));
		BaseAdapter adapter = (BaseAdapter) mGridView.getAdapter();
		adapter.notifyDataSetChanged();
		recalculate();
	}

	private void recalculate() {
		for (int week = 0; week < month.length; week++) {
			// Each row includes trailing days of the previous month and leading days of the next,
			// so every row has seven numbers.
			int[] days = monthDisplayHelper.getDigitsForRow(week);
			for (int day = 0; day < days.length; day++) {
				if (monthDisplayHelper.isWithinCurrentMonth(week, day)) {
					month[week][day] = new CalendarDay(days[day], true);
				} else {
					month[week][day] = new CalendarDay(days[day]);
				}
			}
		}
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 6 × 7 = 42 cells.
			return CalendarView.this.month.length * CalendarView.this.month[0].length;
		}

		@Override
		public CalendarDay getItem(int position) {
			// For example, position 15 gives week 2 and day 1, which is the third row, second
			// column.
			int week = position / 7;
			int day = position % 7;
			return month[week][day];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.gridview_item, null);
			}
			currentPosition = position;
			TextView date = (TextView) convertView.findViewById(R.id.date);
			final CalendarDay day = getItem(position);
			date.setText(String.valueOf(day.day));
			if (day.isThisMonth) {
				if (isToday(position)) {
					date.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.grid_item_selector2));
					date.setTextColor(Color.BLACK);
				} else {
					date.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.grid_item_selector));
					date.setTextColor(getContext().getResources().getColor(R.color.grid_text_color_selector));
				}
				date.setClickable(true);
				date.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked again at click time, although only cells in the shown month are
						// given this listener.
						if (day.isThisMonth) {
							int year = monthDisplayHelper.getYear();
							int month = monthDisplayHelper.getMonth();
							int week = position / 7;
							int weekday = position % 7;
							// The date is rebuilt from the helper's year and month and the day
							// number at this cell's row and column.
							int date = monthDisplayHelper.getDayAt(week, weekday);
							if (mDateClickListener != null) {
								Calendar calendar = new GregorianCalendar(year, month, date);
								mDateClickListener.clickDate(calendar.getTime());
							}
						}
					}
				});
			} else {
				// An alpha of 50 out of 255 greys the text, and the listener is cleared because a
				// recycled view may still carry one from an in-month cell.
				date.setTextColor(date.getTextColors().withAlpha(50));
				date.setBackgroundColor(Color.WHITE);
				date.setSelected(false);
				date.setClickable(false);
				date.setOnClickListener(null);
			}
			return convertView;
		}

		private boolean isToday(int position) {
			int year = monthDisplayHelper.getYear();
			int month = monthDisplayHelper.getMonth();
			int week = position / 7;
			int weekday = position % 7;
			int date = monthDisplayHelper.getDayAt(week, weekday);
			Calendar now = Calendar.getInstance();
			// All three values use the same zero-based month convention as the helper, so no
			// adjustment is needed.
			if (year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) && date == now.get(Calendar.DAY_OF_MONTH)) {
				Log.d("Calendar", "today is : " + year + "-" + month + "-" + date);
				return true;
			}
			return false;
		}

	}

	public interface OnDateClickListener {
		/**
		 * 点击日历上日期监听
		 */
		public void clickDate(Date date);
	}
}

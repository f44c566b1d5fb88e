/*
 * Uses a CalendarView as the whole screen, returns the tapped date to the caller as three string
 * extras, then finishes. Leaving without a tap sets no result data.
 */
package com.dalnorix.gxtv.zongyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torteren.guangxi.news.widget.CalendarView;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期: 点击日历上的一天, 以字符串 extra "year"、"month" (1 到 12)、"day" 返回给调用者.
 */
public class DateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CalendarView calendarView = new CalendarView(this);
		calendarView.setTitle("请选择日期");
		calendarView.setOnDateClickListener(new CalendarView.OnDateClickListener() {

			@Override
			public void clickDate(Date date) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				Intent data = new Intent();
				data.putExtra("year", String.valueOf(calendar.get(Calendar.YEAR)));
				// Calendar.MONTH counts from 0, so adding 1 turns March's 2 into the string "3".
				data.putExtra("month", String.valueOf(calendar.get(Calendar.MONTH) + 1));
				data.putExtra("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(calendarView);
	}

}

/*
 * Date picker dialog that can keep the chosen date from falling before a minimum. The
 * four-argument constructor copies the start and minimum calendars and caches the minimum's day,
 * month and year. On API level 11 and up it gives the minimum to the platform picker via
 * setMinDate and leaves m_fired false, so onDateChanged does nothing extra. On older levels
 * m_fired starts true, and onDateChanged compares each picked date with the minimum and snaps
 * earlier picks back to it.
 */
package com.brilalor.android.app.widgets;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.widget.DatePicker;

import com.brilalor.android.app.util.AppLog;

import java.util.Calendar;

public class WBDatePickerDialog extends DatePickerDialog {

	/**
	 * Both calendars are clones, so later changes by the caller don't affect the bounds.
	 */
	private Calendar m_minDateCalendar;
	private Calendar m_calendar;
	private int minYear=0;
	private int minMonth=0;
	private int minDay=0;

	/**
	 * Gate for onDateChanged: false means the platform enforces the minimum and the custom check
	 * is skipped.
	 */
	private boolean m_fired = false;
	@SuppressLint("NewApi")
	public WBDatePickerDialog(Context context,int theme,OnDateSetListener listener,int year,int month,int day) 
	{
		// m_fired stays false here, so onDateChanged returns before touching m_calendar, which
		// this constructor leaves null.
		super(context,theme,listener,year,month,day);
		
	}
	@SuppressLint("NewApi")
	public WBDatePickerDialog(Context context, 
			OnDateSetListener callBack, 
			Calendar miniDateCalendar, 
			Calendar calendar) 
	{
		// Calendar.MONTH is zero-based, as the picker expects.
		super(context, callBack, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

		if (miniDateCalendar != null) 
		{
			this.m_minDateCalendar = (Calendar)miniDateCalendar.clone();
		}
		m_calendar = (Calendar)calendar.clone();
		if(m_minDateCalendar!=null)
		{
		 minDay = m_minDateCalendar.get(Calendar.DAY_OF_MONTH);
		 minMonth = m_minDateCalendar.get(Calendar.MONTH);
		 minYear = m_minDateCalendar.get(Calendar.YEAR);
		}
		try
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			{ 
				m_fired = false;

				if (m_minDateCalendar != null) 
				{
					getDatePicker().setMinDate(m_minDateCalendar.getTime().getTime());
				}

			}
			else
			{
				m_fired = true;
			}
		}
		catch (Throwable e)
		{
			if (m_minDateCalendar != null) {
				AppLog.d("m_minDateCalendar", "" +m_minDateCalendar.getTime().getTime());
			}
		
			AppLog.d("m_calendar", "" + m_calendar.getTime().getTime());

			e.printStackTrace();
		}
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int year,int month, int day) 
	{
		super.onDateChanged(datePicker, year, month, day);

		// fix OS bug - setMinDate doesn't work below Honeycomb
		if(!m_fired)
		{

			AppLog.d("In onDateChanged() method", "fired==>" + m_fired);
			return;
		}

		// The month is zero-based here. Example: with a minimum of day 10 of month 2, picking day
		// 5 of month 2 puts m_calendar before the minimum, and the picker is reset to minYear, 2,
		// 10.
		m_calendar.set(Calendar.YEAR, year);
		m_calendar.set(Calendar.MONTH, month);
		m_calendar.set(Calendar.DAY_OF_MONTH, day);

		if (m_minDateCalendar != null) 
		{
			if (m_calendar.before(m_minDateCalendar))   
			{
				m_fired = true;
				
				// Keeps the month within the zero-based range 0–11 before it is handed to
				// updateDate.
				if(minMonth>11)
				{
					minMonth=11;
				}
				datePicker.updateDate(minYear, minMonth, minDay);
				AppLog.d("In onDateChanged() method", "fired==>" + m_fired);
				return;
			}
		}

		m_fired = true;
		datePicker.updateDate(year, month, day);
		AppLog.d("In onDateChanged() method", "fired==>" + m_fired);
	}


}

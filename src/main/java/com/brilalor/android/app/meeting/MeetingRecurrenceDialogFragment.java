package com.brilalor.android.app.meeting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBDatePickerDialog;
import com.zenry.android.app.R;

import java.util.Calendar;

/**
 * Asks how a meeting repeats (daily, weekly, every two weeks or monthly) and, when asked to,
 * until when: forever or until a picked date. "Done" reports the interval code and the end date
 * in milliseconds (0 = forever) to OnRecurrenceSelectedListener; "Cancel" closes without
 * reporting.
 */
public class MeetingRecurrenceDialogFragment extends Dialog implements View.OnClickListener {

    /**
     * Interval codes sent to the server as the meeting's "interval". "0" is a meeting that does
     * not repeat.
     */
    public static final String INTERVAL_NONE = "0";
    public static final String INTERVAL_DAILY = "1";
    public static final String INTERVAL_WEEKLY = "2";
    public static final String INTERVAL_BI_WEEKLY = "3";
    public static final String INTERVAL_MONTHLY = "4";

    private final boolean mShowEndDate;
    private String mRecurrence;
    private long mEndDate;
    private OnRecurrenceSelectedListener mListener;

    private RadioButton mDaily, mWeekly, mBiWeekly, mMonthly;
    private RadioButton mForever, mUntilDate;

    /**
     * @param showEndDate whether the "forever / until a date" choice is offered; without it the
     *                    end date is reported as 0
     * @param recurrence  the interval code to preselect; "0", empty or unknown preselects weekly
     * @param endDate     the end date in milliseconds to preselect, 0 for forever
     */
    public MeetingRecurrenceDialogFragment(@NonNull Context context, boolean showEndDate, String recurrence, long endDate) {
        super(context);
        mShowEndDate = showEndDate;
        mRecurrence = recurrence;
        mEndDate = endDate;
        // Only the two buttons close it.
        setCancelable(false);
    }

    public void setListener(OnRecurrenceSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_meeting_recurrence);
        getWindow().setLayout(BrilaLorApplication.screenWidth * 7 / 8,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        mDaily = (RadioButton) findViewById(R.id.daily);
        mWeekly = (RadioButton) findViewById(R.id.weekly);
        mBiWeekly = (RadioButton) findViewById(R.id.bi_weekly);
        mMonthly = (RadioButton) findViewById(R.id.monthly);
        if (INTERVAL_DAILY.equals(mRecurrence)) {
            mDaily.setChecked(true);
        } else if (INTERVAL_BI_WEEKLY.equals(mRecurrence)) {
            mBiWeekly.setChecked(true);
        } else if (INTERVAL_MONTHLY.equals(mRecurrence)) {
            mMonthly.setChecked(true);
        } else {
            mWeekly.setChecked(true);
        }

        View endLayout = findViewById(R.id.until_layout);
        mForever = (RadioButton) findViewById(R.id.forever);
        mUntilDate = (RadioButton) findViewById(R.id.until_date);
        if (mShowEndDate) {
            endLayout.setVisibility(View.VISIBLE);
            mUntilDate.setOnClickListener(this);
            if (mEndDate != 0) {
                mUntilDate.setChecked(true);
                showEndDate();
            } else {
                mForever.setChecked(true);
            }
        } else {
            endLayout.setVisibility(View.GONE);
        }

        ((WBButton) findViewById(R.id.cancelButton)).setOnClickListener(this);
        ((WBButton) findViewById(R.id.doneButton)).setOnClickListener(this);
    }

    private void showEndDate() {
        mUntilDate.setText("Until " + WBUtils.getDateString(mEndDate, "MMM dd, yyyy"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.until_date) {
            showCalendar();
        } else if (id == R.id.cancelButton) {
            dismiss();
        } else if (id == R.id.doneButton) {
            String interval;
            if (mDaily.isChecked()) {
                interval = INTERVAL_DAILY;
            } else if (mBiWeekly.isChecked()) {
                interval = INTERVAL_BI_WEEKLY;
            } else if (mMonthly.isChecked()) {
                interval = INTERVAL_MONTHLY;
            } else {
                interval = INTERVAL_WEEKLY;
            }
            // "Until" without a picked date counts as forever.
            long endDate = 0;
            if (mShowEndDate && mUntilDate.isChecked()) {
                endDate = mEndDate;
            }
            if (mListener != null) {
                mListener.onRecurrenceSelected(interval, endDate);
            }
            dismiss();
        }
    }

    /**
     * Opens on the current end date, or today; days before today cannot be picked.
     */
    private void showCalendar() {
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        if (mEndDate != 0) {
            calendar.setTimeInMillis(mEndDate);
        }
        WBDatePickerDialog datePickerDialog = new WBDatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, dayOfMonth);
                        mEndDate = picked.getTimeInMillis();
                        showEndDate();
                    }
                }, today, calendar);
        datePickerDialog.show();
    }

    public interface OnRecurrenceSelectedListener {
        /**
         * @param selectedValue the interval code
         * @param endDate       the last day in milliseconds, 0 for forever
         */
        void onRecurrenceSelected(String selectedValue, long endDate);
    }
}

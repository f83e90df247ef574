/*
 * Shows a non-cancelable time picker and hands the chosen time to an OnTimeSelectedListener as
 * strings. The constructor stores the starting time and clock mode, onCreateDialog builds the
 * picker from them, and onTimeSet formats the result. In 24-hour mode, if setIsToday(true) was
 * called, a time that is not later than now is refused with a toast. setListener must be called
 * before the user picks or cancels, since both paths call the listener without a null check.
 */
package com.brilalor.android.app.meeting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private Context mContext;
    private int mHour, mMinute;
    private boolean m24HourView;
    private OnTimeSelectedListener mListener;
    private boolean isToday;

    public TimePickerDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public TimePickerDialogFragment(@NonNull Context context, int currentHour, int currentMinute,
                                    boolean is24HourView) {
        mContext = context;
        mHour = currentHour;
        mMinute = currentMinute;
        m24HourView = is24HourView;
        // Back presses and outside taps do not close the dialog.
        setCancelable(false);
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                android.app.AlertDialog.THEME_HOLO_LIGHT, this, mHour, mMinute, m24HourView);
        TextView title = new TextView(getActivity());
        title.setText("Set time");
        title.setBackgroundColor(Color.parseColor("#ffffff"));
        title.setPadding(5, 10, 5, 10);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        timePickerDialog.setCustomTitle(title);

        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int min) {
        String type = "am";
        if (m24HourView) {
            final Calendar c = Calendar.getInstance();
            // A time is accepted only if it is strictly later than now: at 14:30, a pick of 13:59
            // fails the hour test, 14:30 fails the minute test, and 14:31 passes.
            if (isToday) {
                if (c.get(Calendar.HOUR_OF_DAY) > hour) {
                    Toast.makeText(mContext, "You can not set reminder for past time",
                            Toast.LENGTH_LONG).show();
                    return;
                } else if ((c.get(Calendar.HOUR_OF_DAY) == hour)
                        && (c.get(Calendar.MINUTE) >= min)) {
                    Toast.makeText(mContext, "You can not set reminder for past time",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Hour and minute are sent unpadded, for example "9" and "5", with an empty period
            // string.
            mListener.onTimeSelected(String.valueOf(hour), String.valueOf(min), "");
        } else {
            // Converts 0–23 to 12-hour form: 13 gives 1 pm, 12 stays 12 pm, and 0 becomes 24 and
            // then 12 am.
            if (hour > 11)
                type = "pm";
            if (hour == 0) {
                type = "am";
                hour = 24;
            }
            if (hour > 12)
                hour = hour - 12;
            mListener.onTimeSelected(String.valueOf(hour), String.valueOf(min), type);
        }
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Empty strings for all three values tell the listener that no time was chosen.
        mListener.onTimeSelected("", "", "");
    }

    public interface OnTimeSelectedListener {

        void onTimeSelected(String hour, String min, String type);
    }
}

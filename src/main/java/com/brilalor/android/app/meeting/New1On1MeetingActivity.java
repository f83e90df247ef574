/*
 * Runs two requests through a MeetingController from WBDataFactory, and both report to callbacks
 * built by getUICallbackStub, which tells them apart by the CompositeKey filter. The members fetch
 * starts in onCreate and fills the list; the create request starts from the invite button. Picking
 * a person, a date, a time or a recurrence only updates fields of the activity. Nothing goes to
 * the server until sendInvite reads those fields into the request parameters. The date picker
 * leads into the time picker, and turning on the recurring switch opens the recurrence dialog,
 * whose answer lands in mRecurrence and mTimeInMillis.
 */
package com.brilalor.android.app.meeting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBDatePickerDialog;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Plans a 1-on-1: pick the person from the people the server offers, then optionally a date and
 * time, a location and a recurrence, and send. The 1-on-1 twin of NewMeetingActivity. Finishes
 * with RESULT_OK once the server has saved the meeting and the user has dismissed the success
 * message.
 */
public class New1On1MeetingActivity extends WBSuperActivity implements View.OnClickListener,
        RecyclerAdapter.ItemClickListener,
        MeetingRecurrenceDialogFragment.OnRecurrenceSelectedListener,
        TimePickerDialogFragment.OnTimeSelectedListener {

    private RecyclerView mRecyclerView;
    private RecyclerAdapter mRecyclerAdapter;
    private WBTextView mEmptyListMessage;
    private WBTextView mMeetingDate;
    private WBEditText mMeetingLocation;
    private Switch mRecurringSwitch;
    /**
     * Fetched again from WBDataFactory for each request. The member list is read back from it
     * after the fetch completes.
     */
    private MeetingController mMeetingController;

    /**
     * The person the 1-on-1 is with; null until one is tapped.
     */
    private OneOnOneMemberModel mSelectedMember;

    /**
     * Day and time of the meeting; null until a date is picked.
     */
    private Calendar mSelectedCalendar;
    /**
     * Both strings only build the label in mMeetingDate; the request uses mSelectedCalendar, not
     * these strings.
     */
    private String mDateString = "";
    private String mTime = "";

    /**
     * Interval code from the recurrence dialog and the last day in milliseconds (0 = forever).
     * Both are sent only while the recurring switch is on.
     */
    private String mRecurrence = MeetingRecurrenceDialogFragment.INTERVAL_NONE;
    /**
     * Passed back into the recurrence dialog each time it opens, so it preselects the last end
     * date. It is 0 until one is chosen.
     */
    private long mTimeInMillis = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout into the base activity's container; the views must exist
        // before initViews looks them up.
        addToContainer(R.layout.activity_new_one_on_one_meeting);
        setUpToolbar();
        initViews();
        // This only warns; the screen still loads from the cache if it can.
        if (!WBUtils.isInternetConnected()) {
            showMessageDialog(R.string.text_message_check_internet);
        }
        // Called even without a connection; a failed fetch then shows the network message from
        // operationFailed.
        fetchMembers();
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Schedule a 1 on 1");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),
                R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.member_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CoreApplication.getInstance().getAppContext()));
        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);
        LinearLayout selectDateLayout = (LinearLayout) findViewById(R.id.selectDateLayout);
        selectDateLayout.setOnClickListener(this);
        mMeetingDate = (WBTextView) findViewById(R.id.dateText);
        mMeetingLocation = (WBEditText) findViewById(R.id.location);
        ((WBButton) findViewById(R.id.invite_button)).setOnClickListener(this);
        mRecurringSwitch = (Switch) findViewById(R.id.switchButton);
        // Only turning the switch on opens the dialog. Turning it off keeps mRecurrence and
        // mTimeInMillis, but sendInvite ignores them while the switch is off.
        mRecurringSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // true offers the end date choice. The current values preselect the dialog, so
                    // reopening it shows the last choice; the initial "0" preselects weekly.
                    MeetingRecurrenceDialogFragment dialog = new MeetingRecurrenceDialogFragment(
                            New1On1MeetingActivity.this, true, mRecurrence, mTimeInMillis);
                    dialog.setListener(New1On1MeetingActivity.this);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Asks the server for the people the current user can plan a 1-on-1 with.
     */
    private void fetchMembers() {
        mMeetingController = (MeetingController) WBDataFactory
                .getController(WBDataFactory.EntryType.MEETINGS);
        // An empty parameter map: the members fetch needs no arguments beyond its key.
        mMeetingController.setParams(new HashMap<String, Object>());
        // The filter in this key comes back in operationCompleted and operationFailed, where it
        // tells this request apart from the create request.
        mMeetingController.setCompositeKey(new CompositeKey(MeetingController.TYPE_MEETINGS,
                MeetingController.FILTER_FETCH_1_ON_1_MEMBERS));
        mMeetingController.setUICallBack(getUICallbackStub());
        mMeetingController.makeRequest(false);
    }

    private void updateMemberList() {
        ArrayList<WBBaseEntry> members = mMeetingController.get1On1MemberList();
        // A null or empty list shows the empty message in place of the list.
        if (members != null && members.size() > 0) {
            mEmptyListMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is created on the first non-empty result and reused on later updates.
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new RecyclerAdapter(this);
                mRecyclerView.setAdapter(mRecyclerAdapter);
            }
            // notifyDataSetChanged rebinds every row, including the selection flag kept on each
            // member.
            mRecyclerAdapter.setItems(members);
            mRecyclerAdapter.notifyDataSetChanged();
        } else {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A tap selects that person and clears the earlier pick: a 1-on-1 is with one person.
     */
    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry item, int position, View v) {
        // Items come only from the members list, so each one is cast to OneOnOneMemberModel.
        OneOnOneMemberModel member = (OneOnOneMemberModel) item;
        // Null on the first tap, when there is no earlier pick to clear.
        if (mSelectedMember != null) {
            mSelectedMember.setSelected(false);
        }
        // Tapping the person who is already picked clears the flag and then sets it again, so that
        // person stays selected.
        member.setSelected(true);
        mSelectedMember = member;
        // Redraws all rows, so both the old pick and the new pick show their new state.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectDateLayout:
                showCalendar();
                break;
            case R.id.invite_button:
                sendInvite();
                break;
        }
    }

    private void sendInvite() {
        // No request is sent without a person; the date, time, location and recurrence are all
        // optional.
        if (mSelectedMember == null) {
            WBDialog dialog = new WBDialog(this);
            dialog.setTitle(R.string.app_name).setMessage("Select the person to meet with.")
                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            dialog.show();
            return;
        }
        // Closes any keyboard the location field left open before the progress bar and the result
        // appear.
        AppUtil.hideKeyboard(mMeetingLocation);
        mMeetingController = (MeetingController) WBDataFactory
                .getController(WBDataFactory.EntryType.MEETINGS);
        HashMap<String, Object> params = new HashMap<>();
        // An empty id makes a new 1-on-1.
        params.put(MeetingController.KEY_SAVE_1_ON_1_ID, "");
        // The picked person's object id becomes the user id of the 1-on-1.
        params.put(MeetingController.KEY_USER_ID, mSelectedMember.getObjectId());
        // Times go as epoch seconds. Without a picked date sched_at is empty; without an end date
        // repeat_end is "0".
        if (mSelectedCalendar != null) {
            // Integer division drops the milliseconds; for example, 5999 ms is sent as "5".
            params.put(MeetingController.KEY_SCHED_AT, String.valueOf(mSelectedCalendar.getTimeInMillis() / 1000));
        } else {
            params.put(MeetingController.KEY_SCHED_AT, "");
        }
        if (mRecurringSwitch.isChecked()) {
            params.put(MeetingController.KEY_INTERVAL, mRecurrence);
            // With the switch on but no end date chosen, mTimeInMillis is 0, so "0" is sent, the
            // same value the non-recurring branch uses.
            params.put(MeetingController.KEY_REPEAT_END, String.valueOf(mTimeInMillis / 1000));
        } else {
            params.put(MeetingController.KEY_INTERVAL, MeetingRecurrenceDialogFragment.INTERVAL_NONE);
            params.put(MeetingController.KEY_REPEAT_END, "0");
        }
        // Sent as typed, and empty if the field is left blank.
        params.put(MeetingController.KEY_LOCATION, mMeetingLocation.getText().toString());
        mMeetingController.setParams(params);
        mMeetingController.setCompositeKey(new CompositeKey(MeetingController.TYPE_MEETINGS,
                MeetingController.FILTER_CREATE_SAVE_1_ON_1_MEETING));
        mMeetingController.setUICallBack(getUICallbackStub());
        // The reply arrives in operationCompleted with the create filter, which shows the success
        // dialog.
        mMeetingController.makeRequest(true);
    }

    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // Shown for both requests; the completed and failed paths both end in
                // hideProgressBar.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result) {
                // result is cast to the request's CompositeKey; its filter picks which screen
                // update runs.
                String filter = ((CompositeKey) result).getFilter();
                if (MeetingController.FILTER_FETCH_1_ON_1_MEMBERS.equals(filter)) {
                    // runOnUiThread runs the view work at once when already on the main thread,
                    // and queues it otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateMemberList();
                        }
                    });
                } else if (MeetingController.FILTER_CREATE_SAVE_1_ON_1_MEETING.equals(filter)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(New1On1MeetingActivity.this);
                            dialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_create_meeting_succes)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // The result is set only when the user dismisses the
                                            // success dialog, so the caller hears of the new
                                            // meeting only after that.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                            dialog.show();
                        }
                    });
                }
                // Runs right after the runnable is posted, so the progress bar can close before
                // the list or the dialog appears.
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorised reply to either request signs the user out.
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object result) {
                // A network error shows the connection message whatever the request was. Other
                // errors show a message only when result is a CompositeKey with one of the two
                // known filters.
                if (AppUtil.isThisNetworkError(error)) {
                    showMessageDialog(R.string.text_message_check_internet);
                } else if (result instanceof CompositeKey) {
                    String filter = ((CompositeKey) result).getFilter();
                    if (MeetingController.FILTER_FETCH_1_ON_1_MEMBERS.equals(filter)) {
                        showMessageDialog(R.string.fetch_one_on_one_members_error);
                    } else if (MeetingController.FILTER_CREATE_SAVE_1_ON_1_MEETING.equals(filter)) {
                        showMessageDialog(R.string.create_meeting_error);
                    }
                }
                hideProgressBar();
            }
        };
    }

    /**
     * Posts the dialog with runOnUiThread, so it can be called from the network callbacks as well
     * as from onCreate.
     */
    private void showMessageDialog(final int messageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog dialog = new WBDialog(New1On1MeetingActivity.this);
                dialog.setTitle(R.string.app_name).setMessage(messageId)
                        .setOnOkClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                dialog.show();
            }
        });
    }

    private void showCalendar() {
        // Opens on the meeting's current day, or on today before a date is picked.
        Calendar calendar = mSelectedCalendar != null ? mSelectedCalendar : Calendar.getInstance();
        WBDatePickerDialog datePickerDialog = new WBDatePickerDialog(this,
                meetingDateChangeListener, null, calendar);
        datePickerDialog.show();
    }

    private final DatePickerDialog.OnDateSetListener meetingDateChangeListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The first pick creates the calendar at the current moment, so it keeps that time of
            // day until a time is chosen.
            if (mSelectedCalendar == null) {
                mSelectedCalendar = Calendar.getInstance();
            }
            mSelectedCalendar.set(Calendar.YEAR, year);
            mSelectedCalendar.set(Calendar.MONTH, monthOfYear);
            mSelectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Only the date part is shown here; onTimeSelected adds the time to the label.
            mDateString = WBUtils.getDateString(mSelectedCalendar.getTimeInMillis(), "MMM dd, yyyy");
            mMeetingDate.setText(mDateString);
            mMeetingDate.setTextColor(ContextCompat.getColor(New1On1MeetingActivity.this, R.color.black));
            // Picking a date always leads straight into picking a time.
            showTimePickerDialog();
        }
    };

    /**
     * Opens the 12-hour time picker on the meeting's time. Until a time is picked the meeting
     * keeps the time of day the calendar was created with, so cancelling still leaves a time.
     */
    private void showTimePickerDialog() {
        // HOUR_OF_DAY runs from 0 to 23; for example, it is 14 for 2 pm.
        int hour = mSelectedCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mSelectedCalendar.get(Calendar.MINUTE);
        // The default label is built only while mTime is empty, so a time picked earlier is kept
        // when the date changes. The suffix comes from the 24-hour value: hour 14 is over 11, so
        // it gives "pm".
        if (TextUtils.isEmpty(mTime)) {
            mTime = WBUtils.getDateString(mSelectedCalendar.getTimeInMillis(), "hh:mm") + (hour > 11 ? "pm" : "am");
        }
        TimePickerDialogFragment timePickerFragment = new TimePickerDialogFragment(this,
                hour, minute, false);
        timePickerFragment.setListener(this);
        timePickerFragment.show(getFragmentManager(), "TimePicker");
    }

    /**
     * Called with a 12-hour hour ("1" to "12"), the minute and "am"/"pm"; empty strings mean the
     * picker was cancelled and the time stays as it was.
     */
    @Override
    public void onTimeSelected(String h, String m, String ampm) {
        if (!TextUtils.isEmpty(h)) {
            // Taking % 12 and then adding 12 for pm maps the 12-hour value to 24-hour time: "12"
            // am gives 0, "12" pm gives 12, and "3" pm gives 15.
            int hour = Integer.parseInt(h) % 12;
            if ("pm".equals(ampm)) {
                hour = hour + 12;
            }
            mSelectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
            mSelectedCalendar.set(Calendar.MINUTE, Integer.parseInt(m));
            // Zeroing the seconds and milliseconds makes the epoch seconds sent fall exactly on
            // the minute.
            mSelectedCalendar.set(Calendar.SECOND, 0);
            mSelectedCalendar.set(Calendar.MILLISECOND, 0);
            // Single digits are padded; for example, "3" and "5" give "03:05pm".
            String hourString = h.length() == 1 ? "0" + h : h;
            String minuteString = m.length() == 1 ? "0" + m : m;
            mTime = hourString + ":" + minuteString + ampm;
        }
        // Runs on cancel too, so the label still shows the default time set in
        // showTimePickerDialog.
        mMeetingDate.setText(mDateString + " " + mTime);
    }

    @Override
    public void onRecurrenceSelected(String selectedValue, long endDate) {
        // Only stored here; nothing is sent until sendInvite, and the next dialog opens
        // preselected with these values.
        mRecurrence = selectedValue;
        mTimeInMillis = endDate;
    }
}

/*
 * Runs a two-page form that creates a meeting, updates one, or adds members to one, depending on
 * the mode string in the launching intent. Page 1 holds the name, purpose, location, date, time
 * and recurrence. Page 2 holds the attendee list, which is filled from picker screens and trimmed
 * by swiping. In update and add-members modes, onCreate copies the meeting controller's detail
 * model into the views before the user edits anything. Picking a date opens the time picker next,
 * and the two results are joined into the date text. sendInvite packs every field and the
 * attendees into a parameter map and hands it to MeetingController, whose callbacks show result
 * dialogs on the UI thread.
 */
package com.brilalor.android.app.meeting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.brilalor.android.app.common.RecyclerItemSwipeHelper;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to create or update a meeting and invite its attendees.
 */
public class NewMeetingActivity extends WBSuperActivity implements View.OnClickListener,
        RecyclerAdapter.ItemClickListener, RecyclerItemSwipeHelper.SwipeListener,
        MeetingRecurrenceDialogFragment.OnRecurrenceSelectedListener,
        TimePickerDialogFragment.OnTimeSelectedListener {

    /**
     * Possible values of the KEY_MODE extra. onCreate, sendInvite and onBackPressed branch on
     * them.
     */
    public static final String KEY_MODE_ADD_MEMBERS = "add_members";
    public static final String KEY_MODE_CREATE = "create_mode";
    public static final String KEY_MODE_UPDATE = "update_mode";
    public static final String KEY_MODE = "mode";
    private static final int REQUEST_CODE_INVITE_TEAM = 13;
    /**
     * Used by both the team picker and the people picker, so one branch in onActivityResult
     * handles results from either.
     */
    private static final int REQUEST_CODE_INVITE_USER = 14;
    private LinearLayout mInviteMeetingPage1;
    private LinearLayout mInviteMeetingPage2;
    private WBEditText mMeetingName;
    private WBEditText mMeetingPurpose;
    private RecyclerView mRecyclerView;
    private RecyclerAdapter mRecyclerAdapter;
    /**
     * Attendees keyed by object id, so choosing the same person twice keeps a single entry. This
     * map is the source mUserList is rebuilt from.
     */
    private HashMap<String, WBBaseEntry> mSelectedUserMap;
    private LinearLayout mSelectDateLayout;
    WBTextView mMeetingDate;
    /**
     * Holds the last chosen or loaded meeting day, and is reused as the initial date when the
     * picker is shown again.
     */
    Calendar mSelectedCalendar;
    /**
     * Date formatted as "MMM dd, yyyy". It is the prefix of the date text, and the time is
     * appended after a space.
     */
    String mDateString = "";
    private Switch mRecurringSwitch;
    private WBEditText mMeetingLocation;
    private MeetingController mMeetingController;
    private WBButton mInviteButton;
    private WBTextView mEmptyListMessage;
    /**
     * Read from the intent before any mode check. It is compared against the three KEY_MODE_
     * values.
     */
    String mMode;
    private String mMeetingId;
    /**
     * Rebuilt from mSelectedUserMap on each merge, so its order follows HashMap iteration. It
     * feeds both the adapter and the invite payload.
     */
    private ArrayList<WBBaseEntry> mUserList;
    /**
     * Recurrence interval as a string. "0" means the meeting does not repeat.
     */
    String mRecurrence = "";
    /**
     * Lets the switch be checked from code without opening the recurrence dialog. The listener
     * resets it to true after skipping once.
     */
    boolean mShowRecurrenceDialog = true;
    /**
     * Recurrence end date formatted as "MMM dd, yyyy", or "0" when the dialog returned no end
     * date. It is sent as meetingEndDate.
     */
    private String mRecurrenceDate = "";
    /**
     * Recurrence end in epoch milliseconds, where 0 means no end date. It is passed back into the
     * recurrence dialog to preselect it.
     */
    long mTimeInMillis = 0;
    /**
     * Time of day as a 12-hour string such as "07:05pm", appended to the date text.
     */
    private String mTime = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: the mode must be read and the views bound before populateViews
        // writes into those views.
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_new_meeting);
        setUpToolbar();
        fetchIntentContent();
        initViews();
        // The offline dialog is only a warning. Setup continues either way, and the request can
        // still be attempted later.
        if (!WBUtils.isInternetConnected()) {
            //show the error dialog
            WBDialog messageDialog = new WBDialog(this);
            messageDialog.setTitle(R.string.app_name).setMessage(
                    R.string.text_message_check_internet)
                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            messageDialog.show();
        }
        // Created before populateViews runs, because populateViews may call updateListView, which
        // writes into both collections.
        mSelectedUserMap = new HashMap<>();
        mUserList = new ArrayList<>();
        if (mMode.equals(KEY_MODE_UPDATE)) {
            populateViews();
        } else if (mMode.equals(KEY_MODE_CREATE)) {
            // A new meeting starts non-recurring with no recurrence end.
            mRecurrence = "0";
            mTimeInMillis = 0;
        } else if (mMode.equals(KEY_MODE_ADD_MEMBERS)) {
            // Add-members mode skips the details page and opens straight on the attendee page.
            // onBackPressed then leaves the activity instead of returning to page 1.
            mInviteMeetingPage1.setVisibility(View.GONE);
            mInviteMeetingPage2.setVisibility(View.VISIBLE);
            mInviteButton.setText("Add members");
            populateViews();
        }
    }

    /**
     * Copies the controller's current meeting detail model into the form. Nothing happens when the
     * model is null.
     */
    private void populateViews() {
        mMeetingController = (MeetingController) WBDataFactory
                .getController(WBDataFactory.EntryType.MEETINGS);
        Meeting meeting = mMeetingController.getMeetingDetailModel();
        if (meeting != null) {
            mMeetingId = meeting.getObjectId();
            mMeetingLocation.setText(meeting.getLocation());
            mMeetingPurpose.setText(meeting.getObjective());
            mMeetingName.setText(meeting.getName());
            String date = meeting.getMeetingDay();
            // The meeting day is split on '-' into year, 1-based month and day. The month is
            // reduced by one because Calendar months start at 0.
            if (!TextUtils.isEmpty(date) && !"null".equals(date)) {
                String splitDate[] = date.split("-");
                long millis;
                Calendar calendar = Calendar.getInstance();
                if (mSelectedCalendar == null) {
                    mSelectedCalendar = Calendar.getInstance();
                }
                // Setting mSelectedCalendar makes the date picker open on the stored day. Its hour
                // and minute keep the current time, since only the date fields are set.
                mSelectedCalendar.set(Integer.parseInt(splitDate[0]), Integer.parseInt(splitDate[1]) - 1,
                        Integer.parseInt(splitDate[2]));
                calendar.set(Integer.parseInt(splitDate[0]), Integer.parseInt(splitDate[1]) - 1,
                        Integer.parseInt(splitDate[2]));
                millis = calendar.getTimeInMillis();
                String dateString = WBUtils.getDateString(millis, "MMM dd, yyyy");
                mMeetingDate.setText(dateString);
                mMeetingDate.setTextColor(ContextCompat.getColor(this, R.color.black));
                mMeetingDate.setError(null);
                mDateString = dateString;
            }
            // The repeat end arrives in seconds and is multiplied by 1000 to get milliseconds; for
            // example, 1000 becomes 1,000,000. "0" means no end.
            if (!TextUtils.isEmpty(meeting.getRepeatEnd())
                    && !("0").equals(meeting.getRepeatEnd())) {
                String endDate = meeting.getRepeatEnd();
                mTimeInMillis = Long.parseLong(endDate) * 1000;
                mRecurrenceDate = WBUtils.getDateString(mTimeInMillis, "MMM dd, yyyy");
            }
            if (TextUtils.isEmpty(meeting.getInterval()) || "null".equals(meeting.getInterval())) {
                mRecurrence = "0";
            } else {
                mRecurrence = meeting.getInterval();
            }
            // Calling setChecked(true) fires the switch listener. With mShowRecurrenceDialog
            // false, the listener skips the dialog and re-arms the flag, so later taps by the user
            // do open it.
            if (!mRecurrence.equals("0")) {
                mShowRecurrenceDialog = false;
                mRecurringSwitch.setChecked(true);
            }
            // A stored time of day replaces the plain date text with "date time". For example,
            // "MMM dd, yyyy" followed by " 07:05pm".
            if (!TextUtils.isEmpty(meeting.getMeetingDateTime())
                    && !("null").equals(meeting.getMeetingDateTime())
                    && !("0").equals(meeting.getMeetingDateTime())) {
                mTime = meeting.getMeetingDateTime();
                mMeetingDate.setText(mDateString + " " + mTime);
            }
            if (meeting.getMeetingInviteesList() != null) {
                // The copied invitee list goes through updateListView, which merges it into the
                // map and sets each entry's row type.
                ArrayList<WBBaseEntry> list = (ArrayList<WBBaseEntry>) meeting
                        .getMeetingInviteesList().clone();
                if (list != null && list.size() > 0) {
                    updateListView(list);
                }
            }
        }
    }

    private void fetchIntentContent() {
        if (getIntent() != null) {
            // Leaves mMode null when the extra is absent.
            mMode = getIntent().getStringExtra(KEY_MODE);
        }
    }

    private void initViews() {
        mInviteMeetingPage1 = (LinearLayout) findViewById(R.id.page1);
        mInviteMeetingPage2 = (LinearLayout) findViewById(R.id.page2);
        mMeetingName = (WBEditText) findViewById(R.id.meeting_name);
        mMeetingPurpose = (WBEditText) findViewById(R.id.meeting_purpose);
        mSelectDateLayout = (LinearLayout) findViewById(R.id.selectDateLayout);
        mSelectDateLayout.setOnClickListener(this);
        mMeetingDate = (WBTextView) findViewById(R.id.dateText);
        mMeetingLocation = (WBEditText) findViewById(R.id.location);
        mInviteButton = (WBButton) findViewById(R.id.invite_button);
        mInviteButton.setOnClickListener(this);
        mRecurringSwitch = (Switch) findViewById(R.id.switchButton);
        // Only turning the switch on reacts here. Turning it off keeps mRecurrence as it is, but
        // sendInvite then sends interval "0" because the switch is off.
        mRecurringSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (mShowRecurrenceDialog) {
                        // The dialog is seeded with the current interval and end milliseconds. The
                        // choice comes back through onRecurrenceSelected.
                        MeetingRecurrenceDialogFragment msg = new MeetingRecurrenceDialogFragment(NewMeetingActivity.this, true,
                                mRecurrence, mTimeInMillis);
                        msg.setListener(NewMeetingActivity.this);
                        msg.show();
                    } else {
                        mShowRecurrenceDialog = true;
                    }
                }
            }
        });
        WBTextView selectTeam = (WBTextView) findViewById(R.id.invite_team);
        selectTeam.setOnClickListener(this);
        WBTextView selectPoeple = (WBTextView) findViewById(R.id.invite_people);
        selectPoeple.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.attendeesList);
        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Runs after the layout manager is set, because the swipe helper is given the same
        // recycler view.
        initSwipe();

    }

    private void initSwipe() {
        // Hands the recycler view to the helper, with this activity as its SwipeListener.
        // onLeftSwipe is the callback that removes attendees.
        RecyclerItemSwipeHelper mItemTouchHelperCallback = new RecyclerItemSwipeHelper(this,
                mRecyclerView, this);
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Schedule a Meeting");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),
                R.color.header_background));
        // White title text on the header background color.
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dateText:
            case R.id.selectDateLayout:
                showCalendar();
                break;
            case R.id.invite_button:
                // The same button advances page 1 and submits page 2. The visibility of page 1
                // tells which step the user is on.
                if (mInviteMeetingPage1.getVisibility() == View.VISIBLE) {
                    checkForm1();
                } else {
                    checkForm2();
                }
                break;
            case R.id.invite_team:
                // Both picker entries open the same screen and differ only in the "mode" extra.
                // Their results share REQUEST_CODE_INVITE_USER.
                Intent intent1 = new Intent(this, InviteTeamToMeetingActivity.class);
                intent1.putExtra("from_index", mIndex);
                intent1.putExtra("mode", "mode_team_list");
                startActivityForResult(intent1, REQUEST_CODE_INVITE_USER);
                break;

            case R.id.invite_people:
                intent1 = new Intent(this, InviteTeamToMeetingActivity.class);
                intent1.putExtra("from_index", mIndex);
                intent1.putExtra("mode", "mode_user_list");
                startActivityForResult(intent1, REQUEST_CODE_INVITE_USER);


                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with a non-empty "user_list" changes the attendees. A cancelled picker
        // leaves the current list untouched.
        if (requestCode == REQUEST_CODE_INVITE_USER) {
            if (resultCode == RESULT_OK) {
                ArrayList<WBBaseEntry> list = (ArrayList<WBBaseEntry>)
                        data.getSerializableExtra("user_list");
                if (list != null && list.size() > 0) {
                    updateListView(list);
                }
            }
        }

    }

    /**
     * Merges incoming entries into the map, so an id that is already present is replaced, not
     * duplicated. The display list is then rebuilt. For example, existing {A, B} plus incoming [B,
     * C] gives a map of {A, B, C} and three rows.
     */
    private void updateListView(ArrayList<WBBaseEntry> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                WBBaseEntry baseEntry = list.get(i);
                mSelectedUserMap.put(baseEntry.getObjectId(), baseEntry);
            }
            mUserList = new ArrayList<>();
            Set<Map.Entry<String, WBBaseEntry>> entrySet = mSelectedUserMap.entrySet();

            for (Map.Entry<String, WBBaseEntry> entry : entrySet) {
                WBBaseEntry baseEntry1 = entry.getValue();
                // The row type tells the shared RecyclerAdapter to draw each entry as a meeting
                // attendee row.
                baseEntry1.setRowType(WBBaseEntry.RowType.MEETING_USER_LIST.ordinal());
                mUserList.add(baseEntry1);
            }
            mEmptyListMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is created once and reused. Later merges only replace its items.
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new RecyclerAdapter(this);
                mRecyclerView.setAdapter(mRecyclerAdapter);
            }
            mRecyclerAdapter.setItems(mUserList);
            mRecyclerAdapter.notifyDataSetChanged();

        } else {
            // Reached only for an empty or null list. updateNoUsers then shows the empty message
            // if the adapter has no rows.
            updateNoUsers();
        }
    }

    private void updateNoUsers() {
        // The empty-state message is shown only when no rows are displayed. An existing non-empty
        // list stays visible.
        if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void checkForm2() {
        // Page 2 cannot be submitted without at least one attendee row.
        if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {

            WBDialog messageDialog = new WBDialog(this);
            messageDialog.setTitle(R.string.app_name).setMessage(
                    R.string.text_message_check_user_team)
                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            messageDialog.show();

        } else {
            sendInvite();
        }
    }

    private void sendInvite() {
        AppUtil.hideKeyboard(mRecyclerView);
        // In create mode populateViews never ran, so the controller may still be null and is
        // fetched here.
        if (mMeetingController == null) {
            mMeetingController = (MeetingController) WBDataFactory
                    .getController(WBDataFactory.EntryType.MEETINGS);
        }
        // The "send_invite" filter is what the callbacks compare against to recognise this
        // request.
        CompositeKey mCompositeKey = new CompositeKey("meeting",
                "send_invite");
        HashMap<String, Object> params = new HashMap<>();
        params.put("selectedTeamId", "");
        params.put("meeting_name", mMeetingName.getText()
                .toString());
        JSONArray jsonArray = new JSONArray();
        // Each attendee must be a MeetingAttendeeModel for the cast. It becomes {userId, teamId,
        // access "1"}, and an entry whose JSON put fails is skipped without stopping the loop.
        for (int i = 0; i < mUserList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            MeetingAttendeeModel baseEntry = (MeetingAttendeeModel) mUserList.get(i);
            try {
                jsonObject.put("userId", baseEntry.getObjectId());
                jsonObject.put("teamId", baseEntry.getTeamId());
                jsonObject.put("access", "1");
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        params.put("meetingSelectedUser", jsonArray);
        // With the switch off, "0" and an empty end date are sent, even if a recurrence was picked
        // earlier.
        if (mRecurringSwitch.isChecked()) {
            params.put("interval", mRecurrence);
            params.put("meetingEndDate", mRecurrenceDate);
        } else {
            params.put("interval", "0");
            params.put("meetingEndDate", "");
        }
        params.put("location", mMeetingLocation.getText().toString());
        params.put("meeting_objective", mMeetingPurpose.getText().toString());
        params.put("done_continue", "0");
        // The placeholder "Select a date" means no date was chosen, so an empty string is sent.
        // Otherwise the displayed "date time" text is sent as is.
        String meetingDate = mMeetingDate.getText().toString();
        params.put("meetingSetupDateTime",
                meetingDate.equals("Select a date")
                        ? "" : meetingDate);
        // Update and add-members modes send the existing meeting id, while create sends an empty
        // id.
        if (mMode.equals(KEY_MODE_UPDATE) || mMode.equals(KEY_MODE_ADD_MEMBERS)) {
            params.put("save_meeting_id", mMeetingId);
        } else {
            params.put("save_meeting_id", "");
        }
        // The parameters, key and callback must all be set on the controller before makeRequest
        // starts the call.
        mMeetingController.setParams(params);
        mMeetingController.setCompositeKey(mCompositeKey);
        UICallback_Stub mUICallback = getUICallbackStub();
        mMeetingController.setUICallBack(mUICallback);
        mMeetingController.makeRequest(true);
    }

    private UICallback_Stub getUICallbackStub() {
        // The results may arrive off the UI thread, which is why each dialog is posted through
        // runOnUiThread.
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result) {
                CompositeKey key = (CompositeKey) result;
                // Only the "send_invite" request shows the success dialog. Pressing OK returns
                // RESULT_OK to the caller and closes the activity.
                if ("send_invite".equals(key.getFilter())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(NewMeetingActivity.this);
                            dialog.setTitle(R.string.app_name).setOnOkClickListener(
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            NewMeetingActivity.this.setResult(RESULT_OK);
                                            NewMeetingActivity.this.finish();
                                        }
                                    });
                            // Add-members mode also gets the update message, because only create
                            // mode is singled out.
                            if (mMode.equals(KEY_MODE_CREATE)) {
                                dialog.setMessage(R.string.text_message_create_meeting_succes);
                            } else {
                                dialog.setMessage(R.string.text_message_update_meeting_succes);
                            }
                            dialog.show();
                        }
                    });
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // A rejected session logs the user out instead of showing an error.
                logoutUser();
            }

            @Override
            public void operationFailed(final OperationError error, Object result) {
                // Network errors show the connectivity dialog. Other failures show the generic
                // error only when the result is the "send_invite" key. The progress bar is hidden
                // in every failure case.
                if (AppUtil.isThisNetworkError(error)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog messageDialog = new WBDialog(NewMeetingActivity.this);
                            messageDialog.setTitle(R.string.app_name).
                                    setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                            messageDialog.show();
                        }
                    });

                } else if (result instanceof CompositeKey) {
                    final CompositeKey key = (CompositeKey) result;
                    if ("send_invite".equals(key.getFilter())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog dialog = new WBDialog(NewMeetingActivity.this);
                                dialog.setTitle(R.string.app_name)
                                        .setMessage(R.string.create_meeting_error)
                                        .setOnOkClickListener(
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                dialog.show();
                            }
                        });
                    }
                }
                hideProgressBar();


            }
        };

    }

    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry item, int position, View v) {

    }

    /**
     * Only the meeting name is required. Purpose, location, date and recurrence may stay empty
     * when moving to page 2.
     */
    private void checkForm1() {
        boolean formError = false;
        String name = mMeetingName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            mMeetingName.setError("Enter this field");
            formError = true;
        }
        if (formError) {
            return;
        }
        mInviteMeetingPage1.setVisibility(View.GONE);
        mInviteMeetingPage2.setVisibility(View.VISIBLE);
        mInviteButton.setText("Send Invite");

    }

    private void showCalendar() {
        // Created lazily, so the first picker opens on today's date.
        if (mSelectedCalendar == null) {
            mSelectedCalendar = Calendar.getInstance();
        }
        WBDatePickerDialog datePickerDialog = new WBDatePickerDialog(NewMeetingActivity.this,
                meetingDateChangeListener,
                null, mSelectedCalendar);
        datePickerDialog.show();
    }

    /**
     * The monthOfYear value is 0-based, like Calendar.MONTH, so it is stored without adjustment.
     */
    private DatePickerDialog.OnDateSetListener meetingDateChangeListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            if (mSelectedCalendar == null) {
                mSelectedCalendar = Calendar.getInstance();
            }
            mSelectedCalendar.set(Calendar.YEAR, year);
            mSelectedCalendar.set(Calendar.MONTH, monthOfYear);
            mSelectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            long millis;
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            millis = calendar.getTimeInMillis();
            // Uses the same "MMM dd, yyyy" pattern as populateViews, so loaded and picked dates
            // look alike.
            String date = new SimpleDateFormat("MMM dd, yyyy").format(new Date(millis));
            mMeetingDate.setText(date);
            mMeetingDate.setTextColor(ContextCompat.getColor(NewMeetingActivity.this,
                    R.color.black));
            mMeetingDate.setError(null);
            mDateString = date;
            // The time picker opens right after a date is chosen. Its result is appended to
            // mDateString in onTimeSelected.
            showTimePickerDialog();

        }
    };

    /**
     * Converts the stored 12-hour mTime into the 24-hour values the picker is opened with, or uses
     * the current time when none is stored. For example, "12:05am" gives 0:05, "07:30pm" gives
     * 19:30, and "12:15pm" gives 12:15.
     */
    final void showTimePickerDialog() {
        int hour = 0;
        int minute = 0;
        String ampm = "am";
        if (TextUtils.isEmpty(mTime)) {
            Calendar cal = Calendar.getInstance();

            hour = cal.get(Calendar.HOUR_OF_DAY);
            minute = cal.get(Calendar.MINUTE);
        } else {
            // A string containing neither "am" nor "pm" leaves the picker at 0:00.
            if (mTime.contains("am")) {
                String str = mTime.replace("am", "");
                String array[] = str.split(":");
                hour = Integer.parseInt(array[0]) == 12 ? 0 : Integer.parseInt(array[0]);
                minute = Integer.parseInt(array[1]);
            } else if (mTime.contains("pm")) {
                String str = mTime.replace("pm", "");
                String array[] = str.split(":");
                hour = Integer.parseInt(array[0]) == 12 ? 12 : Integer.parseInt(array[0]) + 12;
                minute = Integer.parseInt(array[1]);
            }
        }
        // Derives the 12-hour form and suffix. Hour 0 shows as 12am, hour 12 as 12pm, and hour 13
        // as 01pm, with single digits padded.
        if (hour > 11) {
            ampm = "pm";
        }
        int h = hour > 12 ? hour - 12 : hour != 0 ? hour : 12;
        String ampmH = String.valueOf(h);
        if (ampmH.length() == 1) {
            ampmH = "0" + ampmH;
        }
        String minuteString = String.valueOf(minute);
        if (minuteString.length() == 1) {
            minuteString = "0" + minuteString;
        }
        // Seeds mTime with the current time only when it was empty. onTimeSelected then still has
        // a time to append if it receives an empty hour.
        if (TextUtils.isEmpty(mTime)) {
            mTime = ampmH + ":" + minuteString + ampm;
        }
        TimePickerDialogFragment timePickerFragment = new TimePickerDialogFragment(this,
                hour, minute, false);
        timePickerFragment.setListener(this);
        timePickerFragment.show(getFragmentManager(), "TimePicker");
    }

    @Override
    public void onRecurrenceSelected(String selectedValue, long endDate) {
        mRecurrence = selectedValue;
        mTimeInMillis = endDate;
        if (mTimeInMillis != 0) {
            mRecurrenceDate = WBUtils.getDateString(mTimeInMillis, "MMM dd, yyyy");
        } else {
            mRecurrenceDate = "0";
        }
    }

    @Override
    public void onBackPressed() {
        // On page 2 in create or update mode, Back returns to page 1 and restores the button label
        // instead of leaving.
        if (mInviteMeetingPage1.getVisibility() == View.VISIBLE || mMode.equals(KEY_MODE_ADD_MEMBERS)) {
            super.onBackPressed();
        } else {
            mInviteButton.setText("NEXT");
            mInviteMeetingPage1.setVisibility(View.VISIBLE);
            mInviteMeetingPage2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftSwipe(RecyclerView.ViewHolder viewHolder, int position) {
        // The row is located by the holder's adapter position, not the position argument. It is
        // removed from both the map and the list, so a later picker merge does not bring it back.
        int position1 = viewHolder.getAdapterPosition();
        WBBaseEntry baseEntry = mUserList.get(position1);
        mSelectedUserMap.remove(baseEntry.getObjectId());
        mUserList.remove(position1);
        mRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRightSwipe(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onTimeSelected(String h, String m, String ampm) {
        String s;
        if (!TextUtils.isEmpty(h)) {
            String ampmH = h;
            if (ampmH.length() == 1) {
                ampmH = "0" + ampmH;
            }
            String minuteString = m;
            if (minuteString.length() == 1) {
                minuteString = "0" + minuteString;
            }
            mTime = ampmH + ":" + minuteString + ampm;
        }
        s = mDateString + " " + mTime;
        mMeetingDate.setText(s);

    }
}

/*
 * Lets the user pick meeting attendees either as whole teams or as individual users, depending on
 * the mode extra of the launching intent, and hands the chosen users back to the caller. onCreate
 * reads the mode, builds the toolbar and views, then asks the meetings controller for the
 * "invite_teams" data. Its callback fills a filterable adapter on the UI thread or shows an
 * empty-list message. Row taps toggle a selection flag on each model and record it in a map keyed
 * by object id. The done button turns the selection into one user list, expanding teams into their
 * members, returns it in the result intent and finishes.
 */
package com.brilalor.android.app.meeting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InviteTeamToMeetingActivity extends WBSuperActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RecyclerAdapter.ItemClickListener, SelectAttendeeAdapter.AttendeeAdapterListener {


    /**
     * Intent extra key for the mode; the code recognizes only MODE_USER_LIST and MODE_TEAM_LIST as
     * its value.
     */
    public static final String MODE = "mode";
    public static final String MODE_USER_LIST = "mode_user_list";
    public static final String MODE_TEAM_LIST = "mode_team_list";
    /**
     * Extra key under which the chosen users are returned with RESULT_OK.
     */
    public static final String KEY_USER_LIST = "user_list";
    String mMode;
    SelectAttendeeAdapter mSelectAttendeeAdapter;
    RecyclerView mRecyclerView;
    WBTextView mEmptyListMessage;
    View mCrossIcon;
    private WBEditText mSearchToAdd;
    /**
     * Result list built when done is pressed, from whichever selection map matches the mode.
     */
    private ArrayList<WBBaseEntry> mUserList = new ArrayList<>();
    /**
     * Only the map that matches the mode is created in onCreate, and the other stays null. Keying
     * by object id means a row is held at most once, however often it is toggled.
     */
    private HashMap<String, WBBaseEntry> mSelectedTeamMap;
    private HashMap<String, WBBaseEntry> mSelectedUserMap;
    /**
     * Team object id mapped to that team's members, taken from the controller's team model in team
     * mode and read when done is pressed to expand the selected teams.
     */
    private HashMap<String, ArrayList<WBBaseEntry>> mTeamUserMap;
    private MeetingController mMeetingController;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mSearchIcon;
    private TextWatcher mTextChangedListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence constraint, int start, int before, int count) {
            // The clear icon is shown only while there is text to clear.
            if (constraint.length() == 0) {
                mCrossIcon.setVisibility(View.GONE);
            } else {
                mCrossIcon.setVisibility(View.VISIBLE);
            }
            // The adapter only exists once the list has been loaded
            if (mSelectAttendeeAdapter != null) {
                // Filtering the adapter leads to onPublishResults, which swaps the list for the
                // empty message when nothing matches.
                mSelectAttendeeAdapter.getFilter().filter(constraint);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_invite_team_to_meeting);
        // The mode must be read first, because the toolbar title, the empty-list text and the
        // choice of selection map all branch on it.
        fetchIntentContent();
        setUpToolbar();
        initViews();
        // Passing false lets the controller decide whether to use the network, while
        // pull-to-refresh passes true to force it.
        inviteTeams(false);
        if (MODE_TEAM_LIST.equals(mMode)) {
            mEmptyListMessage.setText("There are no Teams to Invite.");
            mSelectedTeamMap = new HashMap<>();
        } else if (MODE_USER_LIST.equals(mMode)) {
            mEmptyListMessage.setText("There are no Members to Invite.");
            mSelectedUserMap = new HashMap<>();
        }
    }

    private void fetchIntentContent() {
        if (getIntent() != null) {
            mMode = getIntent().getStringExtra(MODE);
        }
    }

    @Override
    public void onPublishResults() {
        // Called by the adapter after a filter pass. When no rows match the search, the list is
        // hidden and the empty message shown in its place.
        if (mSelectAttendeeAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyListMessage.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyListMessage.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        ((WBButton) findViewById(R.id.doneButton)).setOnClickListener(this);
        mSearchToAdd = (WBEditText) findViewById(R.id.search_assignee);
        mSearchToAdd.addTextChangedListener(mTextChangedListener);
        mSearchIcon = findViewById(R.id.search_icon);
        mSearchIcon.setOnClickListener(this);
        mCrossIcon = findViewById(R.id.cross_icon);
        mCrossIcon.setOnClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Draws a divider between rows using the smaller list divider drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                1, ContextCompat.getDrawable(this, R.drawable.list_divider_smaller));
        mRecyclerView.addItemDecoration(itemDecoration);

        final LinearLayoutManager manager = new LinearLayoutManager(
                CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(manager);
    }

    private void setUpToolbar() {
        enableToolBar();
        if (MODE_TEAM_LIST.equals(mMode)) {
            setToolbarTitleText("Select teams");
        } else if (MODE_USER_LIST.equals(mMode)) {
            setToolbarTitleText("Select Attendees");
        }
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Obtains the meetings controller from the factory and sets its params (an empty map),
     * composite key and a new callback before makeRequest. Each refresh repeats all of these
     * steps.
     */
    private void inviteTeams(boolean forceNetwork) {
        mMeetingController = (MeetingController) WBDataFactory
                .getController(WBDataFactory.EntryType.MEETINGS);
        // The "invite_teams" filter in this key is what the callback checks to tell that this
        // request finished.
        CompositeKey key = new CompositeKey("meeting", "invite_teams");
        HashMap<String, Object> params = new HashMap<String, Object>();
        mMeetingController.setParams(params);
        mMeetingController.setCompositeKey(key);
        UICallback_Stub callback = getUICallbackStub();
        mMeetingController.setUICallBack(callback);
        mMeetingController.makeRequest(forceNetwork);
    }

    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object obj) {
                // The completion object is expected to be the request's CompositeKey, and only the
                // invite_teams filter triggers a list update. The progress bar is hidden in every
                // case.
                CompositeKey key = (CompositeKey) obj;
                if ("invite_teams".equals(key.getFilter())) {
                    updateListView();
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized response logs the user out instead of showing an error.
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object obj) {
                // On failure the empty message is refreshed first. A network error shows the
                // check-internet dialog, while any other error shows the fetch error only when obj
                // is a CompositeKey with the invite_teams filter.
                boolean networkError = AppUtil.isThisNetworkError(error);
                updateNoMeetings();
                if (networkError) {
                    // Dialogs are posted with runOnUiThread so they can be shown whatever thread
                    // delivers the callback.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            WBDialog dialog = new WBDialog(InviteTeamToMeetingActivity.this);
                            dialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface d, int id) {
                                            d.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    });
                } else {
                    if (obj instanceof CompositeKey) {
                        CompositeKey key = (CompositeKey) obj;
                        if ("invite_teams".equals(key.getFilter())) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    WBDialog dialog = new WBDialog(InviteTeamToMeetingActivity.this);
                                    dialog.setTitle(R.string.app_name)
                                            .setMessage(R.string.fetch_invite_teams_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface d, int id) {
                                                    d.dismiss();
                                                }
                                            });
                                    dialog.show();
                                }
                            });
                        }
                    }
                }
                hideProgressBar();
            }
        };
    }

    final void updateListView() {
        ArrayList userList = null;
        // The mode picks the data source. Team mode also stores the team-to-members map, which the
        // done button needs later.
        if (mMode.equals(MODE_USER_LIST)) {
            userList = mMeetingController.getAttendeeUserList();
        } else if (mMode.equals(MODE_TEAM_LIST)) {
            MeetingTeamAttendeeModel MeetingTeamAttendeeModel = mMeetingController.getTeamAttendeeModel();
            if (MeetingTeamAttendeeModel != null) {
                userList = MeetingTeamAttendeeModel.getTeamList();
                mTeamUserMap = MeetingTeamAttendeeModel.getTeamUserMap();
            }
        }
        // Copied to final locals so the Runnable below can use them on the UI thread.
        final ArrayList output = userList;
        final InviteTeamToMeetingActivity activity = this;
        final Runnable runnable = new Runnable() {
            public void run() {
                if (output != null && output.size() > 0) {
                    mEmptyListMessage.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter is created once and reused, so later loads only replace its
                    // items. The activity serves as both its click listener and its attendee
                    // listener.
                    if (mSelectAttendeeAdapter == null) {
                        mSelectAttendeeAdapter = new SelectAttendeeAdapter((RecyclerAdapter.ItemClickListener) activity,
                                (SelectAttendeeAdapter.AttendeeAdapterListener) activity);
                        mRecyclerView.setAdapter(mSelectAttendeeAdapter);
                    }
                    mSelectAttendeeAdapter.setItems(output);
                    mSelectAttendeeAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty result falls through to the empty-list state.
                    updateNoMeetings();
                }
            }
        };
        runOnUiThread(runnable);
    }


    final void updateNoMeetings() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The empty message appears only when nothing is on screen yet, so a failed or
                // empty refresh leaves a list that is already shown in place.
                if (mSelectAttendeeAdapter == null || mSelectAttendeeAdapter.getItemCount() == 0) {
                    mEmptyListMessage.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    if (mMode.equals(MODE_USER_LIST)) {
                        mEmptyListMessage.setText("There are no Users to Invite.");
                    } else if (mMode.equals(MODE_TEAM_LIST)) {
                        mEmptyListMessage.setText("There are no Teams to Invite.");
                    }
                }
            }
        });

    }


    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry row, int position, View view) {
        if (row != null) {
            // Row type is compared by ordinal. For example, tapping an unselected team with id
            // "t1" marks it, stores it under "t1" and paints the row in the app color. A second
            // tap clears the flag, removes "t1" and paints the row white.
            if (row.getRowType() == WBBaseEntry.RowType.ATTENDEE_TEAM.ordinal()) {
                AttendeeTeamModel model = (AttendeeTeamModel) row;
                if (model.isSelected()) {
                    model.setSelected(false);
                    mSelectedTeamMap.remove(model.getObjectId());
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.white));
                } else {
                    model.setSelected(true);
                    mSelectedTeamMap.put(model.getObjectId(), model);
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.app_color));
                }
            } else if (row.getRowType() == WBBaseEntry.RowType.ATTENDEE_USER.ordinal()) {
                // User rows follow the same toggle, recorded in the user selection map instead.
                MeetingAttendeeModel model = (MeetingAttendeeModel) row;
                if (model.isSelected()) {
                    model.setSelected(false);
                    mSelectedUserMap.remove(model.getObjectId());
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.white));
                } else {
                    model.setSelected(true);
                    mSelectedUserMap.put(model.getObjectId(), model);
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.app_color));

                }
            }

        }
    }

    @Override
    public void onRefresh() {
        // Forces a network fetch, then stops the swipe spinner at once, since the controller
        // callback shows its own progress bar.
        inviteTeams(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click handled here, before the click is dispatched.
        AppUtil.hideKeyboard(mRecyclerView);
        if (R.id.doneButton == v.getId()) {
            final Intent intent = new Intent();
            if (MODE_TEAM_LIST.equals(mMode)) {
                ArrayList<WBBaseEntry> list;
                // Members come out in HashMap order, not selection order. A user who belongs to
                // two selected teams is added only once.
                HashMap<String, WBBaseEntry> addedUsers = new HashMap<>();
                // For example, with teams A {u1, u2} and B {u2, u3} selected, the result holds u1,
                // u2 and u3, each once. The order follows HashMap iteration.
                for (Map.Entry<String, WBBaseEntry> entry : mSelectedTeamMap.entrySet()) {
                    String id = entry.getValue().getObjectId();

                    // Looks up the members of the selected team by its id in the map loaded with
                    // the team list.
                    list = mTeamUserMap.get(id);
                    for (WBBaseEntry user : list) {
                        // put returns null only the first time a user id is seen, and that is when
                        // the user is appended.
                        if (addedUsers.put(user.getObjectId(), user) == null) {
                            mUserList.add(user);
                        }
                    }
                }
            } else if (MODE_USER_LIST.equals(mMode)) {
                WBBaseEntry value;
                // In user mode every selected row is returned directly, in HashMap iteration
                // order.
                for (Map.Entry<String, WBBaseEntry> entry : mSelectedUserMap.entrySet()) {
                    value = entry.getValue();
                    mUserList.add(value);
                }
            }

            // The caller reads this list under KEY_USER_LIST once the result is RESULT_OK.
            intent.putExtra(KEY_USER_LIST, mUserList);
            setResult(RESULT_OK, intent);
            finish();
        } else if (v.getId() == R.id.cross_icon) {
            // Clearing the text fires the watcher, which hides this icon and runs the filter with
            // an empty constraint.
            mSearchToAdd.setText("");
        } else if (v.getId() == R.id.search_icon) {
            // The search icon passes its tap on to the search field.
            mSearchToAdd.performClick();
        }
    }

}

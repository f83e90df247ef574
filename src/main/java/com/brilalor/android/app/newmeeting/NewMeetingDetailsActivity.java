/*
 * Shows one meeting's details as a list with a meeting header row, an agenda/notes toggle row, and
 * then either the topics or the takeaways, and sends every change to the server through a
 * MeetingController. Each request follows the same steps: take a controller from the factory, give
 * it a parameter map and a CompositeKey whose filter names the operation, attach a fresh callback
 * stub, and call makeRequest. The callback branches on that filter string, and most successful
 * changes trigger a detail refetch that ends in showAgendaNotesList rebuilding the adapter. The
 * isAgendaSelected flag decides which tab is shown and whether add, delete and convert requests
 * target topics or takeaways. Tag buttons appear only while the soft keyboard is open outside read
 * mode, and the chosen tag is passed to a TagClickListener registered from outside.
 */
package com.brilalor.android.app.newmeeting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.actionitem.ActionItemDetailsActivity;
import com.brilalor.android.app.activity.ActionItemListActivity;
import com.brilalor.android.app.activity.AttachmentsActivity;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.controllers.WBDataFactory.EntryType;
import com.brilalor.android.app.meeting.CloseAndSendMeetingModel;
import com.brilalor.android.app.meeting.Meeting;
import com.brilalor.android.app.meeting.MeetingController;
import com.brilalor.android.app.meeting.MeetingTopicAndTakeModel;
import com.brilalor.android.app.meeting.NewMeetingActivity;
import com.brilalor.android.app.meeting.RecurringDatesActivity;
import com.brilalor.android.app.meeting.TopicOrTakeawayDialogFragment;
import com.brilalor.android.app.meeting.TopicOrTakeawayDialogFragment.OnEditTopicListener;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.objectives.KeyResultActivity;
import com.brilalor.android.app.objectives.ObjectiveDetailsActivity;
import com.brilalor.android.app.popup.PopupTeamAction;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.teamwork.BoardViewActivity;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBEditText;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Acts as the pull-to-refresh listener, the click listener for the tag buttons, the row click
 * listener for the adapter, and the receiver of edited text from the topic/takeaway dialog.
 */
public class NewMeetingDetailsActivity extends WBSuperActivity implements OnRefreshListener, View.OnClickListener, ItemClickListener, OnEditTopicListener {

    /**
     * Intent extra whose value is one of the two mode strings below. Any other or missing value
     * behaves like edit mode, because updateDetailPage turns it into read mode false and initViews
     * still registers the keyboard listener.
     */
    public final static String KEY_MODE = "mode";
    public final static String KEY_MODE_EDIT = "edit_mode";
    public final static String KEY_MODE_READ = "read_mode";

    /**
     * Used both as the intent extra name and as the request parameter key, so the same string
     * travels from the launching intent into every server request.
     */
    public final static String KEY_MEETING_ID = "meeting_id";

    /**
     * Starts as "" and is reset to "" when the extra is absent, so the equals calls on it never
     * see null.
     */
    String mMode = "";

    /**
     * Request codes checked in onActivityResult; a change-meeting result and the detail-screen
     * results trigger a refetch, and a recurring-dates result closes this screen.
     */
    private static final int REQUEST_CODE_CHANGE_MEETING = 13;
    private static final int REQUEST_CODE_TOPIC_DETAILS = 14;
    private static final int REQUEST_CODE_AI = 15;
    private static final int REQUEST_CODE_OBJECTIVE = 16;
    private static final int REQUEST_CODE_KEY_RESULT = 17;
    private static final int REQUEST_CODE_RECURRING_DATES = 20;

    /**
     * True shows topics and sends add_topic, delete_topic and topic_convert_to_ai requests; false
     * shows takeaways and sends the takeaway versions. It starts true, so the first render is the
     * agenda tab.
     */
    private boolean isAgendaSelected = true;

    /**
     * Hidden at start and shown only while the keyboard is open, through the listener registered
     * in initViews and onResume.
     */
    private HorizontalScrollView mTagLayout;
    /**
     * Each tag view maps to a fixed code string from "0" to "9" in onClick(View); which tags are
     * visible depends on the agenda or notes tab.
     */
    private ImageView mTagDefault;
    private ImageView mTagAi;
    private ImageView mTagIdea;
    private ImageView mTagDecision;
    private ImageView mTagNote;
    private ImageView mTagGreen;
    private ImageView mTagRed;
    private ImageView mTagAmber;
    private ImageView mTagDiscussion;
    private ImageView mTagFyi;

    /**
     * Read by the delayed runnable in showAgendaNotesList. Refetches after a change set it false
     * to keep the list where it was, and pull-to-refresh sets it true; its initial true scrolls
     * the first load to the header.
     */
    boolean mScrollToTop = true;

    /**
     * Anchor view passed to AppUtil.hideKeyboard.
     */
    private View mActivityRootView;

    /**
     * Replaced with a controller from WBDataFactory before each request, and the callback reads
     * the close and detail models from whichever instance is current.
     */
    MeetingController mMeetingController;

    /**
     * Set from outside through setTagClickListener. onClick(View) calls it without a null check,
     * so a tag tap before registration would throw; the delayed runnable in showAgendaNotesList
     * waits for it instead.
     */
    TagClickListener mTagClickListener;
    /**
     * Optional; when set it receives each keyboard open or close event before the tag bar
     * visibility changes.
     */
    KeyboardVisibilityListener mKeyBoardVisibilityListener;

    /**
     * Rebuilt from the meeting's permissions on each detail load by setUpOverFlowMenu.
     */
    PopupTeamAction mTeamActionPopup;

    /**
     * Sent with every request; stays null if the launching intent had no meeting id extra.
     */
    private String mMeetingId;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeToRefreshLayout;

    private boolean isMeetingChanged;

    /**
     * One-shot flag set by onRefresh and cleared by showAgendaNotesList once it has swapped in a
     * fresh adapter.
     */
    private boolean mSwipeToRefresh;

    /**
     * Becomes true once any permission item is added to the popup; onOptionsItemSelected shows the
     * popup only when it is true.
     */
    private boolean isActionItemAdded;
    /**
     * Created on the first list build and replaced after each pull-to-refresh.
     */
    private RecyclerAdapter mRecyclerAdapter;
    /**
     * Null until the first successful detail fetch. showAgendaNotesList dereferences it without a
     * check, so the list is only built after updateDetailPage has set it.
     */
    Meeting mMeetingModel;

    /**
     * Lets another component follow keyboard visibility; only one listener is kept, and a later
     * call replaces the earlier one.
     */
    public void setKeyBoardVisibilityListener(KeyboardVisibilityListener listener) {
        mKeyBoardVisibilityListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be in place before initViews looks up views, and
        // fetchIntentContent must run before initViews reads mMode and before the fetch sends
        // mMeetingId.
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_new_meeting_details);
        fetchIntentContent();
        setUpToolbar();
        initViews();
        // The first load passes false, which is forwarded to makeRequest unchanged; later
        // refetches pass true.
        fetchMeetingDetails(false);
    }

    /**
     * Requests the meeting with filter "new_meeting_detail"; the callback answers that filter with
     * updateDetailPage, which fills mMeetingModel and rebuilds the list.
     */
    final void fetchMeetingDetails(boolean isShowDialog) {
        mMeetingController = (MeetingController) WBDataFactory.getController(EntryType.MEETINGS);
        CompositeKey key = new CompositeKey("meeting", "new_meeting_detail");
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_MEETING_ID, mMeetingId);
        mMeetingController.setParams(map);
        mMeetingController.setCompositeKey(key);
        UICallback_Stub stub = getUICallbackStub();
        mMeetingController.setUICallBack(stub);
        mMeetingController.makeRequest(isShowDialog);
    }

    private void initViews() {
        // The root view is stored so later code can hide the keyboard from it; the keyboard is
        // also hidden once at startup.
        mActivityRootView = findViewById(R.id.main);
        AppUtil.hideKeyboard(mActivityRootView);
        mSwipeToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefreshLayout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mTagLayout = (HorizontalScrollView) findViewById(R.id.tag_layout);
        // Stays hidden until the keyboard listener reports the keyboard as open.
        mTagLayout.setVisibility(View.GONE);
        // Must run here because it looks up the tag views and attaches click listeners;
        // initNoteTagLayout and onClick(View) use those fields without null checks.
        initAgendaTagLayout();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Uses the application context and a vertical, non-reversed layout, so position 0 (the
        // meeting header) is at the top.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        DividerItemDecoration spacesItemDecoration = new DividerItemDecoration(this, 1, ContextCompat.getDrawable(this, R.drawable.list_divider_bigger));
        mRecyclerView.addItemDecoration(spacesItemDecoration);
        // Pull-to-refresh is enabled only while the list is at its top. This stops it from
        // triggering in mid-list.
        mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!mRecyclerView.canScrollVertically(-1)) {
                    mSwipeToRefreshLayout.setEnabled(true);
                } else {
                    mSwipeToRefreshLayout.setEnabled(false);
                }
            }
        });
        // The listener is registered only outside read mode, so in read mode the tag bar never
        // appears; mode "" counts as not read mode.
        if (!mMode.equals(KEY_MODE_READ)) {
            KeyboardVisibilityEvent.setEventListener(NewMeetingDetailsActivity.this, new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    if (mKeyBoardVisibilityListener != null) {
                        mKeyBoardVisibilityListener.OnVisible(isOpen);
                    }
                    if (mTagLayout != null) {
                        if (isOpen) {
                            mTagLayout.setVisibility(View.VISIBLE);
                        } else {
                            mTagLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        // Registers the same keyboard handling again on each resume; on first launch both onCreate
        // and onResume register it.
        if (!mMode.equals(KEY_MODE_READ)) {
            KeyboardVisibilityEvent.setEventListener(NewMeetingDetailsActivity.this, new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    if (mKeyBoardVisibilityListener != null) {
                        mKeyBoardVisibilityListener.OnVisible(isOpen);
                    }
                    if (mTagLayout != null) {
                        if (isOpen) {
                            mTagLayout.setVisibility(View.VISIBLE);
                        } else {
                            mTagLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        super.onResume();
    }

    /**
     * On the first call it finds each tag view and attaches this activity as its click listener,
     * and on every call it applies the agenda visibility set. Default, AI, idea, green, red and
     * amber are shown; decision, note, discussion and FYI are hidden.
     */
    private void initAgendaTagLayout() {
        if (mTagDefault == null) {
            mTagDefault = (ImageView) findViewById(R.id.tag_default);
            mTagDefault.setOnClickListener(this);
        }
        mTagDefault.setVisibility(View.VISIBLE);
        if (mTagAi == null) {
            mTagAi = (ImageView) findViewById(R.id.tag_ai);
            mTagAi.setOnClickListener(this);
        }
        mTagAi.setVisibility(View.VISIBLE);
        if (mTagIdea == null) {
            mTagIdea = (ImageView) findViewById(R.id.tag_idea);
            mTagIdea.setOnClickListener(this);
        }
        mTagIdea.setVisibility(View.VISIBLE);
        if (mTagDecision == null) {
            mTagDecision = (ImageView) findViewById(R.id.tag_decision);
            mTagDecision.setOnClickListener(this);
        }
        mTagDecision.setVisibility(View.GONE);
        if (mTagNote == null) {
            mTagNote = (ImageView) findViewById(R.id.tag_note);
            mTagNote.setOnClickListener(this);
        }
        mTagNote.setVisibility(View.GONE);
        if (mTagGreen == null) {
            mTagGreen = (ImageView) findViewById(R.id.tag_green);
            mTagGreen.setOnClickListener(this);
        }
        mTagGreen.setVisibility(View.VISIBLE);
        if (mTagDiscussion == null) {
            mTagDiscussion = (ImageView) findViewById(R.id.tag_discussion);
            mTagDiscussion.setOnClickListener(this);
        }
        mTagDiscussion.setVisibility(View.GONE);
        if (mTagFyi == null) {
            mTagFyi = (ImageView) findViewById(R.id.tag_fyi);
            mTagFyi.setOnClickListener(this);
        }
        mTagFyi.setVisibility(View.GONE);
        if (mTagRed == null) {
            mTagRed = (ImageView) findViewById(R.id.tag_red);
            mTagRed.setOnClickListener(this);
        }
        mTagRed.setVisibility(View.VISIBLE);
        if (mTagAmber == null) {
            mTagAmber = (ImageView) findViewById(R.id.tag_amber);
            mTagAmber.setOnClickListener(this);
        }
        mTagAmber.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the notes visibility set to views that initAgendaTagLayout has already found:
     * default, AI, idea, decision, note and discussion are shown, while green, red, amber and FYI
     * are hidden. FYI is hidden in both tabs.
     */
    private void initNoteTagLayout() {
        mTagDefault.setVisibility(View.VISIBLE);
        mTagAi.setVisibility(View.VISIBLE);
        mTagIdea.setVisibility(View.VISIBLE);
        mTagDecision.setVisibility(View.VISIBLE);
        mTagNote.setVisibility(View.VISIBLE);
        mTagGreen.setVisibility(View.GONE);
        mTagDiscussion.setVisibility(View.VISIBLE);
        mTagFyi.setVisibility(View.GONE);
        mTagRed.setVisibility(View.GONE);
        mTagAmber.setVisibility(View.GONE);
    }


    /**
     * Rebuilds the whole adapter list for the chosen tab. For example, the agenda tab with three
     * topics gives five rows: the meeting header, the toggle row and the three topics. A null or
     * empty list leaves only the first two rows.
     */
    public void showAgendaNotesList(boolean isAgenda) {
        isAgendaSelected = isAgenda;
        ArrayList<WBBaseEntry> items = new ArrayList<>();
        // Marks the meeting model itself as the header row, so the same object that holds the
        // topic lists is also the first list item.
        mMeetingModel.setRowType(WBBaseEntry.RowType.MEETING_DETAILS_HEADER.ordinal());
        boolean isReadMode = mMeetingModel.isReadMode();
        // The toggle row is a new entry on each call, and its object id carries the current mode
        // as a marker string.
        WBBaseEntry wbBaseEntry = new WBBaseEntry();
        if (isReadMode) {
            wbBaseEntry.setObjectId("READ_MODE");
        } else {
            wbBaseEntry.setObjectId("EDIT_MODE");
        }
        wbBaseEntry.setRowType(WBBaseEntry.RowType.MEETING_AGENDA_NOTE_BUTTONS.ordinal());
        // Only the first call creates an adapter here; later calls reuse it unless a
        // pull-to-refresh has requested a fresh one below.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new RecyclerAdapter(NewMeetingDetailsActivity.this, this);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }
        // After a pull-to-refresh a new adapter replaces the old one, and the flag is cleared so
        // the next rebuild reuses the new adapter.
        if (mSwipeToRefresh) {
            mRecyclerAdapter = new RecyclerAdapter(NewMeetingDetailsActivity.this, this);
            mRecyclerView.setAdapter(mRecyclerAdapter);
            mSwipeToRefresh = false;
        }
        // The header is added first and the toggle row second, so scrollToTop, which scrolls to
        // position 0, lands on the meeting header.
        items.add(mMeetingModel);
        items.add(wbBaseEntry);
        if (isAgendaSelected) {
            // Resets the tag bar to the agenda set each time this tab is shown.
            initAgendaTagLayout();
            wbBaseEntry.setHeaderText("AGENDA");
            ArrayList<WBBaseEntry> topicList = mMeetingModel.getMeetingTopicList();
            // Copies the screen's read mode onto every topic and onto each takeaway nested inside
            // it. Only the topics themselves become list rows; the nested takeaways are updated
            // but not added to the list.
            if (topicList != null && topicList.size() > 0) {
                for (int i = 0; i < topicList.size(); i++) {
                    MeetingTopicAndTakeModel meetingTopicAndTakeModel = (MeetingTopicAndTakeModel) topicList.get(i);
                    if (meetingTopicAndTakeModel.getMeetingTopicTakeawayList() != null && meetingTopicAndTakeModel.getMeetingTopicTakeawayList().size() > 0) {
                        for (int j = 0; j < meetingTopicAndTakeModel.getMeetingTopicTakeawayList().size(); j++) {
                            MeetingTopicAndTakeModel takeawayModel = (MeetingTopicAndTakeModel) meetingTopicAndTakeModel.getMeetingTopicTakeawayList().get(j);
                            takeawayModel.setReadMode(isReadMode);
                        }
                    }
                    meetingTopicAndTakeModel.setReadMode(isReadMode);
                }
            }
            if (topicList != null) {
                items.addAll(topicList);
            }
        } else {
            // Switches the tag bar to the notes set; the toggle header text becomes "TOPIC" on
            // this tab.
            initNoteTagLayout();
            wbBaseEntry.setHeaderText("TOPIC");
            ArrayList<WBBaseEntry> meetingTakeList = mMeetingModel.getMeetingTakeList();
            // Applies read mode to takeaways and their nested lists in the same way as the agenda
            // branch.
            if (meetingTakeList != null && meetingTakeList.size() > 0) {
                for (int i = 0; i < meetingTakeList.size(); i++) {
                    MeetingTopicAndTakeModel meetingTopicAndTakeModel = (MeetingTopicAndTakeModel) meetingTakeList.get(i);
                    if (meetingTopicAndTakeModel.getMeetingTopicTakeawayList() != null && meetingTopicAndTakeModel.getMeetingTopicTakeawayList().size() > 0) {
                        for (int j = 0; j < meetingTopicAndTakeModel.getMeetingTopicTakeawayList().size(); j++) {
                            MeetingTopicAndTakeModel takeawayModel = (MeetingTopicAndTakeModel) meetingTopicAndTakeModel.getMeetingTopicTakeawayList().get(j);
                            takeawayModel.setReadMode(isReadMode);
                        }
                    }
                    meetingTopicAndTakeModel.setReadMode(isReadMode);
                }
            }
            if (meetingTakeList != null) {
                items.addAll(meetingTakeList);
            }
        }

        // Replaces the whole item list and triggers a full redraw rather than item-level change
        // events.
        mRecyclerAdapter.setItems(items);
        mRecyclerAdapter.notifyDataSetChanged();

        // The Handler is bound to the looper of the calling thread, which is the UI thread when
        // called from updateDetailPage. The first check runs after 100 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Retry every 100 ms until a tag click listener is attached
                if (mTagClickListener != null) {
                    // performClick runs onClick(View), which sends "0" to the listener and
                    // highlights the default tag, so every list rebuild resets the tag selection
                    // to default.
                    mTagDefault.performClick();
                    // The header is scrolled into view only when the rebuild came from the first
                    // load or a pull-to-refresh, not after an edit refetch.
                    if (mScrollToTop) {
                        scrollToTop();
                    }
                } else {
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }


    private void setUpToolbar() {
        enableToolBar();
        // Sets the title, the header background colour and white title text.
        setToolbarTitleText("Meetings");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Missing extras leave mMeetingId null and mMode empty.
     */
    private void fetchIntentContent() {
        // Both extras may be missing; the mode is normalised to "" while the meeting id may stay
        // null.
        if (getIntent() != null) {
            mMeetingId = getIntent().getStringExtra(KEY_MEETING_ID);
            mMode = getIntent().getStringExtra(KEY_MODE);
            if (mMode == null) {
                mMode = "";
            }
        }
    }

    /**
     * Creates a new callback for each request. operationCompleted casts its result to CompositeKey
     * without a check and branches on the filter string set when the request was built.
     */
    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // Shows a progress bar that cannot be cancelled, with an empty message, while the
                // request runs.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result ) {
                String compositeKey = ((CompositeKey) result).getFilter();
                // A close counts as successful only when the success field equals "ok", ignoring
                // case; the screen then returns RESULT_OK and finishes.
                if ("close_meeting".equals(compositeKey)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CloseAndSendMeetingModel closeAndSendMeetingModel = mMeetingController.getCloseModel();
                            if (closeAndSendMeetingModel != null) {
                                if (!TextUtils.isEmpty(closeAndSendMeetingModel.getSuccess()) && "ok".equalsIgnoreCase(closeAndSendMeetingModel.getSuccess())) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (!TextUtils.isEmpty(closeAndSendMeetingModel.getError())) {
                                    if (!"null".equalsIgnoreCase(closeAndSendMeetingModel.getError())) {
                                        new AlertDialog.Builder(NewMeetingDetailsActivity.this)
                                                .setMessage(closeAndSendMeetingModel.getError())
                                                .setCancelable(false)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Confirming sends the close again through
                                                        // closeOrDeleteMeeting(false, true), which adds
                                                        // future_close "1".
                                                        closeOrDeleteMeeting(false, true);
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                }).create().show();
                                    }
                                }
                            }
                        }
                    });
                } else if ("delete_meeting".equals(compositeKey)) {
                    // A successful delete returns RESULT_OK to the caller and closes the screen.
                    setResult(RESULT_OK);
                    finish();
                } else if ("new_meeting_detail".equals(compositeKey)) {
                    // updateDetailPage posts its own work to the UI thread, so no runOnUiThread is
                    // needed here.
                    updateDetailPage();
                } else if ("add_takeaway".equals(compositeKey) || "add_topic".equals(compositeKey) ||
                        "takeaway_convert_to_ai".equals(compositeKey) || "topic_convert_to_ai".equals(compositeKey)) {
                    // After an add or a convert-to-action-item, the meeting is fetched again with
                    // the progress dialog, and mScrollToTop is set false so the list keeps its
                    // scroll position.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mScrollToTop = false;
                            fetchMeetingDetails(true);

                        }
                    });
                } else if ("delete_takeaway".equals(compositeKey) || "delete_topic".equals(compositeKey)) {
                    // Deletes refresh in the same way as adds: a refetch without scrolling to the
                    // top.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mScrollToTop = false;
                            fetchMeetingDetails(true);
                        }
                    });
                }

                // Runs for every filter, including ones with no branch above.
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // Any unauthorized response logs the user out, whichever operation caused it.
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object errorDetails) {
                // A network error shows the same internet-check dialog for every operation.
                if (AppUtil.isThisNetworkError(error)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                            wbDialog.setTitle(R.string.app_name).setMessage(
                                    R.string.text_message_check_internet).
                                    setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            wbDialog.show();
                        }
                    });
                } else {
                    // For other errors, a dialog appears only if errorDetails is a CompositeKey
                    // whose filter matches one of the branches below; any other error passes
                    // silently except for hiding the progress bar.
                    if (errorDetails instanceof CompositeKey) {
                        String compositeKey = ((CompositeKey) errorDetails).getFilter();
                        if ("delete_meeting".equals(compositeKey)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                                    wbDialog.setTitle(R.string.app_name).setMessage(
                                            R.string.delete_meetings_error).
                                            setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        } else if ("close_meeting".equals(compositeKey)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                                    wbDialog.setTitle(R.string.app_name).setMessage(
                                            R.string.close_meetings_error).
                                            setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        } else if ("new_meeting_detail".equals(compositeKey)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                                    wbDialog.setTitle(R.string.app_name).setMessage(
                                            R.string.fetch_meeting_detail_error).
                                            setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        } else if ("add_takeaway".equals(compositeKey)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                                    wbDialog.setTitle(R.string.app_name).setMessage(
                                            R.string.add_takeaway_error).
                                            setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        } else if ("add_topic".equals(compositeKey)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                                    wbDialog.setTitle(R.string.app_name).setMessage(
                                            R.string.add_topic_error).
                                            setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        } else if ("delete_topic".equals(compositeKey)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                                    wbDialog.setTitle(R.string.app_name).setMessage(
                                            R.string.delete_topic_error).
                                            setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        } else if ("delete_takeaway".equals(compositeKey)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                                    wbDialog.setTitle(R.string.app_name).setMessage(
                                            R.string.delete_takeaway_error).
                                            setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        } else if ("takeaway_convert_to_ai".equals(compositeKey) || "topic_convert_to_ai".equals(compositeKey)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
                                    wbDialog.setTitle(R.string.app_name).setMessage(
                                            R.string.convert_ai_error).
                                            setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        }
                    }
                }
                // Every failure path ends by hiding the progress bar, whether or not a dialog was
                // shown.
                hideProgressBar();
            }
        };
    }

    /**
     * Runs on the UI thread because it touches views. It takes the detail model from the current
     * controller and leaves the page unchanged if that model is null.
     */
    final void updateDetailPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMeetingModel = mMeetingController.getMeetingDetailModel();
                if (mMeetingModel != null) {
                    boolean isReadMode = false;
                    if (mMode.equals(KEY_MODE_EDIT)) {
                        mMeetingModel.setReadMode(false);
                    } else if (mMode.equals(KEY_MODE_READ)) {
                        mMeetingModel.setReadMode(true);
                        isReadMode = true;
                    }
                    mMeetingModel.setReadMode(isReadMode);
                    // The overflow menu is rebuilt from this load's permissions before the list is
                    // drawn.
                    setUpOverFlowMenu(mMeetingModel);
                    populateList();
                }
            }
        });
    }

    final void populateList() {
        // Keeps the tab that was showing before the refetch.
        showAgendaNotesList(isAgendaSelected);
    }


    /**
     * Builds a new popup holding only the actions the meeting permits, up to three. The click
     * handler matches on the title text, so each title string here must match the one compared in
     * onItemClick exactly.
     */
    final void setUpOverFlowMenu(Meeting newMeeting) {
        mTeamActionPopup = new PopupTeamAction(this);
        if (newMeeting.isCanEdit()) {
            isActionItemAdded = true;
            PopupTeamActionItem actionItem = new PopupTeamActionItem("Change Meeting");
            mTeamActionPopup.addActionItem(actionItem);
        }

        if (newMeeting.isCanDelete()) {
            isActionItemAdded = true;
            PopupTeamActionItem actionItem = new PopupTeamActionItem("Delete Meeting");
            mTeamActionPopup.addActionItem(actionItem);
        }
        if (newMeeting.isCanClose()) {
            isActionItemAdded = true;
            PopupTeamActionItem actionItem = new PopupTeamActionItem("Close & Send Summary");
            mTeamActionPopup.addActionItem(actionItem);
        }
        mTeamActionPopup.setOnActionItemClickListener(new PopupTeamAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String selectItemTitle = mTeamActionPopup.getChildTitleAtPos(position);
                if (selectItemTitle.equals("Change Meeting")) {
                    Intent changeMeetingIntent = new Intent(NewMeetingDetailsActivity.this, NewMeetingActivity.class);
                    // mIndex is passed on as "from_index" to every screen this activity launches.
                    changeMeetingIntent.putExtra("from_index", mIndex);
                    changeMeetingIntent.putExtra(KEY_MODE, "update_mode");
                    startActivityForResult(changeMeetingIntent, REQUEST_CODE_CHANGE_MEETING);
                } else if (selectItemTitle.equals("Delete Meeting")) {
                    // Deletes directly, with no confirmation step before the request.
                    closeOrDeleteMeeting(true, false);
                } else if (selectItemTitle.equals("Close & Send Summary")) {
                    // A close from the menu sends future_close "0"; the value "1" is sent only
                    // from the retry dialog shown after a close error.
                    closeOrDeleteMeeting(false, false);
                }
            }
        });
    }


    /**
     * Deleting sends only the meeting id and ignores isFutureClose. Closing adds future_close as
     * "1" or "0"; for example, (false, true) sends close_meeting with {future_close: "1",
     * meeting_id}.
     */
    final void closeOrDeleteMeeting(boolean isDeleteMeeting, boolean isFutureClose) {
        mMeetingController = (MeetingController) WBDataFactory.getController(EntryType.MEETINGS);
        HashMap<String, Object> map = new HashMap<>();
        CompositeKey key;
        if (isDeleteMeeting) {
            key = new CompositeKey("meeting", "delete_meeting");
        } else {
            key = new CompositeKey("meeting", "close_meeting");
            if (isFutureClose) {
                map.put("future_close", "1");
            } else {
                map.put("future_close", "0");
            }
        }
        map.put(KEY_MEETING_ID, mMeetingId);
        mMeetingController.setParams(map);
        mMeetingController.setCompositeKey(key);
        UICallback_Stub callback_stub = getUICallbackStub();
        mMeetingController.setUICallBack(callback_stub);
        mMeetingController.makeRequest(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the objectives menu resource; its action_my_objective item opens this screen's
        // action popup.
        getMenuInflater().inflate(R.menu.menu_objective, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_my_objective) {
            // The popup shows, anchored to the toolbar, only after details have loaded and at
            // least one permitted action exists. The tap is consumed either way.
            if (mTeamActionPopup != null && isActionItemAdded) {
                mTeamActionPopup.show(getToolbar());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry argObject, int degree, View view) {
        if (argObject.getRowType() == WBBaseEntry.RowType.ADD_MEETING_MEMBERS.ordinal()) {
            Intent changeMeetingIntent = new Intent(NewMeetingDetailsActivity.this, NewMeetingActivity.class);
            changeMeetingIntent.putExtra("from_index", mIndex);
            // Uses the same request code as Change Meeting, so a RESULT_OK return also triggers a
            // refetch.
            changeMeetingIntent.putExtra(KEY_MODE, "add_members");
            startActivityForResult(changeMeetingIntent, REQUEST_CODE_CHANGE_MEETING);
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_GOAL.ordinal()) {
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            Intent intentToLaunch = new Intent(NewMeetingDetailsActivity.this, ObjectiveDetailsActivity.class);
            intentToLaunch.putExtra("from_index", mIndex);
            intentToLaunch.putExtra("objective_id", woboModel.getWoboModel().getId());
            startActivityForResult(intentToLaunch, REQUEST_CODE_OBJECTIVE);
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_ATTACHMENT.ordinal()) {
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            // Builds an Attachment from the row's linked model and opens it with startActivity, so
            // returning from that screen does not refresh this one.
            Attachment attachment = new Attachment();
            attachment.setFileName(woboModel.getWoboModel().getFileName());
            attachment.setDescription(woboModel.getWoboModel().getDescription());
            attachment.setPath(woboModel.getWoboModel().getFilePath());
            Intent intent = new Intent(NewMeetingDetailsActivity.this, AttachmentsActivity.class);
            intent.putExtra("from_index", mIndex);
            intent.putExtra("launch_from_meeting", true);
            intent.putExtra("attachment_model", attachment);
            startActivity(intent);
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_WORKSTREAM.ordinal()) {
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            // A view preference of 1 opens the board view and any other value opens the list view.
            // onActivityResult has no branch for request codes 118 and 104, so returning from
            // either screen does not refetch.
            if (BrilaLorApplication.getApp().getWSViewPreferenceType() == 1) {
                Intent intent = new Intent(NewMeetingDetailsActivity.this, BoardViewActivity.class);
                intent.putExtra("type_work_stream", woboModel.getWoboModel().getId());
                intent.putExtra("work_stream_name", woboModel.getWoboModel().getDescription());
                intent.putExtra("from_index", getIndex());
                startActivityForResult(intent, 118);
            } else {
                Intent intent = new Intent(NewMeetingDetailsActivity.this, ActionItemListActivity.class);
                intent.putExtra("launch_work_stream_ai_key", woboModel.getWoboModel().getId());
                intent.putExtra("launch_work_stream_name_key", woboModel.getWoboModel().getDescription());
                intent.putExtra("from_index", getIndex());
                startActivityForResult(intent, 104);
            }
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_KEY_RESULT.ordinal()) {
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            Intent intentToLaunch = new Intent(NewMeetingDetailsActivity.this, KeyResultActivity.class);
            intentToLaunch.putExtra("metric_id", woboModel.getWoboModel().getId());
            intentToLaunch.putExtra("from_index", mIndex);
            startActivityForResult(intentToLaunch, REQUEST_CODE_KEY_RESULT);
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_NOTES.ordinal()) {
            MeetingTopicAndTakeModel meetingTopicAndTakeModel = (MeetingTopicAndTakeModel) argObject;
            // Notes that cannot be edited ignore the tap.
            if (meetingTopicAndTakeModel.isCanEdit()) {
                editDescription(argObject, false);
            }
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_TOPIC.ordinal()) {
            MeetingTopicAndTakeModel meetingTopicAndTakeModel = (MeetingTopicAndTakeModel) argObject;
            // Editable topics open the inline edit dialog; other topics open the topic details
            // screen in the current mode.
            if (meetingTopicAndTakeModel.isCanEdit()) {
                editDescription(argObject, true);
            } else {
                Intent intent = new Intent(NewMeetingDetailsActivity.this, TopicDetailsActivity.class);
                intent.putExtra("from_index", mIndex);
                intent.putExtra(KEY_MEETING_ID, mMeetingId);
                intent.putExtra(KEY_MODE, mMode);
                intent.putExtra("topic_id", argObject.getObjectId());
                startActivityForResult(intent, REQUEST_CODE_TOPIC_DETAILS);
            }
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_AI.ordinal()) {
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            Intent intent = new Intent(NewMeetingDetailsActivity.this, ActionItemDetailsActivity.class);
            intent.putExtra("action_item_id", woboModel.getWoboModel().getId());
            // Action items always open in update mode, flagged as launched from a meeting.
            intent.putExtra("mode", "update_mode");
            intent.putExtra("launch_from_my_work", false);
            intent.putExtra("launch_from_meeting", true);
            intent.putExtra("from_index", mIndex);
            startActivityForResult(intent, REQUEST_CODE_AI);
        }
    }

    /**
     * Opens the edit dialog filled with the row's text, id and tag; the edited text comes back
     * through onUserClickedEdit.
     */
    public void editDescription(WBBaseEntry wbBaseEntry, boolean isTopic) {
        MeetingTopicAndTakeModel meetingTopicAndTakeModel = (MeetingTopicAndTakeModel) wbBaseEntry;
        String description = meetingTopicAndTakeModel.getDescription();
        TopicOrTakeawayDialogFragment topicOrTakeawayDialogFragment = new TopicOrTakeawayDialogFragment(this, isTopic);
        topicOrTakeawayDialogFragment.setDescriptionString(description);
        topicOrTakeawayDialogFragment.setListener(this);
        topicOrTakeawayDialogFragment.setId(meetingTopicAndTakeModel.getObjectId());
        topicOrTakeawayDialogFragment.setTag(meetingTopicAndTakeModel.getTag());
        topicOrTakeawayDialogFragment.setOwnerActivity(NewMeetingDetailsActivity.this);
        topicOrTakeawayDialogFragment.show();
    }

    @Override
    public void onUserClickedEdit(String editedDescription, boolean isDone, String id, boolean isTopic, String tag) {
        if (isDone) {
            addAgendaRequest(tag, editedDescription, id);
        }
    }

    /**
     * Results other than RESULT_OK, and request codes without a branch here, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHANGE_MEETING) {
            if (resultCode == RESULT_OK) {
                // Sets the change flag, and the refetch keeps the current scroll position.
                isMeetingChanged = true;
                mScrollToTop = false;
                fetchMeetingDetails(true);
            }

        } else if (requestCode == REQUEST_CODE_TOPIC_DETAILS || requestCode == REQUEST_CODE_AI || requestCode == REQUEST_CODE_OBJECTIVE || requestCode == REQUEST_CODE_KEY_RESULT) {
            if (resultCode == RESULT_OK) {
                mScrollToTop = false;
                fetchMeetingDetails(true);
            }
        } else if (requestCode == REQUEST_CODE_RECURRING_DATES) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK from the recurring-dates screen closes this screen as well.
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        mTagDefault.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagAi.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagIdea.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagDecision.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagNote.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagGreen.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagDiscussion.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagFyi.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagRed.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        mTagAmber.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        switch (v.getId()) {
            case R.id.tag_default:
                mTagClickListener.onTagClick("0");
                mTagDefault.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_ai:
                mTagClickListener.onTagClick("1");
                mTagAi.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_idea:
                mTagClickListener.onTagClick("2");
                mTagIdea.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_decision:
                mTagClickListener.onTagClick("3");
                mTagDecision.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_note:
                mTagClickListener.onTagClick("4");
                mTagNote.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_green:
                mTagClickListener.onTagClick("5");
                mTagGreen.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_discussion:
                mTagClickListener.onTagClick("6");
                mTagDiscussion.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_fyi:
                mTagClickListener.onTagClick("7");
                mTagFyi.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            case R.id.tag_red:
                mTagClickListener.onTagClick("8");
                mTagRed.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                break;
            // Amber highlights before notifying; every other tag notifies first, and the visible
            // result is the same.
            case R.id.tag_amber:
                mTagAmber.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                mTagClickListener.onTagClick("9");
                break;
        }
    }

    /**
     * Registering the listener also lets the pending runnable in showAgendaNotesList click the
     * default tag on its next 100 ms check.
     */
    public void setTagClickListener(TagClickListener listener) {
        mTagClickListener = listener;
    }

    @Override
    public void onRefresh() {
        if (mTagLayout.getVisibility() == View.VISIBLE) {
            AppUtil.hideKeyboard(mTagLayout);
        }
        mSwipeToRefreshLayout.setRefreshing(false);
        mScrollToTop = true;
        mSwipeToRefresh = true;
        fetchMeetingDetails(true);
    }

    /**
     * Opens the recurring-dates screen only when details have loaded and at least one prior
     * meeting exists; otherwise the tap does nothing.
     */
    public void onDateClick() {
        if (mMeetingModel != null && mMeetingModel.getPriorMeetingList() != null && mMeetingModel.getPriorMeetingList().size() > 0) {
            Intent intent = new Intent(NewMeetingDetailsActivity.this, RecurringDatesActivity.class);
            intent.putExtra("from_index", mIndex);
            startActivityForResult(intent, REQUEST_CODE_RECURRING_DATES);
        }
    }

    /**
     * The input field is cleared before any check, so text is also discarded when it is rejected
     * as empty or when the device is offline.
     */
    public void onAddAgendaClick(String description, WBEditText editText, String tag) {
        if (mTagLayout.getVisibility() == View.VISIBLE) {
            AppUtil.hideKeyboard(mActivityRootView);
        }
        editText.setText("");
        if (WBUtils.isInternetConnected()) {
            if (!TextUtils.isEmpty(description)) {
                // New entries are sent with id "0"; edits from the dialog pass the existing id
                // instead.
                addAgendaRequest(tag, description, "0");

            } else if (isAgendaSelected) {
                showToast("Topic cannot be empty", Toast.LENGTH_SHORT);
            } else {
                showToast("Note or takeaway cannot be empty", Toast.LENGTH_SHORT);
            }
        } else {
            editText.setText("");
            displayInternetErrorDialog(null);
        }
    }

    /**
     * Builds an add_topic or add_takeaway request from the current tab. For example, on the agenda
     * tab with tag "5", text "Budget" and id "0", it sends add_topic with {meeting_id, id: "0",
     * tag: "5", description: "Budget"}. Success triggers a refetch that keeps the scroll position.
     */
    private void addAgendaRequest(String tag, String editText, String id) {
        mMeetingController = (MeetingController) WBDataFactory.getController(EntryType.MEETINGS);
        CompositeKey key;
        if (isAgendaSelected) {
            key = new CompositeKey("meeting", "add_topic");
        } else {
            key = new CompositeKey("meeting", "add_takeaway");
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_MEETING_ID, mMeetingId);
        map.put("id", id);
        map.put("tag", tag);
        map.put("description", editText);
        mMeetingController.setParams(map);
        mMeetingController.setCompositeKey(key);
        UICallback_Stub callback_stub = getUICallbackStub();
        mMeetingController.setUICallBack(callback_stub);
        mMeetingController.makeRequest(true);
    }

    /**
     * Shows the app-titled internet-check dialog with an OK button that only dismisses it.
     */
    private void displayInternetErrorDialog(Object errorDetails) {
        WBDialog wbDialog = new WBDialog(NewMeetingDetailsActivity.this);
        wbDialog.setTitle(R.string.app_name).setMessage(
                R.string.text_message_check_internet).
                setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        wbDialog.show();
    }

    /**
     * Sends the id as topic_id or takeaway_id depending on the current tab, so the tab must match
     * the row being deleted. Success triggers a refetch without scrolling.
     */
    public void deleteTopicOrTakeaway(String id) {
        mMeetingController = (MeetingController) WBDataFactory.getController(EntryType.MEETINGS);
        HashMap<String, Object> map = new HashMap<>();
        CompositeKey key;
        if (isAgendaSelected) {
            key = new CompositeKey("meeting", "delete_topic");
            map.put("topic_id", id);
        } else {
            key = new CompositeKey("meeting", "delete_takeaway");
            map.put("takeaway_id", id);
        }
        map.put(KEY_MEETING_ID, mMeetingId);
        mMeetingController.setParams(map);
        mMeetingController.setCompositeKey(key);
        UICallback_Stub callback_stub = getUICallbackStub();
        mMeetingController.setUICallBack(callback_stub);
        mMeetingController.makeRequest(true);
    }

    public void scrollToTop() {
        // Position 0 is always the meeting header row.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Converts a topic or takeaway into an action item; the parameter name and filter follow the
     * current tab, and success triggers a refetch.
     */
    public void convertToAI(String id) {
        mMeetingController = (MeetingController) WBDataFactory.getController(EntryType.MEETINGS);
        HashMap<String, Object> map = new HashMap<>();
        CompositeKey key;
        if (isAgendaSelected) {
            key = new CompositeKey("meeting", "topic_convert_to_ai");
            map.put("topic_id", id);
        } else {
            key = new CompositeKey("meeting", "takeaway_convert_to_ai");
            map.put("takeaway_id", id);
        }
        map.put(KEY_MEETING_ID, mMeetingId);
        mMeetingController.setParams(map);
        mMeetingController.setCompositeKey(key);
        UICallback_Stub callback_stub = getUICallbackStub();
        mMeetingController.setUICallBack(callback_stub);
        mMeetingController.makeRequest(true);
    }

    public void addTakeAwayClick(String id) {
        // Opens topic details for the given id in the current mode; a RESULT_OK return refetches
        // through REQUEST_CODE_TOPIC_DETAILS.
        Intent intent = new Intent(NewMeetingDetailsActivity.this, TopicDetailsActivity.class);
        intent.putExtra("from_index", mIndex);
        intent.putExtra(KEY_MEETING_ID, mMeetingId);
        intent.putExtra("topic_id", id);
        intent.putExtra(KEY_MODE, mMode);
        startActivityForResult(intent, REQUEST_CODE_TOPIC_DETAILS);
    }
}

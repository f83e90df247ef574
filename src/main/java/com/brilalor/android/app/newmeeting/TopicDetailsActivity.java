/*
 * Loads one meeting topic through a MeetingController and shows it in a RecyclerView, then sends
 * takeaway adds, edits, deletes and conversions through the same controller. Every request follows
 * the same sequence: get the controller from WBDataFactory, set a params map, set a CompositeKey
 * whose filter names the operation, attach a fresh UICallback_Stub, then call makeRequest. The
 * callback branches on that filter. A finished fetch rebuilds the list in updateTopicPage, and a
 * finished change calls setResult(RESULT_OK) and forces a refetch. mScrollToTop is shared state
 * that decides whether the rebuilt list jumps to its top. The tag bar and keyboard events reach
 * the add-takeaway row only after it registers through setTagClickListener and
 * setKeyBoardVisibilityListener.
 */
package com.brilalor.android.app.newmeeting;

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
import com.brilalor.android.app.meeting.MeetingController;
import com.brilalor.android.app.meeting.MeetingTopicAndTakeModel;
import com.brilalor.android.app.meeting.TopicOrTakeawayDialogFragment;
import com.brilalor.android.app.meeting.TopicOrTakeawayDialogFragment.OnEditTopicListener;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.objectives.KeyResultActivity;
import com.brilalor.android.app.objectives.ObjectiveDetailsActivity;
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
 * Shows one agenda topic of a meeting with the takeaways noted under it, as a single list: the
 * topic row in detail mode, the add-takeaway row, then the takeaways. Takeaways can be added,
 * edited, deleted and converted to action items here. Started by the meeting details screens
 * with the extras meeting_id, topic_id and mode; it returns RESULT_OK once anything changed, so
 * the meeting is reloaded.
 */
public class TopicDetailsActivity extends WBSuperActivity implements OnRefreshListener, View.OnClickListener, ItemClickListener, OnEditTopicListener {

    /**
     * Extra key under which callers pass the topic id. fetchIntentContent reads it into mTopicId.
     */
    public final static String KEY_TOPIC_ID = "topic_id";

    /**
     * onActivityResult reloads only for these three codes. The attachment and workstream screens
     * are opened with startActivity, so they never report back here.
     */
    private static final int REQUEST_CODE_AI = 15;
    private static final int REQUEST_CODE_OBJECTIVE = 16;
    private static final int REQUEST_CODE_KEY_RESULT = 17;

    /**
     * Only NewMeetingDetailsActivity.KEY_MODE_READ makes the screen read-only.
     */
    private String mMode = "";
    /**
     * Both ids come from the intent extras and stay null when an extra is missing. mTopicId is
     * sent with fetch and save requests, and mMeetingId with save, delete and convert requests.
     */
    private String mMeetingId;
    private String mTopicId;

    /**
     * Hidden in initViews and shown only while the keyboard is open.
     */
    private HorizontalScrollView mTagLayout;
    /**
     * The order of these tags in the array in onClick(View) fixes their codes: default 0, AI 1,
     * idea 2, decision 3, note 4, green 5, discussion 6, FYI 7, red 8, amber 9.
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
     * True on the first load and on pull-to-refresh. Edits set it to false so the reloaded list
     * keeps its scroll position.
     */
    private boolean mScrollToTop = true;

    /**
     * Used as the anchor view for hiding the keyboard.
     */
    private View mActivityRootView;
    /**
     * Reassigned from WBDataFactory on every request. updateTopicPage reads the loaded topic from
     * whichever instance was assigned last.
     */
    private MeetingController mMeetingController;
    /**
     * Receives tag codes from onClick(View). The delayed task in updateTopicPage waits until this
     * is set before it clicks the default tag.
     */
    private TagClickListener mTagClickListener;
    /**
     * Gets every keyboard open/close event before the tag bar is toggled.
     */
    private KeyboardVisibilityListener mKeyBoardVisibilityListener;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeToRefreshLayout;
    /**
     * Created on the first successful load and reused afterwards, with its item list replaced on
     * each reload.
     */
    private RecyclerAdapter mRecyclerAdapter;
    private MeetingTopicAndTakeModel mTopicModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before any findViewById call. Extras are read before initViews
        // because registerKeyboardListener checks mMode. The fetch runs last because it needs
        // mTopicId and its callback fills mRecyclerView.
        addToContainer(R.layout.activity_new_meeting_details);
        fetchIntentContent();
        setUpToolbar();
        initViews();
        fetchTopicDetails(false);
    }

    private void fetchIntentContent() {
        // With no intent, all three fields stay at their defaults and the fetch is sent with a
        // null topic id.
        if (getIntent() != null) {
            mMeetingId = getIntent().getStringExtra(NewMeetingDetailsActivity.KEY_MEETING_ID);
            mTopicId = getIntent().getStringExtra(KEY_TOPIC_ID);
            mMode = getIntent().getStringExtra(NewMeetingDetailsActivity.KEY_MODE);
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Topic");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        // White title text on the header background colour.
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    private boolean isReadMode() {
        // Calling equals on the constant means a null mMode (no mode extra) returns false instead
        // of throwing, so a missing mode means edit mode.
        return NewMeetingDetailsActivity.KEY_MODE_READ.equals(mMode);
    }

    private void initViews() {
        mActivityRootView = findViewById(R.id.main);
        // The screen starts with the keyboard closed, which matches the tag bar being hidden.
        AppUtil.hideKeyboard(mActivityRootView);
        mSwipeToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefreshLayout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mTagLayout = (HorizontalScrollView) findViewById(R.id.tag_layout);
        mTagLayout.setVisibility(View.GONE);
        initTagLayout();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A vertical list, with a divider drawn between rows by the decoration below.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(CoreApplication.getInstance().getAppContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, ContextCompat.getDrawable(this, R.drawable.list_divider_bigger)));
        // Pull-to-refresh only while the list is at its top.
        mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // canScrollVertically(-1) is true while there is content above the visible rows.
                // Swiping is therefore enabled only when the list sits at its first row, so it
                // does not fight normal upward scrolling.
                mSwipeToRefreshLayout.setEnabled(!mRecyclerView.canScrollVertically(-1));
            }
        });
        // Registered here and again in onResume, so on first start the listener is set twice.
        registerKeyboardListener();
    }

    @Override
    protected void onResume() {
        // Registering again on each resume keeps tag bar toggling in effect after returning from
        // another screen.
        registerKeyboardListener();
        super.onResume();
    }

    /**
     * The tag bar shows only while the keyboard is open, and never in read mode.
     */
    private void registerKeyboardListener() {
        if (!isReadMode()) {
            KeyboardVisibilityEvent.setEventListener(TopicDetailsActivity.this, new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean isOpen) {
                    // The registered row hears about the change even in states where the tag bar
                    // toggling below changes nothing.
                    if (mKeyBoardVisibilityListener != null) {
                        mKeyBoardVisibilityListener.OnVisible(isOpen);
                    }
                    if (isOpen) {
                        mTagLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTagLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Takeaway tags: default, AI, idea, decision, note and discussion are offered; green, FYI, red
     * and amber are agenda tags and stay hidden.
     */
    private void initTagLayout() {
        // initTag finds each view, routes its taps to onClick(View) and applies the given
        // visibility.
        mTagDefault = initTag(R.id.tag_default, View.VISIBLE);
        mTagAi = initTag(R.id.tag_ai, View.VISIBLE);
        mTagIdea = initTag(R.id.tag_idea, View.VISIBLE);
        mTagDecision = initTag(R.id.tag_decision, View.VISIBLE);
        mTagNote = initTag(R.id.tag_note, View.VISIBLE);
        mTagGreen = initTag(R.id.tag_green, View.GONE);
        mTagDiscussion = initTag(R.id.tag_discussion, View.VISIBLE);
        mTagFyi = initTag(R.id.tag_fyi, View.GONE);
        mTagRed = initTag(R.id.tag_red, View.GONE);
        mTagAmber = initTag(R.id.tag_amber, View.GONE);
    }

    private ImageView initTag(int id, int visibility) {
        ImageView tag = (ImageView) findViewById(id);
        tag.setOnClickListener(this);
        tag.setVisibility(visibility);
        return tag;
    }

    /**
     * Public so the add-takeaway row can register itself.
     */
    public void setTagClickListener(TagClickListener listener) {
        mTagClickListener = listener;
    }

    public void setKeyBoardVisibilityListener(KeyboardVisibilityListener listener) {
        mKeyBoardVisibilityListener = listener;
    }

    /**
     * Loads the topic with its takeaways. forceFetch skips the cached copy.
     */
    private void fetchTopicDetails(boolean forceFetch) {
        // The filter in the CompositeKey is what operationCompleted and operationFailed use to
        // tell a fetch from a change.
        mMeetingController = (MeetingController) WBDataFactory.getController(EntryType.MEETINGS);
        HashMap<String, Object> map = new HashMap<>();
        map.put(MeetingController.KEY_TOPIC_ID, mTopicId);
        mMeetingController.setParams(map);
        mMeetingController.setCompositeKey(new CompositeKey(MeetingController.TYPE_MEETINGS, MeetingController.FILTER_FETCH_TOPIC_DETAILS));
        mMeetingController.setUICallBack(getUICallbackStub());
        // false (first load from onCreate) allows the cached copy; refreshes and reloads after
        // changes pass true.
        mMeetingController.makeRequest(forceFetch);
    }

    private UICallback_Stub getUICallbackStub() {
        // A new stub is built for each request, but every stub routes results the same way.
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // Blocks interaction until hideProgressBar runs in operationCompleted or
                // operationFailed.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object result) {
                // The result must be the CompositeKey of the finished request, since its filter
                // selects the branch.
                String filter = ((CompositeKey) result).getFilter();
                if (MeetingController.FILTER_FETCH_TOPIC_DETAILS.equals(filter)) {
                    // List updates are posted with runOnUiThread so they run on the main thread,
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTopicPage();
                        }
                    });
                } else if (MeetingController.FILTER_ADD_TAKEAWAY_TO_TOPIC.equals(filter)
                        || MeetingController.FILTER_DELETE_TAKEAWAY.equals(filter)
                        || MeetingController.FILTER_TAKEAWAY_CONVERT_TO_AI.equals(filter)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The meeting screen reloads when this screen returns.
                            setResult(RESULT_OK);
                            // A change keeps the current scroll position when the list is rebuilt.
                            mScrollToTop = false;
                            fetchTopicDetails(true);
                        }
                    });
                }
                // Runs for every filter, including ones that match no branch.
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized response ends the session instead of showing an error.
                logoutUser();
            }

            @Override
            public void operationFailed(OperationError error, Object errorDetails) {
                // A network error gets the generic connectivity message whatever the request was.
                if (AppUtil.isThisNetworkError(error)) {
                    showMessageDialog(R.string.text_message_check_internet);
                } else if (errorDetails instanceof CompositeKey) {
                    String filter = ((CompositeKey) errorDetails).getFilter();
                    if (MeetingController.FILTER_FETCH_TOPIC_DETAILS.equals(filter)) {
                        showMessageDialog(R.string.fetch_topic_detail_error);
                    } else if (MeetingController.FILTER_ADD_TAKEAWAY_TO_TOPIC.equals(filter)) {
                        showMessageDialog(R.string.add_takeaway_error);
                    } else if (MeetingController.FILTER_DELETE_TAKEAWAY.equals(filter)) {
                        showMessageDialog(R.string.delete_takeaway_error);
                    } else if (MeetingController.FILTER_TAKEAWAY_CONVERT_TO_AI.equals(filter)) {
                        showMessageDialog(R.string.convert_ai_error);
                    }
                }
                hideProgressBar();
            }
        };
    }

    private void showMessageDialog(final int messageId) {
        // The dialog is built on the main thread; OK only dismisses it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WBDialog wbDialog = new WBDialog(TopicDetailsActivity.this);
                wbDialog.setTitle(R.string.app_name).setMessage(messageId).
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

    /**
     * Rebuilds the list from the topic the controller just loaded; a null topic leaves the screen
     * as it was. Read mode is pushed down to the topic and every takeaway.
     */
    private void updateTopicPage() {
        // Reads the topic the controller parsed from the fetch that just finished.
        mTopicModel = mMeetingController.getTopicDetailModel();
        if (mTopicModel == null) {
            return;
        }
        boolean isReadMode = isReadMode();
        ArrayList<WBBaseEntry> items = new ArrayList<>();
        // Sets the topic row to detail mode, which the adapter then shows as the topic's full view
        // at position 0.
        mTopicModel.setTopicDetails(true);
        mTopicModel.setReadMode(isReadMode);
        items.add(mTopicModel);

        // The add-takeaway row. Its object id carries the mode, and any header text other than
        // "AGENDA" gives it the takeaway hint.
        WBBaseEntry addTakeawayRow = new WBBaseEntry();
        addTakeawayRow.setObjectId(isReadMode ? "READ_MODE" : "EDIT_MODE");
        addTakeawayRow.setHeaderText("TAKEAWAYS");
        addTakeawayRow.setRowType(WBBaseEntry.RowType.MEETING_AGENDA_NOTE_BUTTONS.ordinal());
        items.add(addTakeawayRow);

        // A null takeaway list leaves two rows, the topic and the add-takeaway row. Every entry is
        // cast to MeetingTopicAndTakeModel so read mode can be set on it.
        ArrayList<WBBaseEntry> takeaways = mTopicModel.getMeetingTopicTakeawayList();
        if (takeaways != null) {
            for (int i = 0; i < takeaways.size(); i++) {
                ((MeetingTopicAndTakeModel) takeaways.get(i)).setReadMode(isReadMode);
            }
            items.addAll(takeaways);
        }

        if (mRecyclerAdapter == null) {
            // This activity is the item click listener, so taps arrive in
            // onClick(GenericViewHolder, ...).
            mRecyclerAdapter = new RecyclerAdapter(TopicDetailsActivity.this, this);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }
        mRecyclerAdapter.setItems(items);
        // The whole list is replaced and redrawn, not updated row by row.
        mRecyclerAdapter.notifyDataSetChanged();

        // Once the add-takeaway row has registered for tag taps, select the default tag.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTagClickListener != null) {
                    mTagDefault.performClick();
                    if (mScrollToTop) {
                        mRecyclerView.scrollToPosition(0);
                    }
                } else {
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    /**
     * Adds a takeaway to this topic. The input is cleared whatever happens next.
     */
    public void onAddTakeAwayClick(String description, WBEditText editText, String tag) {
        // A visible tag bar means the keyboard is open, so it is closed first.
        if (mTagLayout.getVisibility() == View.VISIBLE) {
            AppUtil.hideKeyboard(mActivityRootView);
        }
        editText.setText("");
        // Connectivity is checked before emptiness. With no network the dialog shows even for
        // empty text, and in both failure cases no request is sent.
        if (WBUtils.isInternetConnected()) {
            if (!TextUtils.isEmpty(description)) {
                saveTakeaway(tag, description, "0");
            } else {
                showToast("Note or takeaway cannot be empty", Toast.LENGTH_SHORT);
            }
        } else {
            showMessageDialog(R.string.text_message_check_internet);
        }
    }

    /**
     * id "0" adds a new takeaway under the topic; an existing id edits that takeaway.
     */
    private void saveTakeaway(String tag, String description, String id) {
        // Adds and edits both use FILTER_ADD_TAKEAWAY_TO_TOPIC. They differ only in KEY_ID, so
        // both reload through the same callback branch and share the add_takeaway_error message.
        mMeetingController = (MeetingController) WBDataFactory.getController(EntryType.MEETINGS);
        HashMap<String, Object> map = new HashMap<>();
        map.put(MeetingController.KEY_TOPIC_ID, mTopicId);
        map.put(MeetingController.KEY_MEETING_ID, mMeetingId);
        map.put(MeetingController.KEY_DESCRIPTION, description);
        map.put(MeetingController.KEY_ID, id);
        map.put(MeetingController.KEY_TAG, tag);
        mMeetingController.setParams(map);
        mMeetingController.setCompositeKey(new CompositeKey(MeetingController.TYPE_MEETINGS, MeetingController.FILTER_ADD_TAKEAWAY_TO_TOPIC));
        mMeetingController.setUICallBack(getUICallbackStub());
        mMeetingController.makeRequest(true);
    }

    /**
     * Deletes one of the topic's takeaways.
     */
    public void deleteTopicOrTakeaway(String id) {
        // The request carries the takeaway id and the meeting id, not the topic id.
        sendTakeawayRequest(MeetingController.FILTER_DELETE_TAKEAWAY, id);
    }

    /**
     * Turns one of the topic's takeaways into an action item.
     */
    public void convertToAI(String id) {
        sendTakeawayRequest(MeetingController.FILTER_TAKEAWAY_CONVERT_TO_AI, id);
    }

    private void sendTakeawayRequest(String filter, String takeawayId) {
        // Shared by delete and convert. Only the filter changes, and it decides which callback
        // branch and which error message apply.
        mMeetingController = (MeetingController) WBDataFactory.getController(EntryType.MEETINGS);
        HashMap<String, Object> map = new HashMap<>();
        map.put(MeetingController.KEY_TAKEAWAY_ID, takeawayId);
        map.put(MeetingController.KEY_MEETING_ID, mMeetingId);
        mMeetingController.setParams(map);
        mMeetingController.setCompositeKey(new CompositeKey(MeetingController.TYPE_MEETINGS, filter));
        mMeetingController.setUICallBack(getUICallbackStub());
        mMeetingController.makeRequest(true);
    }

    /**
     * Row taps: a takeaway note opens the edit dialog when it may be edited; linked items open
     * their own screens. The topic row itself has nothing to open here.
     */
    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry argObject, int position, View view) {
        // MEETING_NOTES rows are the takeaways. One that may not be edited ignores the tap. The
        // dialog reports back through onUserClickedEdit with the takeaway's id and tag.
        if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_NOTES.ordinal()) {
            MeetingTopicAndTakeModel takeaway = (MeetingTopicAndTakeModel) argObject;
            if (takeaway.isCanEdit()) {
                TopicOrTakeawayDialogFragment dialog = new TopicOrTakeawayDialogFragment(this, false);
                dialog.setDescriptionString(takeaway.getDescription());
                dialog.setListener(this);
                dialog.setId(takeaway.getObjectId());
                dialog.setTag(takeaway.getTag());
                dialog.setOwnerActivity(TopicDetailsActivity.this);
                dialog.show();
            }
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_GOAL.ordinal()) {
            // A linked objective is opened for result, so a RESULT_OK from it reloads the topic.
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            Intent intent = new Intent(TopicDetailsActivity.this, ObjectiveDetailsActivity.class);
            // mIndex and getIndex() supply the from_index extra passed to every screen opened from
            // here.
            intent.putExtra("from_index", mIndex);
            intent.putExtra("objective_id", woboModel.getWoboModel().getId());
            startActivityForResult(intent, REQUEST_CODE_OBJECTIVE);
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_ATTACHMENT.ordinal()) {
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            // The attachment screen receives an Attachment copied from the linked item's file
            // name, description and path, and nothing comes back from it.
            Attachment attachment = new Attachment();
            attachment.setFileName(woboModel.getWoboModel().getFileName());
            attachment.setDescription(woboModel.getWoboModel().getDescription());
            attachment.setPath(woboModel.getWoboModel().getFilePath());
            Intent intent = new Intent(TopicDetailsActivity.this, AttachmentsActivity.class);
            intent.putExtra("from_index", mIndex);
            intent.putExtra("launch_from_meeting", true);
            intent.putExtra("attachment_model", attachment);
            startActivity(intent);
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_WORKSTREAM.ordinal()) {
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            // A workstream view preference of 1 opens the board, anything else the list.
            if (BrilaLorApplication.getApp().getWSViewPreferenceType() == 1) {
                Intent intent = new Intent(TopicDetailsActivity.this, BoardViewActivity.class);
                intent.putExtra("type_work_stream", woboModel.getWoboModel().getId());
                intent.putExtra("work_stream_name", woboModel.getWoboModel().getDescription());
                intent.putExtra("from_index", getIndex());
                startActivity(intent);
            } else {
                Intent intent = new Intent(TopicDetailsActivity.this, ActionItemListActivity.class);
                intent.putExtra("launch_work_stream_ai_key", woboModel.getWoboModel().getId());
                intent.putExtra("launch_work_stream_name_key", woboModel.getWoboModel().getDescription());
                intent.putExtra("from_index", getIndex());
                startActivity(intent);
            }
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_KEY_RESULT.ordinal()) {
            // A linked key result is opened by its id as metric_id, for result.
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            Intent intent = new Intent(TopicDetailsActivity.this, KeyResultActivity.class);
            intent.putExtra("metric_id", woboModel.getWoboModel().getId());
            intent.putExtra("from_index", mIndex);
            startActivityForResult(intent, REQUEST_CODE_KEY_RESULT);
        } else if (argObject.getRowType() == WBBaseEntry.RowType.MEETING_AI.ordinal()) {
            // A linked action item opens in update mode, flagged as launched from a meeting, for
            // result.
            MeetingTopicAndTakeModel woboModel = (MeetingTopicAndTakeModel) argObject;
            Intent intent = new Intent(TopicDetailsActivity.this, ActionItemDetailsActivity.class);
            intent.putExtra("action_item_id", woboModel.getWoboModel().getId());
            intent.putExtra("mode", "update_mode");
            intent.putExtra("launch_from_my_work", false);
            intent.putExtra("launch_from_meeting", true);
            intent.putExtra("from_index", mIndex);
            startActivityForResult(intent, REQUEST_CODE_AI);
        }
    }

    /**
     * Only a finished edit is sent; it saves the takeaway under its own id.
     */
    @Override
    public void onUserClickedEdit(String editedDescription, boolean isDone, String id, boolean isTopic, String tag) {
        // A dialog closed without finishing sends nothing. isTopic is not checked, so every edit
        // made here is saved as a takeaway under the topic.
        if (isDone) {
            saveTakeaway(tag, editedDescription, id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results other than RESULT_OK, leave the screen unchanged.
        if (requestCode == REQUEST_CODE_AI || requestCode == REQUEST_CODE_OBJECTIVE || requestCode == REQUEST_CODE_KEY_RESULT) {
            if (resultCode == RESULT_OK) {
                // Passes the change on, so the meeting screen also reloads when this one returns.
                setResult(RESULT_OK);
                mScrollToTop = false;
                fetchTopicDetails(true);
            }
        }
    }

    /**
     * Tag bar taps: only the tapped tag stays highlighted, and its code ("0" to "9", the same codes
     * as on the meeting screen) goes to the tag listener.
     */
    @Override
    public void onClick(View v) {
        // Every tag is reset to the white background first, so only the tapped one ends up
        // highlighted. Tapping the idea tag, for example, matches index 2 and sends "2".
        ImageView[] tags = {mTagDefault, mTagAi, mTagIdea, mTagDecision, mTagNote, mTagGreen, mTagDiscussion, mTagFyi, mTagRed, mTagAmber};
        for (ImageView tag : tags) {
            tag.setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background_white));
        }
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].getId() == v.getId()) {
                tags[i].setBackgroundDrawable(ContextCompat.getDrawable(CoreApplication.getInstance().getAppContext(), R.drawable.tag_background));
                mTagClickListener.onTagClick(String.valueOf(i));
                // Tag view ids are distinct, so the loop stops at the single match.
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Closes the keyboard, and with it the tag bar, before reloading.
        if (mTagLayout.getVisibility() == View.VISIBLE) {
            AppUtil.hideKeyboard(mTagLayout);
        }
        // The swipe spinner stops at once; the progress dialog from operationStarted covers the
        // reload instead.
        mSwipeToRefreshLayout.setRefreshing(false);
        // A manual refresh returns the list to its top once the reload finishes.
        mScrollToTop = true;
        fetchTopicDetails(true);
    }
}

package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.newmeeting.New1On1MeetingDetailsActivity;
import com.brilalor.android.app.newmeeting.NewMeetingDetailsActivity;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.popup.PopupTeamAction;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.widgets.WBButton;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.HashMap;

/**
 * Lists meetings and opens the create or edit screens. When created with a non-empty "from"
 * argument inside MeetingListActivity, tapping a meeting hands its id back to that activity
 * instead of opening details.
 */
public class MeetingFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        RecyclerAdapter.ItemClickListener{


    RecyclerView mMeetingRecyclerView;
    RelativeLayout mPromoLayoutWithSubscription;
    LinearLayout mPromoLayoutWithoutSubscription;
    WBTextView mEmptyListMessage;
    SwipeRefreshLayout mSwipeRefreshLayout = null;
    RecyclerAdapter mRecyclerAdapter;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    private static final String TAG = MeetingFragment.class.getSimpleName();
    /**
     * A RESULT_OK from a screen started with either request code forces a refetch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CREATE = 11;
    private static final int REQUEST_CODE_MEETING_CHANGE = 12;
    private MeetingController mMeetingController;
    private PopupTeamAction teamActionPopup;
    /**
     * Stays empty unless the "from" argument is set. While it is empty, tapping a meeting opens
     * its details.
     */
    private String mFrom = "";

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment's view must exist before the meeting layout is added to its container
        // and looked up below.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_meeting);
        BrilaLorApplication.sendScreenTracker("meetings");

        // Send data to Analytics
        BrilaLorApplication application = (BrilaLorApplication) getActivity().getApplication();
        Analytics analytics = Analytics.with(BrilaLorApplication.getContext());
        analytics.track("A-Meetings-View",
                new Properties().putValue("UserId", "" + application.getProfile().getId())
                        .putValue("email", "" + application.getProfile().getEmail()));

        Bundle bundle = getArguments();
        if (null != bundle) {
            // getString returns null when "from" is absent. TextUtils.isEmpty later treats null
            // and "" the same way.
            mFrom = bundle.getString("from");
        }

        // The popup is built here, so displayPopMenu does nothing until onCreateView has run.
        initOverFlowMenu(parentView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyListMessage = (WBTextView) parentView.findViewById(R.id.emptyListMessage);
        mMeetingRecyclerView = (RecyclerView) parentView.findViewById(R.id.meetingList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mMeetingRecyclerView.setLayoutManager(mLayoutManager);
        mPromoLayoutWithSubscription = (RelativeLayout) parentView.findViewById(R.id.promoLayoutWithSubscription);
        mPromoLayoutWithoutSubscription = (LinearLayout) parentView.findViewById(R.id.promoLayoutWithoutSubscription);

        ((WBTextView) parentView.findViewById(R.id.webAppLinkText)).setOnClickListener(this);
        ((WBButton) parentView.findViewById(R.id.plan_one_on_one)).setOnClickListener(this);
        ((WBButton) parentView.findViewById(R.id.plan_meeting)).setOnClickListener(this);

        // Swipe refresh is enabled only while the list sits at its top.
        mScrollChangedListener = new MeetingFragment$1(this);
        mMeetingRecyclerView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);

        return parentView;
    }

    /**
     * This method is used to set up the overflow menu with the meeting creation actions
     *
     * @param parentView the View
     */
    private void initOverFlowMenu(View parentView) {
        teamActionPopup = new PopupTeamAction(getActivity());
        teamActionPopup.addActionItem(new PopupTeamActionItem("New Meeting"));
        teamActionPopup.addActionItem(new PopupTeamActionItem("New 1 on1"));

        // Position 0 is "New Meeting" and position 1 is "New 1 on1", matching the order the items
        // were added.
        teamActionPopup.setOnActionItemClickListener(new MeetingFragment$2(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes false. Forced fetches happen only on pull-to-refresh and after a
        // child screen returns RESULT_OK.
        fetchMeetings(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        if (null != mMeetingRecyclerView && null != mScrollChangedListener) {
            ViewTreeObserver observer = mMeetingRecyclerView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(mScrollChangedListener);
            }
            mScrollChangedListener = null;
        }
        super.onDestroyView();
    }

    /**
     * This method is used to fetch the meetings
     */
    private void fetchMeetings(boolean forceFetch) {
        mMeetingController = (MeetingController) WBDataFactory.getController(WBDataFactory.EntryType.MEETINGS);
        CompositeKey compositeKey = new CompositeKey("meeting", "fetch_meetings");
        HashMap<String, Object> params = new HashMap<>();
        mMeetingController.setParams(params);
        mMeetingController.setCompositeKey(compositeKey);
        UICallback_Stub uiCallback_stub = getUICallbackStub();
        mMeetingController.setUICallBack(uiCallback_stub);
        mMeetingController.makeRequest(forceFetch);
    }

    /**
     * This method is used to get callback response
     *
     * @return the UICallbackStub
     */
    private UICallback_Stub getUICallbackStub() {
        return new MeetingFragment$3(this);
    }

    /**
     * This method is used to update the list view
     */
    final void updateListView() {
        // Reads the model on the calling thread and applies it on the UI thread. Nothing happens
        // if the fragment is detached, since getActivity() is then null.
        MeetingModel meetingModel = mMeetingController.getMeetingModel();
        if (null != getActivity()) {
            getActivity().runOnUiThread(new MeetingFragment$4(this, meetingModel));
        }
    }

    /**
     * Shows the empty message when there are no meetings to list
     */
    final void updateNoMeetings() {
        // Does nothing when detached. The posted runnable shows the empty message only if no items
        // are listed, so a failed refresh keeps an existing list.
        if (null != getActivity()) {
            getActivity().runOnUiThread(new MeetingFragment$5(this));
        }
    }

    /**
     * Inline function to handle list item click
     *
     * @param viewHolder the genericviewholder
     * @param entry      the abstractentry
     * @param position   the int
     * @param eventType  the eventType
     */
    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry entry, int position, View eventType) {
        Meeting meeting = (Meeting) entry;
        // Picker mode applies only when "from" is non-empty and the host is MeetingListActivity.
        // Otherwise the tap opens the details screen.
        if (!TextUtils.isEmpty(mFrom) && getActivity() != null && getActivity() instanceof MeetingListActivity) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("meeting_id", meeting.getObjectId());
            ((MeetingListActivity) getActivity()).addToMeeting(params);
        } else {
            if (null != getActivity() && meeting != null) {
                // Type "1" opens the one-on-one details screen and every other type opens the
                // general one. A null type would throw here.
                if (meeting.getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), New1On1MeetingDetailsActivity.class);
                    intent.putExtra("meeting_id", meeting.getObjectId());
                    intent.putExtra("mode", "edit_mode");
                    // The host must be a WBSuperActivity, or this cast throws.
                    intent.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
                    startActivityForResult(intent, REQUEST_CODE_MEETING_CHANGE);
                } else {
                    Intent intent = new Intent(getActivity(), NewMeetingDetailsActivity.class);
                    intent.putExtra("meeting_id", meeting.getObjectId());
                    intent.putExtra("mode", "edit_mode");
                    intent.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
                    startActivityForResult(intent, REQUEST_CODE_MEETING_CHANGE);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes leave the list unchanged.
        if ((requestCode == REQUEST_CODE_CREATE || requestCode == REQUEST_CODE_MEETING_CHANGE)
                && Activity.RESULT_OK == resultCode) {
            fetchMeetings(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTabSelected() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh() {
        // Forces a fetch. Progress is shown by the callback's progress bar, not the swipe spinner.
        fetchMeetings(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * This method is used to click on view
     *
     * @param view the view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both create buttons use REQUEST_CODE_CREATE, so a successful create refreshes the
            // list.
            case R.id.plan_one_on_one:
                Intent oneOn = new Intent(getActivity(), New1On1MeetingActivity.class);
                oneOn.putExtra("mode", "create_mode");
                oneOn.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
                startActivityForResult(oneOn, REQUEST_CODE_CREATE);
                break;
            case R.id.plan_meeting:
                Intent meeting = new Intent(getActivity(), NewMeetingActivity.class);
                meeting.putExtra("mode", "create_mode");
                meeting.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
                startActivityForResult(meeting, REQUEST_CODE_CREATE);
                break;
            case R.id.webAppLinkText: {
                // Opens the web app in an external browser through ACTION_VIEW.
                Uri uri = Uri.parse("https://www.meetingsapp.example/wb/goal/index");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * This method is used to create particular fragment instance
     *
     * @return the MeetingFragment
     */
    public static MeetingFragment newInstance(String from) {
        // Passing null or "" gives the normal list. Any other value switches taps to picker mode,
        // but only when hosted by MeetingListActivity.
        Bundle args = new Bundle();
        args.putString("from", from);
        MeetingFragment fragment = new MeetingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method is used to show popup window
     */
    public void displayPopMenu() {
        if (null != teamActionPopup) {
            // The host must be a MeetingActivity, because the popup anchors to its toolbar.
            teamActionPopup.show(((MeetingActivity)getActivity()).getToolbar());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showFragmentData() {

    }


}

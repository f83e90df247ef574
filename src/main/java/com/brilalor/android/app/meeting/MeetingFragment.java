/*
 * Shows the user's meetings in a pull-to-refresh list and opens the screens that create or edit
 * them. fetchMeetings sets up the MeetingController from WBDataFactory with the "fetch_meetings"
 * key and a FetchMeetingsCallback. On success the callback has updateListView read the
 * controller's MeetingModel and post ShowMeetingsRunnable to the UI thread. On failure it posts
 * ShowEmptyMessageRunnable and may show an error dialog. Create and edit screens are started for a
 * result, and a RESULT_OK answer forces a refetch. When the fragment is built with a non-empty
 * "from" argument inside MeetingListActivity, tapping a meeting passes its id to that activity
 * instead of opening it.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.DialogInterface;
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

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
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
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own listener for three things: pull-to-refresh, plain view clicks
 * (onClick(View)) and list item clicks (the four-argument onClick called by RecyclerAdapter).
 */
public class MeetingFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        RecyclerAdapter.ItemClickListener{


    RecyclerView mMeetingRecyclerView;
    /**
     * This promo is shown only when the fetched list is empty and either the current user or their
     * manager has a subscription.
     */
    RelativeLayout mPromoLayoutWithSubscription;
    /**
     * This promo is shown only when the fetched list is empty and neither the current user nor
     * their manager has a subscription.
     */
    LinearLayout mPromoLayoutWithoutSubscription;
    WBTextView mEmptyListMessage;
    SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * Stays null until the first non-empty result arrives; ShowEmptyMessageRunnable treats a null
     * adapter the same as an empty one.
     */
    RecyclerAdapter mRecyclerAdapter;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    private static final String TAG = MeetingFragment.class.getSimpleName();
    /**
     * Both request codes lead to a forced refetch in onActivityResult on RESULT_OK.
     * OverflowMenuClickListener passes the literal 11, which equals REQUEST_CODE_CREATE.
     */
    private static final int REQUEST_CODE_CREATE = 11;
    private static final int REQUEST_CODE_MEETING_CHANGE = 12;
    private MeetingController mMeetingController;
    private PopupTeamAction teamActionPopup;
    /**
     * Bundle.getString returns null when the key is absent, and TextUtils.isEmpty treats that null
     * the same as "". So an absent key, like an empty one, keeps normal open-on-tap behaviour.
     */
    private String mFrom = "";

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout lookups below all run on this returned view, after addToContainer has been
        // given the fragment's own layout.
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_meeting);
        BrilaLorApplication.sendScreenTracker("meetings");

        // Send data to Analytics
        BrilaLorApplication application = (BrilaLorApplication) getActivity().getApplication();
        Analytics analytics = Analytics.with(BrilaLorApplication.getContext());
        // Concatenating with "" turns each profile value into text, so a null e-mail is sent as
        // "null" rather than failing.
        analytics.track("A-Meetings-View",
                new Properties().putValue("UserId", "" + application.getProfile().getId())
                        .putValue("email", "" + application.getProfile().getEmail()));

        Bundle bundle = getArguments();
        // newInstance always puts "from" into the arguments, but a fragment created some other way
        // has no bundle and keeps the default "".
        if (null != bundle) {
            mFrom = bundle.getString("from");
        }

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

        // The listener is kept in a field so that onDestroyView can remove exactly this instance
        // from the observer.
        mScrollChangedListener = new ScrollListener(this);
        mMeetingRecyclerView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);

        return parentView;
    }

    /**
     * This method is used to set up the overflow menu with the meeting creation actions
     *
     * @param parentView the View
     */
    private void initOverFlowMenu(View parentView) {
        // The order in which items are added fixes their positions. Position 0 ("New Meeting") and
        // position 1 ("New 1 on1") are the indexes OverflowMenuClickListener.onItemClick switches
        // on.
        teamActionPopup = new PopupTeamAction(getActivity());
        teamActionPopup.addActionItem(new PopupTeamActionItem("New Meeting"));
        teamActionPopup.addActionItem(new PopupTeamActionItem("New 1 on1"));

        teamActionPopup.setOnActionItemClickListener(new OverflowMenuClickListener(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes forceFetch false. Pull-to-refresh and successful create or edit
        // results pass true.
        fetchMeetings(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        // The guard makes removal happen at most once, and only if onCreateView registered the
        // listener.
        if (null != mMeetingRecyclerView && null != mScrollChangedListener) {
            ViewTreeObserver observer = mMeetingRecyclerView.getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws if it is used, so removal is
            // skipped in that case.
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
        // The controller and its settings are replaced on every call, so the latest callback and
        // key are the ones in use when makeRequest runs.
        mMeetingController = (MeetingController) WBDataFactory.getController(WBDataFactory.EntryType.MEETINGS);
        // The "fetch_meetings" filter is the value that both operationCompleted and
        // operationFailed compare against to recognise this request.
        CompositeKey compositeKey = new CompositeKey("meeting", "fetch_meetings");
        // The request carries an empty parameter map: the list is not filtered on the client side.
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
        // Each fetch gets a new callback that holds a reference to this fragment.
        return new FetchMeetingsCallback(this);
    }

    /**
     * This method is used to update the list view
     */
    final void updateListView() {
        // The model is read on the caller's thread, but the views are changed only inside the
        // runnable posted to the UI thread. If the fragment is detached, no update is made.
        MeetingModel meetingModel = mMeetingController.getMeetingModel();
        if (null != getActivity()) {
            getActivity().runOnUiThread(new ShowMeetingsRunnable(this, meetingModel));
        }
    }

    /**
     * Shows the empty message when there are no meetings to list
     */
    final void updateNoMeetings() {
        // Called on every failed fetch and when the model is null. The runnable itself decides
        // whether the list is actually empty.
        if (null != getActivity()) {
            getActivity().runOnUiThread(new ShowEmptyMessageRunnable(this));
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
        // Picker mode needs three things: a non-empty "from" argument, an attached activity, and
        // that activity being a MeetingListActivity. The meeting is then handed over as a
        // "meeting_id" parameter and no details screen opens.
        if (!TextUtils.isEmpty(mFrom) && getActivity() != null && getActivity() instanceof MeetingListActivity) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("meeting_id", meeting.getObjectId());
            ((MeetingListActivity) getActivity()).addToMeeting(params);
        } else {
            if (null != getActivity() && meeting != null) {
                // A type of exactly "1" opens the one-on-one details screen. Any other type opens
                // the general meeting details screen. Both open in edit mode.
                if (meeting.getType().equals("1")) {
                    Intent intent = new Intent(getActivity(), New1On1MeetingDetailsActivity.class);
                    intent.putExtra("meeting_id", meeting.getObjectId());
                    intent.putExtra("mode", "edit_mode");
                    // The host activity must be a WBSuperActivity, because its index is forwarded
                    // as "from_index".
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
        // Only an OK result for a create or edit request refetches. A cancelled screen or any
        // other request code leaves the list as it is.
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
        // The swipe indicator is switched off right after the request is issued. The fetch's own
        // progress bar, shown in operationStarted, is what covers the wait.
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
            case R.id.plan_one_on_one:
                // Both plan buttons open their creation screens in "create_mode" with
                // REQUEST_CODE_CREATE, so a successful save refreshes the list.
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
                Uri uri = Uri.parse("https://www.meetingsapp.example/wb/goal/index");
                // ACTION_VIEW with an http URI hands the link to whatever app on the device
                // handles web pages.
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
        // The "from" value decides whether item taps select a meeting for MeetingListActivity or
        // open its details. Passing null or "" gives the normal behaviour.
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
            // The popup is anchored to the host's toolbar, so the host must be a MeetingActivity.
            // The null check covers calls made before onCreateView has built the popup.
            teamActionPopup.show(((MeetingActivity)getActivity()).getToolbar());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showFragmentData() {

    }


    /**
     * Ties swipe-to-refresh to the list's scroll position: it is enabled only at the top and
     * disabled anywhere else.
     */
    static class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
        final  MeetingFragment meetingFragment;

        ScrollListener(MeetingFragment fragment) {
            meetingFragment = fragment;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onScrollChanged() {
            // canScrollVertically(-1) asks whether the list can still move upward. False means the
            // first row is at the top, the only position where pull-to-refresh is allowed.
            if (!meetingFragment.mMeetingRecyclerView.canScrollVertically(-1)) {
                meetingFragment.mSwipeRefreshLayout.setEnabled(true);
            } else {
                meetingFragment.mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Turns the overflow popup's item positions into creation screens: position 0 opens a regular
     * meeting and position 1 opens a one-on-one. Any other position does nothing.
     */
    static class OverflowMenuClickListener implements PopupTeamAction.OnActionItemClickListener {
        final  MeetingFragment meetingFragment;

        OverflowMenuClickListener(MeetingFragment fragment) {
            meetingFragment = fragment;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onItemClick(int position) {
            switch (position) {
                case 0: {
                    Intent intent = new Intent(meetingFragment.getActivity(), NewMeetingActivity.class);
                    intent.putExtra("mode", "create_mode");
                    intent.putExtra("from_index", ((WBSuperActivity)meetingFragment.getActivity()).getIndex());
                    // 11 has the value of REQUEST_CODE_CREATE, so an OK result from this screen
                    // triggers a forced refetch in onActivityResult.
                    meetingFragment.startActivityForResult(intent, 11);
                    break;
                }
                case 1: {
                    Intent intent = new Intent(meetingFragment.getActivity(), New1On1MeetingActivity.class);
                    intent.putExtra("mode", "create_mode");
                    intent.putExtra("from_index", ((WBSuperActivity)meetingFragment.getActivity()).getIndex());
                    meetingFragment.startActivityForResult(intent, 11);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Receives the controller's progress, success, unauthorized and failure events for a fetch and
     * turns them into UI updates on the fragment.
     */
    static class FetchMeetingsCallback extends UICallback_Stub {
        final  MeetingFragment meetingFragment;

        FetchMeetingsCallback(MeetingFragment fragment) {
            meetingFragment = fragment;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void operationStarted() {
            // The progress bar is non-cancellable and carries no message. It stays until
            // operationCompleted or operationFailed hides it.
            meetingFragment.showProgressBarNonCancellable("");
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void operationCompleted(Object obj) {
            // The object is expected to be the CompositeKey the request was made with. Only the
            // "fetch_meetings" filter refreshes the list, while the progress bar is hidden for any
            // key.
            CompositeKey compositeKey = (CompositeKey) obj;
            if ("fetch_meetings".equals(compositeKey.getFilter())) {
                meetingFragment.updateListView();
            }
            meetingFragment.hideProgressBar();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void operationUnauthorized() {
            // An unauthorized response logs the user out through the host activity. It relies on
            // the host being a WBSuperActivity and does nothing when detached.
            if (meetingFragment.getActivity() != null) {
                ((WBSuperActivity)meetingFragment.getActivity()).logoutUser();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void operationFailed(OperationError operationError, Object obj) {
            // Whatever the error, the empty state is requested and the progress bar is hidden. The
            // dialog shown depends on the case. A detached fragment gets no dialog. A network
            // error gets the connection dialog. A non-network error with the "fetch_meetings" key
            // gets the fetch-error dialog. Any other failure shows no dialog.
            boolean networkError = AppUtil.isThisNetworkError(operationError);
            meetingFragment.updateNoMeetings();
            if (meetingFragment.getActivity() == null) {
                // Detached from its activity, so no dialog is shown.
            } else if (networkError) {
                meetingFragment.getActivity().runOnUiThread(new NoConnectionDialogRunnable(this));
            } else if (obj instanceof CompositeKey) {
                CompositeKey compositeKey = (CompositeKey) obj;
                if ("fetch_meetings".equals(compositeKey.getFilter())) {
                    meetingFragment.getActivity().runOnUiThread(new FetchErrorDialogRunnable(this));
                }
            }
            meetingFragment.hideProgressBar();
        }
    }

    /**
     * Runs on the UI thread and shows the "check internet" message, titled with the app name.
     */
    static class NoConnectionDialogRunnable implements Runnable {
        final FetchMeetingsCallback callback;

        NoConnectionDialogRunnable(FetchMeetingsCallback o) {
            callback = o;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            // The dialog is built from the activity the callback's fragment is currently attached
            // to. operationFailed posts this runnable only after checking that the activity is not
            // null.
            WBDialog dialog = new WBDialog(callback.meetingFragment.getActivity());
            dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).
                    setOnOkClickListener(new NoConnectionDialogOkListener(this));
            dialog.show();
        }


    }

    /**
     * The OK button only closes the connection dialog; it does not retry the fetch.
     */
    static class NoConnectionDialogOkListener implements DialogInterface.OnClickListener {
        final  NoConnectionDialogRunnable parentRunnable;

        NoConnectionDialogOkListener(NoConnectionDialogRunnable o) {
            parentRunnable = o;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread and shows the generic failure message for the meeting list, titled
     * with the app name.
     */
    static class FetchErrorDialogRunnable implements Runnable {
        final FetchMeetingsCallback callback;

        FetchErrorDialogRunnable(FetchMeetingsCallback o) {
            callback = o;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            WBDialog dialog = new WBDialog(callback.meetingFragment.getActivity());
            dialog.setTitle(R.string.app_name).setMessage(R.string.fetch_meetings_error).
                    setOnOkClickListener(new FetchErrorDialogOkListener(this));
            dialog.show();
        }
    }

    /**
     * The OK button only closes the fetch-error dialog; the user can pull to refresh to try again.
     */
    static class FetchErrorDialogOkListener implements DialogInterface.OnClickListener {
        final  FetchErrorDialogRunnable parentRunnable;

        FetchErrorDialogOkListener(FetchErrorDialogRunnable o) {
            parentRunnable = o;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Applies a MeetingModel snapshot to the views. It holds the model read when the runnable was
     * created, not any later one.
     */
    static class ShowMeetingsRunnable implements Runnable {
        final  MeetingFragment meetingFragment;
        final  MeetingModel meetingModel;

        ShowMeetingsRunnable(MeetingFragment fragment, MeetingModel model) {
            meetingFragment = fragment;
            meetingModel = model;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            // Three outcomes follow. With one or more meetings, only the list is visible. With an
            // empty or null list, the list and empty message are hidden and one promo is chosen by
            // the two subscription flags. With a null model, it falls back to the empty-message
            // path.
            if (meetingModel != null) {
                ArrayList<WBBaseEntry> meetingList = meetingModel.getMeetingList();
                if (null != meetingList && meetingList.size() > 0) {
                    meetingFragment.mPromoLayoutWithoutSubscription.setVisibility(View.GONE);
                    meetingFragment.mPromoLayoutWithSubscription.setVisibility(View.GONE);
                    meetingFragment.mEmptyListMessage.setVisibility(View.GONE);
                    meetingFragment.mMeetingRecyclerView.setVisibility(View.VISIBLE);
                    // The adapter is created once and then reused, so later refreshes only swap
                    // its items and notify it.
                    if (meetingFragment.mRecyclerAdapter == null) {
                        meetingFragment.mRecyclerAdapter = new RecyclerAdapter(meetingFragment.getActivity(), meetingFragment);
                        meetingFragment.mMeetingRecyclerView.setAdapter(meetingFragment.mRecyclerAdapter);
                    }
                    meetingFragment.mRecyclerAdapter.setItems(meetingList);
                    meetingFragment.mRecyclerAdapter.notifyDataSetChanged();
                } else {
                    meetingFragment.mEmptyListMessage.setVisibility(View.GONE);
                    meetingFragment.mMeetingRecyclerView.setVisibility(View.GONE);
                    // Either subscription flag being true selects the with-subscription promo. For
                    // example, current user false and manager true shows
                    // mPromoLayoutWithSubscription.
                    if (!meetingModel.isCurrentUserSubscription() && !meetingModel.isMyManagerSubscriped()) {
                        meetingFragment.mPromoLayoutWithoutSubscription.setVisibility(View.VISIBLE);
                        meetingFragment.mPromoLayoutWithSubscription.setVisibility(View.GONE);
                    } else {
                        meetingFragment.mPromoLayoutWithoutSubscription.setVisibility(View.GONE);
                        meetingFragment.mPromoLayoutWithSubscription.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                meetingFragment.updateNoMeetings();
            }
        }
    }

    /**
     * Shows the empty message only when nothing is listed yet, so a failed refresh does not hide
     * meetings that are already on screen.
     */
    static class ShowEmptyMessageRunnable implements Runnable {
        final  MeetingFragment meetingFragment;

        ShowEmptyMessageRunnable(MeetingFragment fragment) {
            meetingFragment = fragment;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            // With an adapter holding 3 items the condition is false and every view stays as it
            // is. With no adapter, or 0 items, the message replaces the list and both promos.
            if (meetingFragment.mRecyclerAdapter == null || meetingFragment.mRecyclerAdapter.getItemCount() == 0) {
                meetingFragment.mEmptyListMessage.setVisibility(View.VISIBLE);
                meetingFragment.mMeetingRecyclerView.setVisibility(View.GONE);
                meetingFragment.mPromoLayoutWithoutSubscription.setVisibility(View.GONE);
                meetingFragment.mPromoLayoutWithSubscription.setVisibility(View.GONE);
            }
        }
    }
}

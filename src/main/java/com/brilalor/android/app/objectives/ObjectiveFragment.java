/*
 * Shows one user's objectives with a header of name, photo and pending update count, plus a list
 * or promo panels. onCreateView reads the user id, logs analytics and wires views and listeners,
 * then onViewCreated starts the first fetch. fetchObjectives sets up a controller from
 * WBDataFactory and passes it a callback stub. When the request completes, updateListView reads
 * the controller's model and decides which of the list, the two promo layouts and the empty
 * message is visible. Pull-to-refresh and successful returns from the update or detail screens
 * fetch again, passing true.
 */
package com.brilalor.android.app.objectives;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.torvozo.corelibrary.view.SuperFragment;
import com.android.volley.toolbox.NetworkImageView;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.popup.PopupTeamAction;
import com.brilalor.android.app.popup.PopupTeamActionItem;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment showing the list of objectives of the current user
 */

public class ObjectiveFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerAdapter.ItemClickListener {

    /**
     * Replaced on every fetch by the factory's OBJECTIVES controller; updateListView reads the
     * model from whichever controller was set last.
     */
    private ObjectiveController mObjectiveController = null;


    RecyclerView mObjectiveRecyclerView = null;
    WBTextView mEmptyListMessage = null;
    RecyclerAdapter mMyObjectivesListAdapter = null;

    private NetworkImageView mUserPic = null;
    private WBTextView mUserName = null;
    private WBTextView mUserCount = null;
    private ImageView mUpdateIcon = null;
    private PopupTeamAction teamActionPopup = null;
    /**
     * Taken from the "user_id" argument set by newInstance; stays null when no arguments were
     * given, and is sent as the request's user_id parameter either way.
     */
    private String mUserId;
    /**
     * The two request codes only tell apart which screen returned; onActivityResult refetches for
     * both on RESULT_OK.
     */
    private static final int REQUEST_CODE_UPDATE = 10;
    private static final int REQUEST_CODE_UPDATE_ALL = 11;
    /**
     * Opens the update-all screen and passes the host's index as "from_index"; the cast assumes
     * the host activity is a WBSuperActivity.
     */
    private View.OnClickListener updateIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), KeyResultUpdateAllActivity.class);
            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
            startActivityForResult(intent, REQUEST_CODE_UPDATE_ALL);
        }
    };

    private View mParentLayout = null;
    private BrilaLorApplication application;
    private final static String TAG = "ObjectiveFragment";
    /**
     * Extra key under which onClick passes the tapped objective's id to the details screen.
     */
    public static final String KEY_OBJECTIVE_ID = "objective_id";
    SwipeRefreshLayout mSwipeRefreshLayout = null;
    ScrollView mScrollView;
    LinearLayout mPromoLayoutWithSubscription;
    LinearLayout mPromoLayoutWithoutSubscription;
    private WBTextView mWebAppLinkText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result from either screen leaves the current list as it is; only
        // RESULT_OK triggers a refetch.
        if (requestCode == REQUEST_CODE_UPDATE_ALL) {
            if (resultCode == Activity.RESULT_OK) {
                fetchObjectives(true);
            }
        } else if (requestCode == REQUEST_CODE_UPDATE) {
            if (resultCode == Activity.RESULT_OK) {
                fetchObjectives(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later findViewById searches this view, so the fragment layout must be added before
        // those lookups.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addToContainer(R.layout.fragment_objective);
        Bundle extras = getArguments();
        if (null != extras) {
            mUserId = extras.getString("user_id");
        }
        BrilaLorApplication.sendScreenTracker("Objectives");
        application = (BrilaLorApplication) getActivity().getApplication();


        BrilaLorApplication brilaLorApplication;
        brilaLorApplication = (BrilaLorApplication) getActivity().getApplication();
        // Concatenating with "" turns a null id or email into the text "null" rather than omitting
        // the property.
        Analytics.with(BrilaLorApplication.getContext()).track("A-Objectives-View",
                new Properties().putValue("UserId", "" + brilaLorApplication.getProfile().getId())
                        .putValue("email", "" + brilaLorApplication.getProfile().getEmail()));

        initOverFlowMenu();

        mParentLayout = view.findViewById(R.id.parentLayout);
        // Kept hidden until populateHeader runs with a loaded model, so a failed first load never
        // shows the header.
        mParentLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUserPic = (NetworkImageView) view.findViewById(R.id.userPic);
        mUserName = (WBTextView) view.findViewById(R.id.userName);
        mUserCount = (WBTextView) view.findViewById(R.id.tvCount);
        mUpdateIcon = (ImageView) view.findViewById(R.id.updateIcon);
        mUpdateIcon.setOnClickListener(updateIconClickListener);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        // Swipe-to-refresh is enabled only at scroll position 0, so a downward drag in the middle
        // of the page scrolls it instead of refreshing.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                int scrollY = mScrollView.getScrollY();
                if(scrollY == 0) mSwipeRefreshLayout.setEnabled(true);
                else mSwipeRefreshLayout.setEnabled(false);

            }
        });
        mPromoLayoutWithSubscription = (LinearLayout) view.findViewById(R.id.promoLayoutWithSubscription);
        mPromoLayoutWithoutSubscription = (LinearLayout)view.findViewById(R.id.promoLayoutWithoutSubscription);
        mWebAppLinkText = (WBTextView) view.findViewById(R.id.webAppLinkText);
        mWebAppLinkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri uri = Uri.parse("https://www.objectives-app.example/wb/goal/index");
                Intent rtcIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(rtcIntent);
            }
        });
        mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);

        mObjectiveRecyclerView = (RecyclerView) view.findViewById(R.id.myObjectiveList);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_smaller));
        mObjectiveRecyclerView.addItemDecoration(itemDecoration);

        // The layout manager is built with the application context, not the fragment's activity.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mObjectiveRecyclerView.setLayoutManager(layoutManager);
        mObjectiveRecyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Both offsets must be zero to enable refresh; for example, a list offset of 0 and
                // a scroll view offset of 40 give 40, which disables it. Both scroll listeners
                // write the same flag, so the last one to fire sets it.
                int scrollY = mObjectiveRecyclerView.computeVerticalScrollOffset() + mScrollView.getScrollY();
                if(scrollY == 0) mSwipeRefreshLayout.setEnabled(true);
                else mSwipeRefreshLayout.setEnabled(false);

            }
        });
        return view;
    }

    /**
     * The popup has a single entry; position 0 opens the organisation objectives screen and any
     * other position does nothing.
     */
    private void initOverFlowMenu() {
        teamActionPopup = new PopupTeamAction(getActivity());
        teamActionPopup.addActionItem(new PopupTeamActionItem("Org Objectives"));
        teamActionPopup.setOnActionItemClickListener((pos) -> {
            if (pos == 0) {
                Intent intent = new Intent(getActivity(), OrgObjectivesActivity.class);
                intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Anchors the popup to the host's toolbar, which assumes the host is an ObjectivesActivity;
     * does nothing if the popup was never built.
     */
    public void displayPopMenu() {
        if (teamActionPopup != null) {
            teamActionPopup.show(((ObjectivesActivity) getActivity()).getToolbar());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes false; refreshes and returns from other screens pass true.
        fetchObjectives(false);
    }

    /**
     * Method to fetch the objectives of current user
     */
    private void fetchObjectives(boolean updateCache) {

        // Parameters, composite key and callback are all set on the controller before makeRequest,
        // because the request and its callbacks use them.
        mObjectiveController = (ObjectiveController) WBDataFactory.getController(WBDataFactory.EntryType.OBJECTIVES);
        // The "fetch_my_objectives" filter is what the callback checks to decide whether a
        // completion or failure belongs to this request.
        CompositeKey compositeKey = new CompositeKey("objectives",
                "fetch_my_objectives");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", mUserId);
        mObjectiveController.setParams(map);
        mObjectiveController.setCompositeKey(compositeKey);
        UICallback_Stub callbackStub = getUICallbackStub();
        mObjectiveController.setUICallBack(callbackStub);
        mObjectiveController.makeRequest(updateCache);
    }

    /**
     * Method to get the callback stub for UI thread
     */
    private com.torvozo.corelibrary.core.network.UICallback_Stub getUICallbackStub() {
        com.torvozo.corelibrary.core.network.UICallback_Stub cb = new com.torvozo.corelibrary.core.network.UICallback_Stub() {

            @Override
            public void operationStarted() {

                // Shown when the request starts; both operationCompleted and operationFailed hide
                // it again.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object obj) {

                CompositeKey compositeKey = (CompositeKey) obj;
                // Completions carrying another filter skip the list update but still hide the
                // progress bar.
                if ("fetch_my_objectives".equals(compositeKey.getFilter())) {
                    updateListView();
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // When the fragment is no longer attached, the unauthorized result is ignored.
                if(getActivity() != null) {
                    ((WBSuperActivity) getActivity()).logoutUser();
                }
            }

            @Override
            public void operationFailed(com.torvozo.corelibrary.core.network.OperationError error, Object obj) {

                boolean networkError = AppUtil.isThisNetworkError(error);
                // Runs before any dialog so the empty message appears when nothing was loaded
                // before. A network error always gets the connection dialog; other errors get a
                // dialog only when obj is a CompositeKey with this fragment's filter.
                updateNoObjectives();
                if (networkError) {

                    final Activity activity = getActivity();
                    // The dialog is built inside runOnUiThread on the captured activity, and is
                    // skipped entirely when the fragment is detached.
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            WBDialog dialog = new WBDialog(activity);
                            dialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    });
                } else {

                    if (obj instanceof CompositeKey) {

                        CompositeKey compositeKey = (CompositeKey) obj;
                        if ("fetch_my_objectives".equals(compositeKey.getFilter())) {

                            final Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    WBDialog dialog = new WBDialog(activity);
                                    dialog.setTitle(R.string.app_name)
                                            .setMessage(R.string.fetch_my_objectives_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    dialog.dismiss();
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
        return cb;
    }

    /**
     * Takes the model from the controller before posting to the UI thread; a null model falls back
     * to updateNoObjectives.
     */
    final void updateListView() {

        final ObjectivesModel objectivesModel = mObjectiveController.getObjectivesModel();

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (objectivesModel != null) {
                        populateHeader(objectivesModel);
                        // When all three subscription flags are false, the list is hidden and the
                        // no-subscription promo is shown. The early return leaves the empty
                        // message and the other promo in whatever state they had.
                        if (!objectivesModel.getCurrentUserSubscription() && !objectivesModel.getTeamSubscription() && !objectivesModel.getGoalSubscription()){
                            mObjectiveRecyclerView.setVisibility(View.GONE);
                            mPromoLayoutWithoutSubscription.setVisibility(View.VISIBLE);
                            return;
                        }
                        ArrayList<WBBaseEntry> list = objectivesModel.getObjectiveListWithHeader();
                        if (list != null && list.size() > 0) {
                            mEmptyListMessage.setVisibility(View.GONE);
                            mPromoLayoutWithSubscription.setVisibility(View.GONE);
                            mPromoLayoutWithoutSubscription.setVisibility(View.GONE);
                            mObjectiveRecyclerView.setVisibility(View.VISIBLE);
                            // The adapter is created on the first non-empty result and reused
                            // afterwards; later results only replace its items.
                            if (mMyObjectivesListAdapter == null) {
                                mMyObjectivesListAdapter = new RecyclerAdapter(getActivity(), ObjectiveFragment.this);
                                mObjectiveRecyclerView.setAdapter(mMyObjectivesListAdapter);
                            }
                            mMyObjectivesListAdapter.setItems(list);
                            mMyObjectivesListAdapter.notifyDataSetChanged();
                        } else {

                            // A subscribed user with a null or empty list sees the
                            // with-subscription promo instead of the list.
                            mObjectiveRecyclerView.setVisibility(View.GONE);
                            mPromoLayoutWithSubscription.setVisibility(View.VISIBLE);

                        }
                    } else {
                        updateNoObjectives();
                    }
                }
            });
        }
    }

    /**
     * Shows the header and sets the count badge. For example, a count of "3" shows "3" and the
     * update icon, while "0" or an empty string hides both. A non-numeric count makes
     * Integer.parseInt throw NumberFormatException.
     */
    final void populateHeader(ObjectivesModel objectivesModel) {

        mParentLayout.setVisibility(View.VISIBLE);
        boolean updatesCount = (!TextUtils.isEmpty(objectivesModel.getMetricUpdateCount())
                && Integer.parseInt(objectivesModel.getMetricUpdateCount()) > 0);
        if (updatesCount) {
            mUserCount.setVisibility(View.VISIBLE);
            mUserCount.setText(objectivesModel.getMetricUpdateCount());
            mUpdateIcon.setVisibility(View.VISIBLE);
        } else {
            mUserCount.setVisibility(View.GONE);
            mUpdateIcon.setVisibility(View.GONE);
        }
        mUserName.setText(objectivesModel.getCurrentUserName());

        int localImage = BrilaLorApplication.getLocalImageRes(objectivesModel.getCurrentUserName());
        mUserPic.setBackgroundColor(Color.WHITE);
        // A result of -1 is treated as no local image, and the default image resource is then left
        // unchanged.
        if (localImage != -1) {
            mUserPic.setDefaultImageResId(localImage);
        }

        String imageUrl = objectivesModel.getImageUrl();
        // Any URL not containing "http" is treated as relative and prefixed with URL_MAIN; for
        // example "/img/a.png" becomes URL_MAIN + "/img/a.png". An empty URL is passed on
        // unchanged.
        if(!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("http")){
            imageUrl = AppConstants.URL_MAIN + imageUrl;
        }
        CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(imageUrl, mUserPic);
    }

    /**
     * Shows the empty message only when no items have loaded yet, so a failed refresh keeps a list
     * that is already on screen.
     */
    final void updateNoObjectives() {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mMyObjectivesListAdapter == null || mMyObjectivesListAdapter.getItemCount() == 0) {

                        mEmptyListMessage.setVisibility(View.VISIBLE);
                        mPromoLayoutWithoutSubscription.setVisibility(View.GONE);
                        mPromoLayoutWithSubscription.setVisibility(View.GONE);
                        mObjectiveRecyclerView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(GenericViewHolder holder, WBBaseEntry entry, int position, View view) {

        // Opens details with REQUEST_CODE_UPDATE, so a RESULT_OK return refetches the list. The
        // tapped entry is cast to ObjectiveModel before use.
        ObjectiveModel objectiveModel = (ObjectiveModel) entry;
        if (getActivity() != null && objectiveModel != null) {

            Intent intent = new Intent(getActivity(), ObjectiveDetailsActivity.class);
            intent.putExtra(KEY_OBJECTIVE_ID, objectiveModel.getObjectId());
            intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
            startActivityForResult(intent, REQUEST_CODE_UPDATE);
        }
    }

    @Override
    public void onTabSelected() {

    }

    /**
     * The user id stored here is read back in onCreateView under the same "user_id" key.
     */
    public static ObjectiveFragment newInstance(String userId) {
        Bundle extras = new Bundle();
        extras.putString("user_id", userId);
        ObjectiveFragment fragment = new ObjectiveFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once; the progress bar shown by operationStarted marks
        // the running request instead.
        fetchObjectives(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showFragmentData() {

    }


}

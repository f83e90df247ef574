/*
 * Shows one team's objectives in a vertical list. The team id comes in the fragment arguments set
 * by newInstance and is sent as a request parameter to the team-objectives controller once the
 * view exists. The controller reports back through a UI callback. On success, the callback reads
 * the controller's flat list and team model and fills the header and adapter on the UI thread, or
 * it shows an empty-list message. Failures show a dialog, an unauthorized reply logs the user out,
 * and tapping a row opens that objective's detail screen.
 */
package com.brilalor.android.app.objectives;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.view.CircularImageView;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewTeamObjectiveFragment extends SuperFragment implements RecyclerAdapter.ItemClickListener{

	RecyclerView mRecyclerView = null;
	WBTextView mEmptyListMessage = null;
	TeamObjectiveController mTeamObjectiveController = null;
	RecyclerAdapter mRecyclerAdapter = null;
	WBTextView mTeamName;
	NetworkImageView mTeamPic;
	String mTeamId;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The base class builds the root view, and addToContainer then inflates the
		// team-objectives layout into it, so the view lookups below must come after it.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		addToContainer(R.layout.fragment_team_objectives);
		mRecyclerView  = (RecyclerView) rootView.findViewById(R.id.searchRecyclerView);
		mTeamName = (WBTextView) rootView.findViewById(R.id.userName);
		mTeamPic = (CircularImageView) rootView.findViewById(R.id.userPic);
		LinearLayoutManager layoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
		mRecyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_smaller));
		mRecyclerView.addItemDecoration(itemDecoration);
		mEmptyListMessage = (WBTextView) rootView.findViewById(R.id.emptyListMessage);
		// Arguments are null when the fragment is built without newInstance; mTeamId then stays
		// null and is sent as null in the request.
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			mTeamId = bundle.getString(ViewTeamObjectivesActivity.KEY_TEAM_ID);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The fetch starts here, after onCreateView has set every view field that the callbacks
		// later touch.
		fetchTeamObjectives();
	}

	private void fetchTeamObjectives() {
		// Params, composite key and callback are all set before makeRequest, so the request
		// carries the team id and its result comes back tagged with the "fetch_objectives" filter.
		mTeamObjectiveController = (TeamObjectiveController) WBDataFactory.getController(WBDataFactory.EntryType.TEAM_OBJECTIVES);
		CompositeKey compositeKey = new CompositeKey("default", "fetch_objectives");

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(ViewTeamObjectivesActivity.KEY_TEAM_ID, mTeamId);
		mTeamObjectiveController.setParams(params);
		mTeamObjectiveController.setCompositeKey(compositeKey);
		UICallback_Stub mUiCallback = getUICallbackStub();
		mTeamObjectiveController.setUICallBack(mUiCallback);
		mTeamObjectiveController.makeRequest(true);
	}

	private UICallback_Stub getUICallbackStub() {
		return new UICallback_Stub() {
			@Override
			public void operationStarted() {
				showProgressBarNonCancellable("");
			}
			@Override
			public void operationCompleted(Object object) {
				// The completed object is cast to the CompositeKey set on the request. Only the
				// fetch_objectives filter refreshes the list, but the progress bar is hidden for
				// any key.
				CompositeKey compositeKey = (CompositeKey) object;
				if("fetch_objectives".equals(compositeKey.getFilter())){
					updateListView();
				}
				hideProgressBar();
			}

			@Override
			public void operationFailed(OperationError operationError, Object object) {

				// When the fragment is detached there is no activity to host a dialog, so only the
				// progress bar is cleared.
				final Activity activity = getActivity();
				if(activity == null) {
					hideProgressBar();
					return;
				}
				// Network errors get a check-your-connection message. Other errors show the fetch
				// error only when the failed request carries the fetch_objectives key; otherwise
				// no dialog appears.
				if(AppUtil.isThisNetworkError(operationError)){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WBDialog dialog = new WBDialog(activity);
							dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				} else if(object instanceof CompositeKey){
					CompositeKey compositeKey = (CompositeKey) object;
					if("fetch_objectives".equals(compositeKey.getFilter())){
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								WBDialog dialog = new WBDialog(activity);
								dialog.setTitle(R.string.app_name).
										setMessage(R.string.fetch_my_objectives_error)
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
				hideProgressBar();
			}

			/**
			 * Called when the request is rejected as unauthorized; logs the user out.
			 */
			@Override
			public void operationUnauthorized() {
				if(getActivity() != null) {
					((WBSuperActivity)getActivity()).logoutUser();
				}
			}

		};
	}

	/**
	 * Updates the list of the objectives
	 */
	final void updateListView() {
		// The list is read on the calling thread and captured. The view updates then run on the
		// main thread, and only while an activity is attached.
		final ArrayList teamObjectiveFlatList = mTeamObjectiveController.getTeamObjectiveFlatList();
		if(getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (teamObjectiveFlatList != null && teamObjectiveFlatList.size() > 0) {
						// The team model sets the header name, replaces mTeamId with the team's
						// object id, and picks a default picture resource from the team name.
						TeamObjectiveModel teamObjectiveModel = mTeamObjectiveController.getTeamObjectiveModel();
						if(teamObjectiveModel != null)
						{
							mTeamName.setText(teamObjectiveModel.getTeamName());
							mTeamId = teamObjectiveModel.getObjectId();
							mTeamPic.setDefaultImageResId(BrilaLorApplication.getLocalImageRes(teamObjectiveModel.getTeamName()));
						}
						mEmptyListMessage.setVisibility(View.GONE);
						mRecyclerView.setVisibility(View.VISIBLE);
						// The adapter is created once and reused; later refreshes only swap the
						// items and notify.
						if (mRecyclerAdapter == null) {
							mRecyclerAdapter = new RecyclerAdapter(ViewTeamObjectiveFragment.this);
							mRecyclerView.setAdapter(mRecyclerAdapter);
						}
						mRecyclerAdapter.setItems(teamObjectiveFlatList);
						mRecyclerAdapter.notifyDataSetChanged();
					} else {
						updateNoObjectives();
					}
				}
			});
		}

	}

	/**
	 * The empty message is shown only when no adapter exists yet or it holds no items, so an empty
	 * reload after earlier results leaves those results on screen.
	 */
	final void updateNoObjectives() {
		if(getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
						mEmptyListMessage.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);
					}
				}
			});
		}
	}


	@Override
	public void showFragmentData() {

	}

	@Override
	public void onTabSelected() {

	}

	/**
	 * Stores the id under KEY_TEAM_ID, which onCreateView reads back from the arguments.
	 */
	public static  ViewTeamObjectiveFragment newInstance(String id) {
		Bundle args = new Bundle();
		args.putString(ViewTeamObjectivesActivity.KEY_TEAM_ID, id);
		ViewTeamObjectiveFragment fragment = new ViewTeamObjectiveFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(GenericViewHolder viewHolder, WBBaseEntry entry, int position, View clickedView) {
		// Opens ObjectiveDetailsActivity with the host activity's index and the tapped entry's
		// object id; the cast assumes the host is a WBSuperActivity.
		if((getActivity() != null) & (entry!= null)) {
			Intent intent = new Intent(getActivity(), ObjectiveDetailsActivity.class);
			intent.putExtra("from_index", ((WBSuperActivity)getActivity()).getIndex());
			intent.putExtra("objective_id", entry.getObjectId());
			startActivity(intent);
		}
	}
}

/*
 * Shows a grid of badges the user can award and leads them from picking a badge to a success
 * screen. fetchBadges sets up the shared BadgeController with a "fetch_badge" key and a callback
 * that is built once. When the request completes, updateGridView copies the controller's badges
 * into the badges field and rebuilds the adapter on the UI thread. Grid clicks index into that
 * same list. The values from setUserId, setTeamId and setActionItemId are forwarded as extras, and
 * teamId decides whether a member must be chosen first. onActivityResult chains request codes 114,
 * 115 and 116 to move between the member, give and success screens.
 */
package com.brilalor.android.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.view.SuperFragment;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.activity.GiveBadgeActivity;
import com.brilalor.android.app.activity.SelectBadgeMemberActivity;
import com.brilalor.android.app.activity.SuccessBadgeActivity;
import com.brilalor.android.app.adapter.GiveBadgeAdapter;
import com.brilalor.android.app.aware.BadgesAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.model.Badge;
import com.brilalor.android.app.teamwork.BadgeController;
import com.brilalor.android.app.util.AppLog;
import com.brilalor.android.app.widgets.HeaderGridView;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.HashMap;
import java.util.List;

public class GiveBadgeFragment extends SuperFragment implements SwipeRefreshLayout.OnRefreshListener,
		BadgesAware {
	
	private static final String TAG = GiveBadgeFragment.class.getSimpleName();
	private SwipeRefreshLayout mSwipeRefresh;
	HeaderGridView gridView = null;
	private View gridViewHeader;
	Badge selectedBadge;
	int userId;
	int teamId;
	int actionItemId;
	List<Badge> badges;
	
	ProgressDialog progressDialog;
	
	GiveBadgeAdapter giveBadgeAdapter;
	
	BadgeController mBadgeController;
	
	private UICallback_Stub mUICallback;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The view returned is the one SuperFragment builds, and the badge layout is added into
		// it, which is why onViewCreated can find the grid and the refresh layout through it.
		addToContainer(R.layout.fragment_give_badge);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		BrilaLorApplication.sendScreenTracker("Give Badge");
		gridViewHeader = getActivity().getLayoutInflater().inflate(
				R.layout.list_view_header_badges, null);
		gridView = (HeaderGridView) view.findViewById(R.id.gridView);
		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.badgeSwipeRefresh);
		mSwipeRefresh.setOnRefreshListener(this);
		// The header takes the first cell, so positions are shifted by it; the click handler
		// therefore works from the id, not the position.
		gridView.addHeaderView(gridViewHeader);
		fetchBadges(false);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// An id of -1 marks a cell with no badge behind it, such as the header. Any other
				// id is used directly as the index into badges, so the first badge cell has id 0
				// and maps to badges.get(0).
				if (id != -1) {
					selectedBadge = badges.get((int) id);
					
					// Without a team the member has to be picked first
					if (teamId == 0) {
						Intent intent = new Intent(
								getActivity(),
								SelectBadgeMemberActivity.class);
						intent.putExtra(
								"from_index",
								((WBSuperActivity) GiveBadgeFragment.this
										.getActivity()).getIndex());
						// Code 114 is answered in onActivityResult with result 212 and a "user_id"
						// extra, which then opens the give screen for that member.
						startActivityForResult(
								intent,
								114);
					} else {
						Intent intent = new Intent(
								getActivity(),
								GiveBadgeActivity.class);
						intent.putExtra(
								"from_index",
								((WBSuperActivity) GiveBadgeFragment.this
										.getActivity()).getIndex());
						// These values come from the setters and stay 0 if a setter was never
						// called.
						intent.putExtra("user_id", userId);
						intent.putExtra("team_id", teamId);
						intent.putExtra("action_item_id",
								actionItemId);
						intent.putExtra("badge_object", selectedBadge);
						startActivityForResult(
								intent,
								115);
					}
				}				
			}
		});
	}
	
	/**
	 * Reuses the controller returned by the factory and gives it an empty parameter map plus the
	 * fetch key; fromRefresh is passed straight to makeRequest. The callback is built only on the
	 * first call, so every refresh reports through the same instance.
	 */
	private void fetchBadges(boolean fromRefresh){
		mBadgeController = (BadgeController) WBDataFactory
				.getController(WBDataFactory.EntryType.BADGE);
		CompositeKey key = new CompositeKey("type_badge",
				"fetch_badge");
		HashMap<String, Object> params = new HashMap<String, Object>();
		mBadgeController.setParams(params);
		mBadgeController.setCompositeKey(key);
		if(mUICallback == null){
			getUICallbackStub();
		}
		mBadgeController.setUICallBack(mUICallback);
		mBadgeController.makeRequest(fromRefresh);
	}
	
	/**
	 * Builds the controller callback: progress is shown when a request starts and hidden after
	 * both completion and failure.
	 */
	private void getUICallbackStub() {
		mUICallback = new UICallback_Stub() {
			
			@Override
			public void operationStarted() {
				showProgressBarNonCancellable("");
			}
			
			@Override
			public void operationCompleted(Object object) {
				CompositeKey compositeKey = (CompositeKey) object;
				// Only a result carrying the "fetch_badge" filter refreshes the grid; any other
				// key just clears the progress indicator.
				if ("fetch_badge".equals(compositeKey
						.getFilter())) {
					updateGridView();
				}
				hideProgressBar();
			}
			
			@Override
			public void operationUnauthorized() {
				// The response can arrive after the fragment has left its activity, so logout is
				// skipped when there is no activity.
				if(getActivity() != null){
					((WBSuperActivity) getActivity()).logoutUser();
				}
			}
			
			@Override
			public void operationFailed(OperationError error, Object object) {
				final Activity activity = getActivity();
				// Network errors get a "check internet" dialog. Other failures for the fetch key
				// get the fetch-error dialog through updateNoBadges, which uses getActivity()
				// itself, so the null check here comes first.
				if (AppUtil.isThisNetworkError(error)) {
					if (activity != null) {
					// Posted with runOnUiThread so the dialog is built on the main thread,
					// whichever thread delivers the failure.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							WBDialog dialog = new WBDialog(activity);
							dialog.setTitle(R.string.app_name)
									.setMessage(
											R.string.text_message_check_internet)
									.setOnOkClickListener(new OnClickListener() {
										
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					});
					}
				} else if (activity != null) {
					if (object instanceof CompositeKey) {
						CompositeKey key = (CompositeKey) object;
						if ("fetch_badge".equals(key
								.getFilter())) {
							updateNoBadges();
						}
					}
				}
				// Reached in every failure branch, so progress is cleared even when no dialog
				// could be shown.
				hideProgressBar();
			}
		};
	}
	
	
	
	/**
	 * Does nothing once detached. A null or empty result leaves badges and the current adapter
	 * untouched, so a refresh that returns nothing keeps the earlier grid.
	 */
	final void updateGridView() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBadgeController != null) {
					List<Badge> fetched = mBadgeController.getBadges();
					if (fetched != null && fetched.size() > 0) {
						// The field is updated before the adapter is built, so clicks index the
						// same list the grid shows.
						setBadges(fetched);
						giveBadgeAdapter = new GiveBadgeAdapter(activity,
								badges);
						gridView.setAdapter(giveBadgeAdapter);
					}
				}
			}
		});
	}
	
	/**
	 * Shows the fetch-error dialog on the UI thread; it relies on the caller having confirmed that
	 * an activity exists.
	 */
	final void updateNoBadges() {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				WBDialog dialog = new WBDialog(getActivity());
				dialog.setTitle(R.string.app_name)
						.setMessage(
								R.string.text_message_badges_fetch_error)
						.setOnOkClickListener(new OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.d(TAG, "onActivityResult Called ");
		// A chosen member (result 212) opens the give screen with that member's id and the badge
		// stored at click time; team and action item ids are not sent on this path.
		if (requestCode == 114) {
			if (resultCode == 212) {
				int selectedUserId = data
						.getIntExtra("user_id", 0);
				Intent intent = new Intent(getActivity(),
						GiveBadgeActivity.class);
				intent.putExtra("user_id", selectedUserId);
				intent.putExtra("badge_object", selectedBadge);
				intent.putExtra(
						"from_index",
						((WBSuperActivity) GiveBadgeFragment.this.getActivity())
								.getIndex());
				startActivityForResult(intent,
						115);
			}
		} else if (requestCode == 115) {
			// Result 210 from the give screen leads on to the success screen.
			if (resultCode == 210) {
				Intent intent = new Intent(getActivity(),
						SuccessBadgeActivity.class);
				intent.putExtra(
						"from_index",
						((WBSuperActivity) GiveBadgeFragment.this
								.getActivity()).getIndex());
				startActivityForResult(intent,
						116);
			}
		} else if (requestCode == 116) {
			// After the success screen returns, the host activity is closed only in the team case;
			// with teamId 0 the user stays on the grid.
			if (teamId != 0) {
				GiveBadgeFragment.this.getActivity().finish();
			}
		}
	}
	
	/**
	 * Handles message codes 780 and 781 from the badges field rather than from the controller,
	 * dismissing progressDialog whenever it is showing.
	 */
	private Handler handler = new BrilaLorHandler() {

		@Override
		public ProgressDialog getProgressDialog() {
			return progressDialog;
		}

		@Override
		public Activity getCurrentActivity() {
			return getActivity();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 780: // badges fetched
				// With no badges stored, only the progress dialog is dismissed and the grid keeps
				// whatever adapter it had.
				if(badges == null || badges.size() == 0){
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					break;
				} else {
					giveBadgeAdapter = new GiveBadgeAdapter(getActivity(), badges);
					gridView.setAdapter(giveBadgeAdapter);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				break;
				
			case 781: // fetching badges failed
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				WBDialog wbDialog = new WBDialog(getCurrentActivity());
				wbDialog.setTitle(R.string.app_name)
						.setMessage(
								R.string.text_message_badges_fetch_error)
						.setOnOkClickListener(new OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onTabSelected() {
	}
	
	@Override
	public void showFragmentData() {
	}

	/**
	 * Replaces the list that clicks index into but does not rebuild the adapter; updateGridView
	 * does that after calling this.
	 */
	@Override
	public void setBadges(List<Badge> badges) {
		this.badges = badges;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}
	
	public void setActionItemId(int actionItemId) {
		this.actionItemId = actionItemId;
	}

	@Override
	public void onRefresh() {
		// The swipe spinner is cleared as soon as the request is started; the progress dialog from
		// operationStarted shows loading from then on.
		fetchBadges(true);
		mSwipeRefresh.setRefreshing(false);
	}

}

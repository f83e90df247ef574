/*
 * Shows a one-on-one meeting as two side-by-side score cards: the other person's scores and then
 * the signed-in user's ("YOU"). On create it takes the meeting held by the meetings controller,
 * fills the header (photo, name, date, place) and builds the cards from the meeting's score
 * entries, matched to each person by owner id. Tapping "set" on the user's empty card may open
 * UpdateEPAActivity. A successful return refetches the meeting detail through the same controller
 * and rebuilds the cards. The updated state is reported back as RESULT_OK when the user leaves.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class Compare1On1Activity extends WBSuperActivity implements
		View.OnClickListener {

	/**
	 * Title and description arrays run in parallel: a score of N reads index N-1 of both arrays
	 * for its category, so score 3 shows entry 2.
	 */
	private String[] mEngagementTitleArray;
	private String[] mEngagementDescriptionArray;
	private String[] mAlignmentTitleArray;
	private String[] mAlignmentDescriptionArray;
	private String[] mPerformanceTitleArray;
	private String[] mPerformanceDescriptionArray;
	private String[] mCompetencyTitleArray;
	private String[] mCompetencyDescriptionArray;

	private ImageView mDateIcon;
	private WBTextView mDateText;
	private ImageView mLocationIcon;
	private WBTextView mMeetingLocation;
	private NetworkImageView mUserPic;
	private WBTextView mMeetingWith;

	private LinearLayout mCompareLayout;
	/**
	 * Set once an update screen returns RESULT_OK; onBackPressed turns it into this screen's own
	 * RESULT_OK.
	 */
	private boolean isUpdated = false;

	/**
	 * Shared meetings controller; it both holds the meeting detail model and runs the refetch
	 * request.
	 */
	MeetingController mMeetingController;
	Meeting mMeetingModel;

	public static final String KEY_MODE = "mode";
	public static final String KEY_MEETING_MODEL = "meeting_model";

	/**
	 * Tags the update screen's result so onActivityResult reacts only to it.
	 */
	private static final int REQUEST_CODE_UPDATE_PACE = 11;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addToContainer(R.layout.activity_compare_one_on_one_meeting);
		setUpToolbar();
		initViews();
		// The meeting must already be loaded into the controller; with no model the screen keeps
		// its empty layout.
		mMeetingController = (MeetingController) WBDataFactory
				.getController(WBDataFactory.EntryType.MEETINGS);
		mMeetingModel = mMeetingController.getMeetingDetailModel();
		if (mMeetingModel != null) {
			// The arrays must be loaded before populateViews, because building a card indexes into
			// them.
			fetchValuesFromArrayResources();
			populateHeader();
			populateViews();
		}
	}

	private void fetchValuesFromArrayResources() {
		mEngagementTitleArray = getResources().getStringArray(
				R.array.engagement_title);
		mEngagementDescriptionArray = getResources().getStringArray(
				R.array.engagement_description);
		mAlignmentTitleArray = getResources().getStringArray(
				R.array.alignment_title);
		mAlignmentDescriptionArray = getResources().getStringArray(
				R.array.alignment_description);
		mPerformanceTitleArray = getResources().getStringArray(
				R.array.performance_title);
		mPerformanceDescriptionArray = getResources().getStringArray(
				R.array.performance_description);
		mCompetencyTitleArray = getResources().getStringArray(
				R.array.competence_title);
		mCompetencyDescriptionArray = getResources().getStringArray(
				R.array.competence_description);
	}

	private void initViews() {
		mDateIcon = (ImageView) findViewById(R.id.date_icon);
		mDateText = (WBTextView) findViewById(R.id.date_text);
		mLocationIcon = (ImageView) findViewById(R.id.location_icon);
		mMeetingLocation = (WBTextView) findViewById(R.id.meeting_location);
		mUserPic = (NetworkImageView) findViewById(R.id.userPic);
		mMeetingWith = (WBTextView) findViewById(R.id.meeting_with);

		mCompareLayout = (LinearLayout) findViewById(R.id.compare_layout);
	}

	private void setUpToolbar() {
		enableToolBar();
		setToolbarTitleText("1on1s");
		setToolbarColor(ContextCompat.getColor(
				BrilaLorApplication.getContext(), R.color.header_background));
		setToolbarTitleTextColor(Color.parseColor("#ffffff"));
	}

	final void populateViews() {
		if (mMeetingModel != null) {
			// Cleared first so a rebuild after refetch replaces the two cards instead of adding
			// two more.
			mCompareLayout.removeAllViews();
			String firstName = mMeetingModel.getFirstname();
			ArrayList<WBBaseEntry> epaArray = mMeetingModel.getMeetingEPAList();
			if (epaArray != null && epaArray.size() > 0) {
				// The signed-in profile id is turned into a string so it can be compared with the
				// entry's owner string.
				String userId = String.valueOf(((BrilaLorApplication) getApplication())
						.getProfile().getId());
				// With two entries, the one owned by the user goes under "YOU" and the other under
				// the first name; the other person's card is always added first.
				if (epaArray.size() == 2) {
					if (userId.equals(((EPAMeetingModel) epaArray.get(0))
							.getOwner())) {
						// user's epa is @index = 0
						initAndPopulateCompareItem(firstName,
								(EPAMeetingModel) epaArray.get(1));
						initAndPopulateCompareItem("YOU",
								(EPAMeetingModel) epaArray.get(0));
					} else {
						// user's epa is @index = 1
						initAndPopulateCompareItem(firstName,
								(EPAMeetingModel) epaArray.get(0));
						initAndPopulateCompareItem("YOU",
								(EPAMeetingModel) epaArray.get(1));
					}
				} else {
					// any other size: only the first entry is compared
					EPAMeetingModel model = (EPAMeetingModel) epaArray.get(0);
					// A single entry is placed by owner; the side with no entry gets a null model
					// and shows the "not updated" card.
					if (userId.equals(model.getOwner())) {
						// meeting person's epa not updated yet
						initAndPopulateCompareItem(firstName, null);
						initAndPopulateCompareItem("YOU", model);
					} else {
						// user's epa not updated
						initAndPopulateCompareItem(firstName, model);
						initAndPopulateCompareItem("YOU", null);
					}
				}
			} else {
				// meetingEPAList is null or empty
				initAndPopulateCompareItem(firstName, null);
				initAndPopulateCompareItem("YOU", null);
			}

		}
	}

	private void populateHeader() {
		String name;
		// The display name falls back from full name to short name and then to an empty string.
		if (TextUtils.isEmpty(mMeetingModel.getFullName())) {
			if (!TextUtils.isEmpty(mMeetingModel.getName()))
				name = mMeetingModel.getName();
			else
				name = "";
		} else {
			name = mMeetingModel.getFullName();
		}

		int resPos;
		if (!TextUtils.isEmpty(name)) {
			// A return of -1 means no local placeholder image exists, so the default image is left
			// unset.
			resPos = BrilaLorApplication.getLocalImageRes(name);
		} else {
			resPos = BrilaLorApplication.getLocalImageRes("123");
		}

		// -1 is the packed colour 0xFFFFFFFF, an opaque white background behind the photo.
		mUserPic.setBackgroundColor(-1);
		if (resPos != -1) {
			mUserPic.setDefaultImageResId(resPos);
		}

		String imagePath = mMeetingModel.getImageUrl();
		// A relative path such as "/img/a.png" gets AppConstants.URL_MAIN in front; a value
		// already containing "http", or an empty one, is kept as is.
		imagePath = !TextUtils.isEmpty(imagePath) && !imagePath.contains("http")
				? AppConstants.URL_MAIN + imagePath : imagePath;

		CustomVolleyRequestQueue
				.getInstance(CoreApplication.getInstance().getAppContext())
				.setNetworkImage(imagePath, mUserPic);

		// INVISIBLE rather than GONE keeps the header row's space when the short name is missing.
		if (!TextUtils.isEmpty(mMeetingModel.getName())) {
			mMeetingWith.setVisibility(View.VISIBLE);
			mMeetingWith.setText(mMeetingModel.getName());
		} else {
			mMeetingWith.setVisibility(View.INVISIBLE);
		}

		String meetingDay = mMeetingModel.getMeetingDay();

		if(!TextUtils.isEmpty(meetingDay)) {
			// Meeting day is read as year-month-day split on "-"; the month is reduced by one
			// because Calendar months start at 0, so month 3 sets index 2. The value must have
			// three numeric parts.
			String[] dateTokens = meetingDay.split("-");
			Calendar cal = Calendar.getInstance();
			cal.set(Integer.parseInt(dateTokens[0]),
					Integer.parseInt(dateTokens[1]) - 1,
					Integer.parseInt(dateTokens[2]));
			// Only month and day are shown; the time of day left in the Calendar from getInstance
			// is not part of the "MMM dd" format.
			String date = WBUtils.getDateString(cal.getTimeInMillis(), "MMM dd");

			if (!TextUtils.isEmpty(mMeetingModel.getMeetingDateTime())) {
				// Append time
				String time = mMeetingModel.getMeetingDateTime();
				date = date + " at " + time;
			}

			mDateText.setVisibility(View.VISIBLE);
			mDateText.setText(date);
			mDateIcon.setVisibility(View.VISIBLE);
		} else {
			mDateText.setVisibility(View.INVISIBLE);
			mDateIcon.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(mMeetingModel.getLocation())) {
			mMeetingLocation.setVisibility(View.INVISIBLE);
			mLocationIcon.setVisibility(View.INVISIBLE);
		} else {
			mMeetingLocation.setVisibility(View.VISIBLE);
			mMeetingLocation.setText(mMeetingModel.getLocation());
			mLocationIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one person's card and adds it to the compare layout. A non-null model gets one row
	 * for each category whose score is set and not "0"; a null model gets a "not updated" message
	 * instead.
	 */
	private void initAndPopulateCompareItem(String name, EPAMeetingModel model) {
		View compareView = CoreApplication.getInstance().inflateView(R.layout.compare_one_on_one_layout, null, false);
		WBTextView nameText = (WBTextView) compareView.findViewById(R.id.parent_name);
		nameText.setText("WHAT " + name + " SAID");

		WBTextView setEPAText = (WBTextView) compareView.findViewById(R.id.set_epa);
		// The set button is wired on every card, but it is shown only on the user's own empty
		// card.
		setEPAText.setOnClickListener(this);

		compareView.findViewById(R.id.parentHeaderLayout);
		compareView.findViewById(R.id.image_view_expandable_icon);

		// The card is attached before its rows are filled; rows added later still show because
		// they go into this attached view.
		mCompareLayout.addView(compareView);
		// Create the compare Layout;
		LinearLayout compareLayout = (LinearLayout) compareView.findViewById(R.id.compare_item_layout);
		// Rows appear in the order Performance, Alignment, Competence, Engagement. The local names
		// for the first and last rows are swapped relative to their titles, so go by the getter
		// and arrays each block uses.
		if (model != null) {
			setEPAText.setVisibility(View.GONE);
			// Performance
			View engagementView = CoreApplication.getInstance().inflateView(R.layout.compare_one_on_one_item, null, false);
			WBTextView engagementRating = (WBTextView)engagementView.findViewById(R.id.rating);
			WBTextView engagementTitle = (WBTextView)engagementView.findViewById(R.id.title);
			engagementTitle.setText("Performance");
			engagementTitle.setTextColor(Color.parseColor("#456A8B"));
			engagementRating.setTextColor(Color.parseColor("#456A8B"));
			WBTextView engagementDescription = (WBTextView)engagementView.findViewById(R.id.description);
			WBTextView engagementRatingStatus = (WBTextView)engagementView.findViewById(R.id.rating_status);

			// An empty or "0" score skips the row entirely; any other value must be a whole number
			// from 1 up to the array length.
			if (!TextUtils.isEmpty(model.getPerform())) {
				if(!"0".equals(model.getPerform())) {
					// For example, perform "4" shows "4" as the rating and index 3 of the
					// performance arrays as status and description.
					int pos = Integer.parseInt(model.getPerform()) - 1;
					engagementRating.setText(model.getPerform());
					engagementDescription.setText(mPerformanceDescriptionArray[pos]);
					engagementRatingStatus.setText(mPerformanceTitleArray[pos]);
					compareLayout.addView(engagementView);
				}
			}

			// Alignment
			View alignmentView = CoreApplication.getInstance().inflateView(R.layout.compare_one_on_one_item, null, false);
			WBTextView alignmentRating = (WBTextView)alignmentView.findViewById(R.id.rating);
			WBTextView alignmentTitle = (WBTextView)alignmentView.findViewById(R.id.title);
			alignmentTitle.setText("Alignment");
			alignmentTitle.setTextColor(Color.parseColor("#5BCBD0"));
			alignmentRating.setTextColor(Color.parseColor("#5BCBD0"));
			WBTextView alignmentDescription = (WBTextView)alignmentView.findViewById(R.id.description);
			WBTextView alignmentRatingStatus = (WBTextView)alignmentView.findViewById(R.id.rating_status);

			if (!TextUtils.isEmpty(model.getAlign())) {
				if(!"0".equals(model.getAlign())) {
					int pos = Integer.parseInt(model.getAlign()) - 1;
					alignmentRating.setText(model.getAlign());
					alignmentDescription.setText(mAlignmentDescriptionArray[pos]);
					alignmentRatingStatus.setText(mAlignmentTitleArray[pos]);
					compareLayout.addView(alignmentView);
				}
			}

			// Competency
			View competencyView = CoreApplication.getInstance().inflateView(R.layout.compare_one_on_one_item, null, false);
			WBTextView competencyRating = (WBTextView)competencyView.findViewById(R.id.rating);
			WBTextView competencyTitle = (WBTextView)competencyView.findViewById(R.id.title);
			competencyTitle.setText("Competence");
			competencyTitle.setTextColor(Color.parseColor("#FFA500"));
			competencyRating.setTextColor(Color.parseColor("#FFA500"));
			WBTextView competencyDescription = (WBTextView)competencyView.findViewById(R.id.description);
			WBTextView competencyRatingStatus = (WBTextView)competencyView.findViewById(R.id.rating_status);

			if (!TextUtils.isEmpty(model.getComp())) {
				if(!"0".equals(model.getComp())) {
					int pos = Integer.parseInt(model.getComp()) - 1;
					competencyRating.setText(model.getComp());
					competencyDescription.setText(mCompetencyDescriptionArray[pos]);
					competencyRatingStatus.setText(mCompetencyTitleArray[pos]);
					compareLayout.addView(competencyView);
				}
			}

			// Engagement
			View performanceView = CoreApplication.getInstance().inflateView(R.layout.compare_one_on_one_item, null, false);
			WBTextView performanceRating = (WBTextView)performanceView.findViewById(R.id.rating);
			WBTextView performanceTitle = (WBTextView)performanceView.findViewById(R.id.title);
			performanceTitle.setText("Engagement");
			performanceTitle.setTextColor(Color.parseColor("#75C334"));
			performanceRating.setTextColor(Color.parseColor("#75C334"));
			WBTextView performanceDescription = (WBTextView)performanceView.findViewById(R.id.description);
			WBTextView performanceRatingStatus = (WBTextView)performanceView.findViewById(R.id.rating_status);

			if (!TextUtils.isEmpty(model.getEngage())) {
				if(!"0".equals(model.getEngage())) {
					int pos = Integer.parseInt(model.getEngage()) - 1;
					performanceRating.setText(model.getEngage());
					performanceDescription.setText(mEngagementDescriptionArray[pos]);
					performanceRatingStatus.setText(mEngagementTitleArray[pos]);
					compareLayout.addView(performanceView);
				}
			}
		} else {
			// Only the user can fill in their own scores, so the set button appears on the "YOU"
			// card alone.
			if ("YOU".equals(name)) {
				setEPAText.setVisibility(View.VISIBLE);
			} else {
				setEPAText.setVisibility(View.GONE);
			}
			// Replaces the "WHAT … SAID" header set above.
			nameText.setText(name + " haven't update the PACE yet");
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.set_epa:
				Intent epa = getIntent();
				// Mode comes from the launching intent and defaults to true, also when there is no
				// intent; only a false mode opens the update screen.
				boolean mode = epa != null ? epa.getBooleanExtra(KEY_MODE, true) : true;
				if (!mode) {
					Intent intent = new Intent(this, UpdateEPAActivity.class);
					startActivityForResult(intent, REQUEST_CODE_UPDATE_PACE);
				}
				break;
			default:
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_UPDATE_PACE:
				// Cancelled or failed updates change nothing; only RESULT_OK marks the screen
				// updated and refetches.
				if (resultCode == RESULT_OK) {
					isUpdated = true;
					fetchMeeting();
				}
				break;
			default:
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void fetchMeeting() {
		// The controller is fetched again if it was cleared, so the request can still run.
		if (mMeetingController == null) {
			mMeetingController = (MeetingController) WBDataFactory
					.getController(WBDataFactory.EntryType.MEETINGS);
		}

		// The "meeting_detail" filter on this key is what the callback checks to tell this
		// request's completion or failure apart.
		CompositeKey compositeKey = new CompositeKey("meeting", "meeting_detail");
		HashMap<String, Object> params = new HashMap<>();
		// The refetch is for the same meeting, found by the current model's object id.
		params.put("meeting_id", mMeetingModel.getObjectId());
		mMeetingController.setParams(params);
		mMeetingController.setCompositeKey(compositeKey);

		// A fresh callback is installed before each request so results come back to this screen.
		UICallback_Stub callback = getUICallbackStub();
		mMeetingController.setUICallBack(callback);
		mMeetingController.makeRequest(true);
	}

	private UICallback_Stub getUICallbackStub() {
		return new UICallback_Stub() {
			@Override
			public void operationStarted() {
				showProgressBarNonCancellable("");
			}

			@Override
			public void operationCompleted(Object completedTasks) {
				// Only a completed "meeting_detail" task rebuilds the page; the progress bar is
				// hidden for any completion.
				if ("meeting_detail".equals(((CompositeKey) completedTasks).getFilter())) {
					updateComparePage();
				}
				hideProgressBar();
			}

			@Override
			public void operationUnauthorized() {
				// An unauthorized answer logs the user out instead of showing a dialog.
				logoutUser();
			}

			@Override
			public void operationFailed(OperationError operationError,
										Object failedTask) {
				// Network errors show the check-internet dialog; a failed meeting-detail fetch
				// shows the compare error; any other failure shows nothing. Dialogs are posted to
				// the UI thread, and the progress bar is hidden in every case.
				if (AppUtil.isThisNetworkError(operationError)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A late answer after the screen has gone shows no dialog.
							if (isFinishing()) {
								return;
							}
							WBDialog dialog = new WBDialog(Compare1On1Activity.this);
							dialog.setTitle(R.string.app_name)
									.setMessage(R.string.text_message_check_internet)
									.setOnOkClickListener(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					});
				} else if ((failedTask instanceof CompositeKey)
						&& "meeting_detail".equals(((CompositeKey) failedTask).getFilter())) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A late answer after the screen has gone shows no dialog.
							if (isFinishing()) {
								return;
							}
							WBDialog dialog = new WBDialog(Compare1On1Activity.this);
							dialog.setTitle(R.string.app_name)
									.setMessage(R.string.fetch_one_on_one_compare_error)
									.setOnOkClickListener(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
							dialog.show();
						}
					});
				}
				hideProgressBar();
			}
		};
	}

	/**
	 * Callbacks are not assumed to run on the UI thread, so the model is re-read from the
	 * controller and the views rebuilt inside runOnUiThread.
	 */
	final void updateComparePage() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMeetingModel = mMeetingController.getMeetingDetailModel();
				populateViews();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		if (isUpdated)
			setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}
}

/*
 * Lets the current user rate a meeting on four scales (engagement, performance, alignment and
 * competence) with seek bars, then sends those ratings through the meetings controller when the
 * user presses back. onCreate takes the meeting from the shared MeetingController, loads the label
 * arrays and wires the seek bars. It then preloads the user's own earlier entry. Each seek bar
 * runs from 0 to 40 in steps of 10, giving a rating of 1 to 5, and each progress change sets
 * mSendUpdate. onBackPressed checks that flag to either post the four ratings or leave, and the
 * request callback finishes the activity with RESULT_OK on success.
 */
package com.brilalor.android.app.meeting;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This activity will manage Update EPA related things
 */
public class UpdateEPAActivity extends WBSuperActivity implements SeekBar.OnSeekBarChangeListener {
    public static final String KEY_MEETING_MODEL = "meeting_model";

    /**
     * Meeting being rated, taken from MeetingController.getMeetingDetailModel(). When it is null,
     * onCreate skips all setup and the view fields stay null.
     */
    private Meeting mMeetingModel;

    private EPAMeetingModel mEPAModel = null; // The current user's EPA entry of the meeting

    /**
     * Set by every onProgressChanged call and cleared after preloading and after each request
     * ends. onBackPressed reads it to choose between sending and leaving.
     */
    boolean mSendUpdate = false;   // Send update to backend

    /**
     * Set only in the success callback, just before the activity finishes.
     */
    boolean isUpdated = false;

    private LinearLayout mUpdateEPALayout;

    private ImageView mExpandButton;

    /**
     * One shared detail panel: whichever seek bar changed last fills these four views with its
     * rating, scale name, status title and description.
     */
    private WBTextView mRating;
    private WBTextView mTitle;
    private WBTextView mRatingStatus;
    private WBTextView mDescription;

    private SeekBar mEngagementSeekbar;
    private SeekBar mPerformanceSeekbar;
    private SeekBar mAlignmentSeekbar;
    private SeekBar mCompetencySeekbar;

    /**
     * Label arrays indexed by progress / 10, which is 0 to 4, so each needs at least five entries
     * or onProgressChanged throws ArrayIndexOutOfBoundsException.
     */
    private String mEngagementTitleArray[];
    private String mEngagementDescriptionArray[];
    private String mAlignmentTitleArray[];
    private String mAlignmentDescriptionArray[];
    private String mPerformanceTitleArray[];
    private String mPerformanceDescriptionArray[];
    private String mCompetencyTitleArray[];
    private String mCompetencyDescriptionArray[];

    private MeetingController mMeetingController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_update_epa);

        setUpToolbar();

        // The controller comes from the factory by entry type, and its detail model must already
        // hold the meeting, otherwise the screen is left unset.
        mMeetingController = (MeetingController) WBDataFactory.getController(WBDataFactory.EntryType.MEETINGS);
        mMeetingModel = mMeetingController.getMeetingDetailModel();
        if (mMeetingModel != null) {
            // Order matters: the arrays and views must exist before populateViews sets progress,
            // because setting progress can call onProgressChanged, which writes to the views and
            // reads the arrays.
            fetchValuesFromArrayResources();
            initViews();
            populateViews();
        }
    }

    private void fetchValuesFromArrayResources() {
        mEngagementTitleArray = getResources().getStringArray(R.array.engagement_title);
        mEngagementDescriptionArray = getResources().getStringArray(R.array.engagement_description);
        mAlignmentTitleArray = getResources().getStringArray(R.array.alignment_title);
        mAlignmentDescriptionArray = getResources().getStringArray(R.array.alignment_description);
        mPerformanceTitleArray = getResources().getStringArray(R.array.performance_title);
        mPerformanceDescriptionArray = getResources().getStringArray(R.array.performance_description);
        mCompetencyTitleArray = getResources().getStringArray(R.array.competence_title);
        mCompetencyDescriptionArray = getResources().getStringArray(R.array.competence_description);
    }

    private void initViews() {
        mUpdateEPALayout = (LinearLayout) findViewById(R.id.update_epa_layout);

        mExpandButton = (ImageView) findViewById(R.id.image_view_expandable_icon);
        // The expand icon is part of the shared layout but is not used on this screen.
        mExpandButton.setVisibility(View.GONE);

        mRating = (WBTextView) findViewById(R.id.rating);
        mTitle = (WBTextView) findViewById(R.id.title);
        mRatingStatus = (WBTextView) findViewById(R.id.rating_status);
        mDescription = (WBTextView) findViewById(R.id.description);

        mEngagementSeekbar = (SeekBar) findViewById(R.id.engagement_seekbar);
        // Tints the track with the same color used for this scale's title in onProgressChanged;
        // MULTIPLY keeps the drawable's own shading.
        mEngagementSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#75C334"), PorterDuff.Mode.MULTIPLY));
        mEngagementSeekbar.setOnSeekBarChangeListener(this);
        // A max of 40 with a key step of 10 gives five positions (0, 10, 20, 30, 40) for ratings 1
        // to 5. Touch drags can stop between steps, and integer division then rounds down, so
        // progress 37 shows rating 4.
        mEngagementSeekbar.setKeyProgressIncrement(10);
        mEngagementSeekbar.setMax(40);

        mPerformanceSeekbar = (SeekBar) findViewById(R.id.performance_seekbar);
        mPerformanceSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#456A8B"), PorterDuff.Mode.MULTIPLY));
        mPerformanceSeekbar.setOnSeekBarChangeListener(this);
        mPerformanceSeekbar.setKeyProgressIncrement(10);
        mPerformanceSeekbar.setMax(40);

        mAlignmentSeekbar = (SeekBar) findViewById(R.id.alignment_seekbar);
        mAlignmentSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#5BCBD0"), PorterDuff.Mode.MULTIPLY));
        mAlignmentSeekbar.setOnSeekBarChangeListener(this);
        mAlignmentSeekbar.setKeyProgressIncrement(10);
        mAlignmentSeekbar.setMax(40);

        mCompetencySeekbar = (SeekBar) findViewById(R.id.competency_seekbar);
        mCompetencySeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FFA500"), PorterDuff.Mode.MULTIPLY));
        mCompetencySeekbar.setOnSeekBarChangeListener(this);
        mCompetencySeekbar.setKeyProgressIncrement(10);
        mCompetencySeekbar.setMax(40);
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("1on1s");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    private void populateViews() {
        ArrayList<WBBaseEntry> meetingEPAList = mMeetingModel.getMeetingEPAList();
        if (meetingEPAList != null && meetingEPAList.size() > 0) {
            // The profile id is turned into a String by concatenation so it can be compared with
            // the owner string of each EPA entry.
            String myId = "" + ((BrilaLorApplication) getApplication()).getProfile().getId();
            for (int i = 0; i < meetingEPAList.size(); i++) {
                EPAMeetingModel epaMeetingModel = (EPAMeetingModel) meetingEPAList.get(i);
                // Takes the first entry the current user owns and ignores entries of other owners.
                if (myId.equals(epaMeetingModel.getOwner())) {
                    mEPAModel = epaMeetingModel;
                    break;
                }
            }
        }

        if (mEPAModel != null) {
            // Stored ratings are 1-based strings, so "3" becomes progress (3 - 1) * 10 = 20. An
            // empty value leaves that bar where it is, and a non-numeric one throws
            // NumberFormatException.
            if (!TextUtils.isEmpty(mEPAModel.getAlign()))
                mAlignmentSeekbar.setProgress((Integer.parseInt(mEPAModel.getAlign()) - 1) * 10);
            if (!TextUtils.isEmpty(mEPAModel.getComp()))
                mCompetencySeekbar.setProgress((Integer.parseInt(mEPAModel.getComp()) - 1) * 10);
            if (!TextUtils.isEmpty(mEPAModel.getEngage()))
                mEngagementSeekbar.setProgress((Integer.parseInt(mEPAModel.getEngage()) - 1) * 10);
            if (!TextUtils.isEmpty(mEPAModel.getPerform()))
                mPerformanceSeekbar.setProgress((Integer.parseInt(mEPAModel.getPerform()) - 1) * 10);
        } else {
            // With no entry of the user's own, every scale starts at the lowest rating, 1.
            mAlignmentSeekbar.setProgress(0);
            mCompetencySeekbar.setProgress(0);
            mEngagementSeekbar.setProgress(0);
            mPerformanceSeekbar.setProgress(0);
        }

        // The setProgress calls above can fire onProgressChanged, which sets the flag. Clearing it
        // here means just opening the screen does not trigger a send on back.
        mSendUpdate = false;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        // Converts progress to a 0-based index, e.g. 20 / 10 = 2, which is shown as rating 3.
        int index = progress / 10;
        mRating.setText((index + 1) + "");
        switch (id) {
            case R.id.engagement_seekbar:
                mTitle.setText("Engagement");
                mTitle.setTextColor(Color.parseColor("#75C334"));
                mRating.setTextColor(Color.parseColor("#75C334"));
                mDescription.setText(mEngagementDescriptionArray[index]);
                mRatingStatus.setText(mEngagementTitleArray[index]);
                break;
            case R.id.alignment_seekbar:
                mTitle.setText("Alignment");
                mTitle.setTextColor(Color.parseColor("#5BCBD0"));
                mRating.setTextColor(Color.parseColor("#5BCBD0"));
                mDescription.setText(mAlignmentDescriptionArray[index]);
                mRatingStatus.setText(mAlignmentTitleArray[index]);
                break;
            case R.id.performance_seekbar:
                mTitle.setText("Performance");
                mTitle.setTextColor(Color.parseColor("#456A8B"));
                mRating.setTextColor(Color.parseColor("#456A8B"));
                mDescription.setText(mPerformanceDescriptionArray[index]);
                mRatingStatus.setText(mPerformanceTitleArray[index]);
                break;
            case R.id.competency_seekbar:
                mTitle.setText("Competence");
                mTitle.setTextColor(Color.parseColor("#FFA500"));
                mRating.setTextColor(Color.parseColor("#FFA500"));
                mDescription.setText(mCompetencyDescriptionArray[index]);
                mRatingStatus.setText(mCompetencyTitleArray[index]);
                break;
        }
        // Any change, including programmatic setProgress calls, marks the ratings as needing a
        // send.
        mSendUpdate = true;
    }

    /**
     * Required by the listener interface; all handling is in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void sendUpdate() {
        mMeetingController = (MeetingController) WBDataFactory.getController(WBDataFactory.EntryType.MEETINGS);
        // The "send_epa" filter of this key is what both callback methods compare against to
        // recognise this request.
        CompositeKey compositeKey = new CompositeKey("meeting", "send_epa");
        HashMap<String, Object> params = new HashMap<>();
        params.put("meeting_id", mMeetingModel.getObjectId());
        // Reverses the preload mapping, so progress 20 is sent as "3". All four values are sent
        // each time, not just the bar that changed.
        params.put("engage", String.valueOf(mEngagementSeekbar.getProgress() / 10 + 1));
        params.put("perform", String.valueOf(mPerformanceSeekbar.getProgress() / 10 + 1));
        params.put("align", String.valueOf(mAlignmentSeekbar.getProgress() / 10 + 1));
        params.put("comp", String.valueOf(mCompetencySeekbar.getProgress() / 10 + 1));
        // Params, key and callback are set on the shared controller before makeRequest, which
        // reads them.
        mMeetingController.setParams(params);
        mMeetingController.setCompositeKey(compositeKey);

        UICallback_Stub stub = getUICallbackStub();
        mMeetingController.setUICallBack(stub);
        mMeetingController.makeRequest(true);
    }

    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {

            @Override
            public void operationStarted() {
                // Non-cancellable so the user cannot leave while the ratings are being sent.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object identifier) {
                if ("send_epa".equals(((CompositeKey) identifier).getFilter())) {
                    // Finishing is posted through runOnUiThread so it runs on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSendUpdate = false;
                            isUpdated = true;
                            if (isUpdated) {
                                // RESULT_OK tells the calling activity that the ratings were
                                // saved.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }
                    });

                }
                hideProgressBar();
            }

            @Override
            public void operationFailed(OperationError error, Object identifier) {
                boolean isNetworkError = AppUtil.isThisNetworkError(error);
                // Clearing the flag before reporting the error means the next back press leaves
                // without retrying, and the unsent ratings are dropped.
                mSendUpdate = false;
                // Network errors get a dialog whatever the request was; other errors show a toast
                // only when the failed request is send_epa.
                if (isNetworkError) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(UpdateEPAActivity.this);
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
                } else if (identifier instanceof CompositeKey) {
                    String filter = ((CompositeKey) identifier).getFilter();
                    if ("send_epa".equals(filter)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("Update Failed", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized response ends the session instead of showing an error here.
                logoutUser();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // With pending changes, the first back press only starts the request. The activity closes
        // from operationCompleted on success, or stays open after a failure until back is pressed
        // again.
        if (mSendUpdate) {
            sendUpdate();
        } else {
            super.onBackPressed();
        }
    }


}

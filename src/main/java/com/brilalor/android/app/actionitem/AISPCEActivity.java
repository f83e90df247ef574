/*
 * Lets the user pick one status, priority, confidence and effort value for an action item and
 * hands the picks back to the caller. onCreate first reads the four int codes from the launching
 * intent, filling in defaults where an extra is missing. It then binds every option view to its
 * group's click listener and replays each stored code as a performClick on the matching view, so
 * the listener does the highlighting. Each listener clears its whole group to white, stores the
 * tapped option's code and gives that option the selected drawable. The int fields are shared by
 * the intent reader, the listeners and onBackPressed, which returns them under the same four keys.
 */
package com.brilalor.android.app.actionitem;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

/**
 * This class deals with AI status,confidence priority and effort
 */
public class AISPCEActivity extends WBSuperActivity {

    /**
     * Option views for the four groups: status (pause, doing, next, done), priority (low, medium,
     * high), confidence (green, amber, red) and effort (easy, medium, huge). Each one is found in
     * initViews and wired to the listener for its group.
     */
    View mPauseLayout;
    View mDoingLayout;
    View mNextLayout;
    View mDoneLayout;
    View mLowLayout;
    View mMediumLayout;
    View mHighLayout;
    View mGreenLayout;
    View mAmberLayout;
    View mRedLayout;
    View mEasyLayout;
    View mEffortMediumLayout;
    View mHugeLayout;


    /**
     * These extra keys are used both to read the incoming values and to write the result, so the
     * caller must use the same keys in both directions.
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_CONFIDENCE = "confidence";
    public static final String KEY_EFFORT = "effort";

    /**
     * The codes currently chosen. They are set from the intent, overwritten by the listeners and
     * sent back in onBackPressed.
     */
    int mStatus;
    int mPriority;
    int mConfidence;
    int mEffort;

    /**
     * Status codes are done 0, doing 1, next 2 and pause 4, and no option maps to 3. For example,
     * tapping next while doing is chosen turns all four white, sets mStatus to 2 and gives only
     * next the selected drawable.
     */
    private View.OnClickListener mStatusItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPauseLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mNextLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mDoingLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mDoneLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));

            switch (view.getId()) {
                case R.id.pause_layout: {
                    mStatus = 4;
                    mPauseLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.doing_layout: {
                    mStatus = 1;
                    mDoingLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.next_layout: {
                    mStatus = 2;
                    mNextLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.done_layout: {
                    mStatus = 0;
                    mDoneLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;

            }

        }
    };
    /**
     * Priority codes run high 1, medium 2, low 3, so a smaller number means a higher priority. The
     * reset before the switch keeps at most one option in the group highlighted.
     */
    private View.OnClickListener mPriorityItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mLowLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mHighLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mMediumLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));

            switch (view.getId()) {
                case R.id.high_layout: {
                    mPriority = 1;
                    mHighLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.low_layout: {
                    mPriority = 3;
                    mLowLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.medium_layout: {
                    mPriority = 2;
                    mMediumLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;

            }

        }
    };
    /**
     * Confidence codes are green 0, amber 1 and red 2. The group is reset to white first, so the
     * previously chosen option loses its highlight.
     */
    private View.OnClickListener mConfidenceItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mGreenLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mAmberLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mRedLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));

            switch (view.getId()) {
                case R.id.green_layout: {
                    mConfidence = 0;
                    mGreenLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.amber_layout: {
                    mConfidence = 1;
                    mAmberLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.red_layout: {
                    mConfidence = 2;
                    mRedLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;

            }

        }
    };
    /**
     * Effort codes are easy 1, medium 2 and huge 3. Like the other groups, it is cleared before
     * the tapped option is marked.
     */
    private View.OnClickListener mEffortItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mEasyLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mEffortMediumLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));
            mHugeLayout.setBackgroundColor(ContextCompat.getColor(AISPCEActivity.this, R.color.white));

            switch (view.getId()) {
                case R.id.easy_layout: {
                    mEffort = 1;
                    mEasyLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.effort_medium_layout: {
                    mEffort = 2;
                    mEffortMediumLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;
                case R.id.huge_layout: {
                    mEffort = 3;
                    mHugeLayout.setBackgroundDrawable(ContextCompat.getDrawable(AISPCEActivity.this, R.drawable.background_spec_item));
                }
                break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_ai_spce);
        setUpToolbar();
        // These calls must keep this order. The values have to be read before they are replayed,
        // and populateViews can only click views after initViews has found them and attached their
        // listeners.
        fetchIntentContent();
        initViews();
        populateViews();
    }

    /**
     * This method populates the view according to the values passed in the intent
     */
    private void populateViews() {
        // Each code is restored through performClick, so the group listener draws the highlight
        // and stores the same code again. A code with no branch, such as status 3 or priority 0,
        // gives no option in its group the selected drawable, and the field keeps the value from
        // the intent.
        if (mStatus == 0) {
            mDoneLayout.performClick();
        } else if (mStatus == 1) {
            mDoingLayout.performClick();
        } else if (mStatus == 2) {
            mNextLayout.performClick();
        } else if (mStatus == 4) {
            mPauseLayout.performClick();
        }

        if (mPriority == 1) {
            mHighLayout.performClick();
        } else if (mPriority == 2) {
            mMediumLayout.performClick();
        } else if (mPriority == 3) {
            mLowLayout.performClick();
        }

        if (mConfidence == 0) {
            mGreenLayout.performClick();
        } else if (mConfidence == 1) {
            mAmberLayout.performClick();
        } else if (mConfidence == 2) {
            mRedLayout.performClick();
        }

        if (mEffort == 1) {
            mEasyLayout.performClick();
        } else if (mEffort == 2) {
            mEffortMediumLayout.performClick();
        } else if (mEffort == 3) {
            mHugeLayout.performClick();
        }


    }

    /**
     * This method initializes the views
     */
    private void initViews() {

        // Every view found here gets the listener for its own group. A view sharing a listener
        // with the wrong group would overwrite another field's code.
        mPauseLayout = findViewById(R.id.pause_layout);
        mPauseLayout.setOnClickListener(mStatusItemClickListener);
        mDoingLayout = findViewById(R.id.doing_layout);
        mDoingLayout.setOnClickListener(mStatusItemClickListener);
        mDoneLayout = findViewById(R.id.done_layout);
        mDoneLayout.setOnClickListener(mStatusItemClickListener);
        mNextLayout = findViewById(R.id.next_layout);
        mNextLayout.setOnClickListener(mStatusItemClickListener);
        mLowLayout = findViewById(R.id.low_layout);
        mLowLayout.setOnClickListener(mPriorityItemClickListener);
        mMediumLayout = findViewById(R.id.medium_layout);
        mMediumLayout.setOnClickListener(mPriorityItemClickListener);
        mHighLayout = findViewById(R.id.high_layout);
        mHighLayout.setOnClickListener(mPriorityItemClickListener);
        mGreenLayout = findViewById(R.id.green_layout);
        mGreenLayout.setOnClickListener(mConfidenceItemClickListener);
        mAmberLayout = findViewById(R.id.amber_layout);
        mAmberLayout.setOnClickListener(mConfidenceItemClickListener);
        mRedLayout = findViewById(R.id.red_layout);
        mRedLayout.setOnClickListener(mConfidenceItemClickListener);
        mEasyLayout = findViewById(R.id.easy_layout);
        mEasyLayout.setOnClickListener(mEffortItemClickListener);
        mEffortMediumLayout = findViewById(R.id.effort_medium_layout);
        mEffortMediumLayout.setOnClickListener(mEffortItemClickListener);
        mHugeLayout = findViewById(R.id.huge_layout);
        mHugeLayout.setOnClickListener(mEffortItemClickListener);
    }

    /**
     * This method sets up the toolbar title and the colour
     */
    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_action_item_attributes));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * This method fetches the intent data and assigns it to required variables
     */
    private void fetchIntentContent() {
        if (getIntent() != null) {
            // These defaults apply when an extra is absent: status 1 (doing), priority 3 (low),
            // confidence 0 (green) and effort 1 (easy).
            mStatus = getIntent().getIntExtra(KEY_STATUS, 1);
            mPriority = getIntent().getIntExtra(KEY_PRIORITY, 3);
            mConfidence = getIntent().getIntExtra(KEY_CONFIDENCE, 0);
            mEffort = getIntent().getIntExtra(KEY_EFFORT, 1);
        }

    }


    @Override
    public void onBackPressed() {
        // Leaving with back always returns RESULT_OK with the four current codes, whether or not
        // the user changed anything. setResult has to run before super.onBackPressed finishes the
        // activity.
        Intent i = new Intent();
        i.putExtra(KEY_STATUS, mStatus);
        i.putExtra(KEY_PRIORITY, mPriority);
        i.putExtra(KEY_CONFIDENCE, mConfidence);
        i.putExtra(KEY_EFFORT, mEffort);
        setResult(RESULT_OK, i);
        super.onBackPressed();
    }
}

/*
 * Hosts the meeting list fragment for choosing a meeting, and sends the add-to-meeting request for
 * the item the screen was opened from. The launching intent supplies the source kind and the item
 * id. They are read before the fragment is created, because the fragment is built from the source
 * kind. addToMeeting tags the caller's parameters with that source and hands them to the meetings
 * controller. A single callback then closes the screen on success and shows a dialog on failure.
 */
package com.brilalor.android.app.meeting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.HashMap;

public class MeetingListActivity extends WBSuperActivity {

    /**
     * Intent extra keys, followed by the two source values that addToMeeting recognises in the
     * from extra.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_ID = "id";

    public static final String KEY_FROM_OBJECTIVE = "from_objective";
    public static final String KEY_FROM_AI = "from_ai";

    private String mFrom;
    private String mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_meeting_list);
        fetchIntentContent();
        setUpToolbar();

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.root_layout_meeting, MeetingFragment.newInstance(mFrom), "MeetingFragment");
            transaction.commit();
        }

    }

    public void addToMeeting(HashMap<String,Object> params) {

        MeetingController controller  = (MeetingController) WBDataFactory.
                getController(WBDataFactory.EntryType.MEETINGS);
        CompositeKey mCompositeKey = new CompositeKey(
                "meeting",
                "add_to_meeting"
        );

        // Changes the caller's map in place. A source of from_ai adds act_id and from_objective
        // adds goal_id, each set to the intent's id, so from_ai with id "x" sends from=from_ai and
        // act_id=x. Any other source leaves the map as it was given.
        if(mFrom.equals(KEY_FROM_AI)){
            params.put("from", KEY_FROM_AI);
            params.put("act_id", mId);
        }else if(mFrom.equals(KEY_FROM_OBJECTIVE)){
            params.put("from", KEY_FROM_OBJECTIVE);
            params.put("goal_id", mId);
        }

        // Params, key and callback are all set before makeRequest so the request carries them. The
        // callback later matches results by the key's add_to_meeting filter.
        controller.setParams(params);
        controller.setCompositeKey(mCompositeKey);
        controller.setUICallBack(getUICallbackStub());
        controller.makeRequest(true);
    }


    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object objResponse) {
                // Only a completed add_to_meeting request closes the screen, with finish posted to
                // the UI thread; the progress bar is hidden after any completion.
                CompositeKey mKey = (CompositeKey) objResponse;

                if ("add_to_meeting".equals(mKey.getFilter())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }

                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                logoutUser();
            }

            @Override
            public void operationFailed(final OperationError op, Object objReqKey) {

                // Network errors get the check-internet dialog for any request. Other failures
                // show a dialog only for the add_to_meeting request and otherwise just hide the
                // progress bar.
                if (AppUtil.isThisNetworkError(op)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(MeetingListActivity.this);
                            dialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    });
                } else if (objReqKey instanceof CompositeKey) {
                    if ("add_to_meeting".equals(((CompositeKey) objReqKey).getFilter())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WBDialog dialog = new WBDialog(MeetingListActivity.this);
                                dialog.setTitle(R.string.app_name).setMessage(R.string.fetch_meetings_error)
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
        };
    }


    private void fetchIntentContent() {
        // Without an intent both fields stay null.
        if (null != getIntent()) {
            mFrom = getIntent().getStringExtra(KEY_FROM);
            mId = getIntent().getStringExtra(KEY_ID);
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Select Meeting");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }
}

/*
 * Lets the user submit edited key result values and comments for one metric, whose id comes from
 * the launching intent's "metric_id" extra. Pressing the update menu item reads every row model
 * from the fragment's RecyclerView adapter and keeps only rows whose value or comment really
 * changed. Those rows are wrapped as {"data": [...]} and handed to a KeyResultController request
 * tagged with the "send_key_result_update" filter. The anonymous callback built in
 * getUICallbackStub drives the progress bar and dialogs; on success it sets RESULT_OK and finishes
 * once the user taps OK. The fragment reference found in onCreate is shared by the update and
 * back-press paths.
 */
package com.brilalor.android.app.objectives;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyResultUpdateActivity extends WBSuperActivity {

    /**
     * Looked up by id in the layout added in onCreate; if that lookup finds nothing it stays null,
     * and both the update and the back-press keyboard handling then do nothing.
     */
    private KeyResultUpdateFragment mFragment = null;
    /**
     * Fetched fresh from WBDataFactory on every send and given new params, key and callback before
     * makeRequest.
     */
    private KeyResultController mKeyResultController = null;
    /**
     * Null when the intent has no "metric_id" extra; it is passed unchanged as the "metric_id"
     * request parameter.
     */
    private String mMetricId;

    public String getMetricId() {
        return mMetricId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read before the layout is added, so getMetricId already returns it while
        // the content and fragment are being set up.
        fetchIntentContent();
        addToContainer(R.layout.activity_key_result_update);
        mFragment = (KeyResultUpdateFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentKeyResultUpdate);
        setUpToolbar();
        // ADJUST_PAN pans the window instead of resizing it, so the focused edit row stays visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void fetchIntentContent() {
        if(getIntent() != null) {
            mMetricId = getIntent().getStringExtra("metric_id");
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText("Key Results");
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the action_update item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_update, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both checks only guard the keyboard hiding; the back press itself goes ahead even when
        // the fragment or its list is missing.
        if(mFragment != null) {
            if(mFragment.getRecyclerView() != null) {
                AppUtil.hideKeyboard(mFragment.getRecyclerView());
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_update) {
            // Focus is cleared and the keyboard hidden before the row models are read and the
            // request starts.
            if (getWindow().getCurrentFocus() != null) getWindow().getCurrentFocus().clearFocus();
            AppUtil.hideKeyboard(findViewById(R.id.fragmentKeyResultUpdate));
            updateKeyResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateKeyResult() {
        if(mFragment != null) {
            RecyclerView recyclerView = mFragment.getRecyclerView();
            RecyclerAdapter adapter = (RecyclerAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                // An empty list returns silently, without even the no-changes dialog.
                int n = adapter.getItemCount();
                if (n > 0) {
                    JSONArray postArray = getPostDataArray(adapter, n);
                    // An empty array shows the error dialog instead of sending. This happens when
                    // nothing changed or when no changed row parsed.
                    if (postArray.length() > 0) {
                        try {
                            JSONObject postObj = new JSONObject();
                            // The changed rows travel under the single key "data"; a JSONException
                            // here is only logged and nothing is sent.
                            postObj.put("data", postArray);
                            sendUpdate(postObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showErrorDialog("No changes found to update. Please update the Key Result");
                    }
                }
            }
        }

    }

    // Collects the key result rows whose value or comment was changed
    private JSONArray getPostDataArray(RecyclerAdapter adapter, int n) {
        // A row that throws, such as one with a non-numeric id or value (a cleared value field),
        // is skipped; the other rows are still collected.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < n; i++) {
            try {
                // Only the three key result update row types are read; rows of any other type are
                // skipped before the cast to KeyResultDataModel.
                int rowType = adapter.getItem(i).getRowType();
                if (rowType == WBBaseEntry.RowType.KR_UPDATE_DEFAULT.ordinal() | rowType == WBBaseEntry.RowType.KR_UPDATE_RANGE.ordinal() | rowType == WBBaseEntry.RowType.KR_UPDATE_YES_NO.ordinal()) {
                    KeyResultDataModel crtModel = (KeyResultDataModel) adapter.getItem(i);
                    // The model's object id is sent as "id"; if it is not numeric, parseInt throws
                    // and the catch below drops the row.
                    int metricDataId = Integer.parseInt(crtModel.getObjectId());
                    double data = 0.0;
                    // A null stored or new value counts as 0.0. So a row flagged as value-modified
                    // whose new value is null, against a stored "5", compares 5.0 with 0.0 and is
                    // sent with value 0.0.
                    if (crtModel.getMetricDataValue() != null) {
                        data = Double.parseDouble(crtModel.getMetricDataValue());
                    }
                    String comment = crtModel.getMetricDataComment();
                    double newData = 0.0;
                    if (crtModel.getNewMetricDataValue() != null) {
                        newData = Double.parseDouble(crtModel.getNewMetricDataValue());
                    }
                    String newComment = crtModel.getNewMetricDataComment();
                    boolean isToBeSent = false;
                    // The comment check runs first because it assigns isToBeSent outright; placed
                    // after the value check, it could turn a true back into false.
                    // TextUtils.equals treats two nulls as equal, so clearing an already empty
                    // comment sends nothing.
                    if (crtModel.isCommentModified()) {
                        isToBeSent = !TextUtils.equals(comment, newComment);
                    } else {
                        newComment = comment;
                    }
                    // Values compare as doubles, so "5" edited to "5.0" is no change, while "5" to
                    // "7" is. A field that was not modified falls back to its stored value, so a
                    // comment-only change from "a" to "b" on stored 5 posts value 5.0 with comment
                    // "b".
                    if (crtModel.isDataValueModified()) {
                        if (data != newData)
                            isToBeSent = true;
                    } else {
                        newData = data;
                    }
                    if (isToBeSent) {
                        JSONObject obj = new JSONObject();
                        obj.put("id", metricDataId);
                        obj.put("value", newData);
                        obj.put("comment", newComment);
                        jsonArray.put(obj);
                    }
                }
            } catch (JSONException e) {
                // JSONException is a subclass of Exception, so both handlers behave the same: log,
                // then move on to the next row.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    private void sendUpdate(JSONObject postObj) {
        AppUtil.hideKeyboard(mProgressBar);
        mKeyResultController = (KeyResultController) WBDataFactory.getController(WBDataFactory.EntryType.KEY_RESULT);
        // The filter "send_key_result_update" is the string the callback compares in
        // operationCompleted and operationFailed; all three must stay identical or the dialogs
        // never show.
        CompositeKey compositeKey = new CompositeKey("metric", "send_key_result_update");
        HashMap<String, Object> params = new HashMap<>();
        // The payload goes under "json_object_update" next to the metric id, and the controller
        // gets both before the request starts.
        params.put("json_object_update", postObj);
        params.put("metric_id", mMetricId);
        mKeyResultController.setParams(params);
        mKeyResultController.setCompositeKey(compositeKey);
        UICallback_Stub uiCall_Stub = getUICallbackStub();
        mKeyResultController.setUICallBack(uiCall_Stub);
        mKeyResultController.makeRequest(true);
    }

    private UICallback_Stub getUICallbackStub() {
        return new UICallback_Stub() {
            @Override
            public void operationStarted() {
                // Non-cancellable, so the user cannot dismiss it while the update is running; it
                // is hidden again at the end of operationCompleted and operationFailed.
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object resultObject) {
                // The result is cast to the request's CompositeKey. Only a matching filter shows
                // the success dialog, but the progress bar below is hidden for any completion.
                CompositeKey completedKey = (CompositeKey) resultObject;
                if ("send_key_result_update".equals(completedKey.getFilter())) {
                    // runOnUiThread runs the dialog code on the main thread, whichever thread
                    // delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(KeyResultUpdateActivity.this);
                            dialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.key_result_update_msg)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The screen finishes only when OK is tapped, so the
                                            // caller receives RESULT_OK after the user has seen
                                            // the confirmation.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                            dialog.show();
                        }
                    });
                }
                hideProgressBar();
            }

            @Override
            public void operationUnauthorized() {
                // An unauthorized response logs the user out instead of showing a dialog.
                logoutUser();
            }

            @Override
            public void operationFailed(final OperationError operationError, Object errorObject) {

                // A network error gets the check-internet dialog whatever the error object is.
                // Other failures show the update-error dialog only when the error object is a
                // CompositeKey with this screen's filter; otherwise they just hide the progress
                // bar.
                if (AppUtil.isThisNetworkError(operationError)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WBDialog dialog = new WBDialog(KeyResultUpdateActivity.this);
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
                    if (errorObject instanceof CompositeKey) {
                        CompositeKey errorKey = (CompositeKey) errorObject;
                        if ("send_key_result_update".equals(errorKey.getFilter())) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog dialog = new WBDialog(KeyResultUpdateActivity.this);
                                    dialog.setTitle(R.string.app_name)
                                            .setMessage(R.string.key_result_update_error)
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
    }

}

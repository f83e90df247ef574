/*
 * Sends a password-reset request for an entered email after finding which regional account lookup
 * knows the address. onResetPasswordClick validates the field, shows a wait dialog and starts a US
 * lookup through LookUpController. LookUpCallback turns the completed lookup's filter back into a
 * region and posts RegionDecisionRunnable to the UI thread. That runnable then retries the lookup
 * for EU, reports that the user was not found, or starts ForgotPasswordTask, whose results
 * ForgotPasswordHandler shows as the next view or an inline error. Lookup failures show a network
 * or lookup error dialog and then close the wait dialog.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.controllers.LookUpController;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.controllers.WBDataFactory.EntryType;
import com.brilalor.android.app.task.ForgotPasswordTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class ForgotPasswordActivity extends Activity {
    private static final String TAG = "ForgotPasswordActivity";
    EditText emailEditText;
    /**
     * Inline error line. It is hidden at start, shown with text by result code 621, and hidden
     * again when the email field is emptied.
     */
    TextView messageTextView;
    private Button resetPasswordButton;
    /**
     * Wait dialog opened in onResetPasswordClick. It is closed by whichever path ends the flow: a
     * handler result, a lookup failure, or the EU not-found case.
     */
    ProgressDialog progressDialog;
    /**
     * showNext advances it by one child when the reset request succeeds.
     */
    ViewAnimator viewAnimator;
    View mBottomBG;
    View mBottomNextBG;
    LookUpController mLookUpController;
    /**
     * Created on the first lookup and reused for the EU retry, so both requests report to the same
     * LookUpCallback.
     */
    private UICallback_Stub mUiCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        BrilaLorApplication.sendScreenTracker("Forgot Password");


        emailEditText = (EditText) findViewById(R.id.edit_text_email);
        emailEditText.addTextChangedListener(new EmailTextWatcher(this));

        resetPasswordButton = (Button) findViewById(R.id.button_reset_password);
        messageTextView = (TextView) findViewById(R.id.forgot_password_message2);
        messageTextView.setVisibility(View.GONE);

        viewAnimator =
                (ViewAnimator) findViewById(R.id.view_animator);
        mBottomBG = findViewById(R.id.bottom_bg);
        mBottomNextBG = findViewById(R.id.bottom_next_bg);

        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityListener(this));
    }

    public void onBackToLoginClick(View v) {
        onBackPressed();
    }

    /**
     * An empty field and a malformed email each get their own dialog and send nothing. Only a
     * well-formed address shows the wait dialog and starts the flow, always with the US lookup
     * first.
     */
    public void onResetPasswordClick(View v) {
        if (!WBUtils.isEmpty(emailEditText)) {
            if (WBUtils.isEditTextContainEmail(emailEditText)) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
                sendLookUpRequest("US");
            } else {
                new WBDialog(this).setTitle(R.string.app_name)
                        .setMessage(R.string.text_message_login_email_invalid)
                        .setOnOkClickListener(new InvalidEmailOkListener(this)).show();
            }
        } else {
            new WBDialog(this).setTitle(R.string.app_name)
                    .setMessage(R.string.text_message_forgot_password_email)
                    .setOnOkClickListener(new EmptyEmailOkListener(this)).show();
        }
    }

    /**
     * Receives ForgotPasswordTask results. The task is given this handler in
     * RegionDecisionRunnable.
     */
    Handler handler = new ForgotPasswordHandler(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WBUtils.hideSoftKeyboard(this);
        // Returning false leaves the touch unconsumed after the keyboard is hidden.
        return false;
    }

    public void onReturnToLoginClick(View view) {
        onBackPressed();
    }

    /**
     * Called with "US" from the reset click and with "EU" from RegionDecisionRunnable. The region
     * picks the filter of the composite key, and the same filter comes back in LookUpCallback to
     * tell which lookup finished.
     */
    final void sendLookUpRequest(String region) {
        // The email is read here for the lookup. RegionDecisionRunnable reads the field again when
        // it starts the task, so an edit made during the lookup changes what is sent.
        String email = emailEditText.getText().toString();

        // Kept in a field because RegionDecisionRunnable reads its not-found flags after the
        // response.
        mLookUpController = (LookUpController) WBDataFactory.getController(WBDataFactory.EntryType.LOOK_UP);

        CompositeKey compositeKey = null;

        if (region.equals("US"))
            compositeKey = new CompositeKey("type_lookup", "filter_look_up_us");
        else if (region.equals("EU"))
            compositeKey = new CompositeKey("type_lookup", "filter_look_up_eu");

        HashMap<String, Object> params = new HashMap<>();
        params.put("email_address", email);
        mLookUpController.setParams(params);
        mLookUpController.setCompositeKey(compositeKey);
        if (mUiCallback == null) {
            getUICallbackStub();
        }
        mLookUpController.setUICallBack(mUiCallback);
        mLookUpController.makeRequest(true);
    }

    private void getUICallbackStub() {
        mUiCallback = new LookUpCallback(this);
    }

    final void fetchRegion(final String region) {
        // runOnUiThread makes the next request and any dialog run on the UI thread, whichever
        // thread delivers the lookup callback.
        ForgotPasswordActivity.this.runOnUiThread(new RegionDecisionRunnable(this, region));
    }

    static class EmailTextWatcher implements TextWatcher {
        final ForgotPasswordActivity activity;

        EmailTextWatcher(ForgotPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an emptied field hides the error text; other edits leave it as it is.
            if (s.length() == 0) {
                activity.messageTextView.setVisibility(8);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    static class KeyboardVisibilityListener implements KeyboardVisibilityEventListener {
        final ForgotPasswordActivity activity;

        KeyboardVisibilityListener(ForgotPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onVisibilityChanged(boolean isOpen) {
            // 8 is View.GONE and 0 is View.VISIBLE. Both bottom backgrounds go away while the
            // keyboard is open and come back when it closes.
            if (isOpen) {
                activity.mBottomBG.setVisibility(8);
                activity.mBottomNextBG.setVisibility(8);
                return;
            }
            activity.mBottomBG.setVisibility(0);
            activity.mBottomNextBG.setVisibility(0);
        }
    }

    /**
     * Handles ForgotPasswordTask results. No progress dialog is handed to BrilaLorHandler, so each
     * case dismisses the activity's dialog itself.
     */
    static class ForgotPasswordHandler extends BrilaLorHandler {
        final ForgotPasswordActivity activity;

        ForgotPasswordHandler(ForgotPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public ProgressDialog getProgressDialog() {
            return null;
        }

        @Override
        public Activity getCurrentActivity() {
            return activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only codes 620 and 621 are handled here; any other code goes to BrilaLorHandler.
            switch (msg.what) {
                case 621: // password reset request failed
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // The form stays in place and the error text becomes visible (0 is
                    // View.VISIBLE).
                    activity.messageTextView.setVisibility(0);
                    activity.messageTextView.setText(R.string.text_message_forgot_password_error);
                    return;
                case 620: // password reset request succeeded
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // On success the animator moves on to its next child in place of the form.
                    activity.viewAnimator.showNext();
                    return;
                default:
                    super.handleMessage(msg);
                    return;
            }
        }
    }

    static class InvalidEmailOkListener implements DialogInterface.OnClickListener {
        final ForgotPasswordActivity activity;

        InvalidEmailOkListener(ForgotPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class EmptyEmailOkListener implements DialogInterface.OnClickListener {
        final ForgotPasswordActivity activity;

        EmptyEmailOkListener(ForgotPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Receives the results of both regional lookups. Completions continue through fetchRegion, and
     * failures post error dialogs and a dismissal to the UI thread.
     */
    static class LookUpCallback extends UICallback_Stub {
        final ForgotPasswordActivity activity;

        LookUpCallback(ForgotPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void operationStarted() {
        }

        @Override
        public void operationCompleted(Object object) {
            // The completed object is treated as the request's CompositeKey, and its filter tells
            // which lookup finished. "filter_look_up_us" continues with region "US",
            // "filter_look_up_eu" with "EU", and any other filter does nothing.
            String filter = ((CompositeKey) object).getFilter();
            if ("filter_look_up_us".equals(filter)) {
                activity.fetchRegion("US");
            } else if ("filter_look_up_eu".equals(filter)) {
                activity.fetchRegion("EU");
            }
        }

        @Override
        public void operationFailed(OperationError error, Object object) {
            // Network errors take priority. Otherwise only a failed US or EU lookup gets the
            // lookup error dialog, and other failures show no message.
            if (AppUtil.isThisNetworkError(error)) {
                activity.runOnUiThread(new ShowNetworkErrorRunnable(this));
            } else if (object instanceof CompositeKey) {
                String filter = ((CompositeKey) object).getFilter();
                if ("filter_look_up_us".equals(filter) || "filter_look_up_eu".equals(filter)) {
                    activity.runOnUiThread(new ShowLookUpErrorRunnable(this));
                }
            }
            // Posted after any error dialog in every failure case, so the wait dialog closes even
            // when no message is shown.
            activity.runOnUiThread(new DismissProgressRunnable(this));
        }
    }

    static class ShowNetworkErrorRunnable implements Runnable {
        final LookUpCallback callback;

        ShowNetworkErrorRunnable(LookUpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            WBDialog mErrorDialog = new WBDialog(this.callback.activity);
            mErrorDialog.setTitle(R.string.app_name).setMessage(R.string.text_message_check_internet).setOnOkClickListener(new NetworkErrorOkListener(this));
            mErrorDialog.show();
        }
    }

    /**
     * Closes the connection error. The wait dialog is dismissed separately by
     * DismissProgressRunnable.
     */
    static class NetworkErrorOkListener implements DialogInterface.OnClickListener {
        final ShowNetworkErrorRunnable dialogRunnable;

        NetworkErrorOkListener(ShowNetworkErrorRunnable dialogRunnable) {
            this.dialogRunnable = dialogRunnable;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class ShowLookUpErrorRunnable implements Runnable {
        final LookUpCallback callback;

        ShowLookUpErrorRunnable(LookUpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            WBDialog mErrorDialog = new WBDialog(this.callback.activity);
            mErrorDialog.setTitle(R.string.app_name).setMessage(R.string.look_up_error).setOnOkClickListener(new LookUpErrorOkListener(this));
            mErrorDialog.show();
        }
    }

    static class LookUpErrorOkListener implements DialogInterface.OnClickListener {
        final ShowLookUpErrorRunnable dialogRunnable;

        LookUpErrorOkListener(ShowLookUpErrorRunnable dialogRunnable) {
            this.dialogRunnable = dialogRunnable;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    static class DismissProgressRunnable implements Runnable {
        final LookUpCallback callback;

        DismissProgressRunnable(LookUpCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The isShowing check skips a dialog that another path has already closed.
            if (this.callback.activity.progressDialog != null && this.callback.activity.progressDialog.isShowing()) {
                this.callback.activity.progressDialog.dismiss();
            }
        }
    }

    /**
     * Decides the next step after a lookup completes, using the not-found flags on
     * mLookUpController. Example: a US lookup that flags the user as not found starts an EU
     * lookup, and if EU also flags not found, a user-not-found dialog appears. A user found in
     * either region starts ForgotPasswordTask with the email and the activity's handler.
     */
    static class RegionDecisionRunnable implements Runnable {
        final ForgotPasswordActivity activity;
        final String region;

        RegionDecisionRunnable(ForgotPasswordActivity forgotPasswordActivity, String region) {
            this.activity = forgotPasswordActivity;
            this.region = region;
        }

        @Override
        public void run() {
            if (this.activity.mLookUpController != null) {
                if (this.region.equals("US")) {
                    if (this.activity.mLookUpController.isUserUSNotFound()) {
                        this.activity.sendLookUpRequest("EU");
                        return;
                    } else {
                        new ForgotPasswordTask(this.activity, this.activity.handler, this.activity.emailEditText.getText().toString()).execute();
                        return;
                    }
                } else if (!this.region.equals("EU")) {
                    return;
                } else {
                    if (this.activity.mLookUpController.isUserEUNotFound()) {
                        // Only this not-found path closes the wait dialog here. The task paths
                        // leave it open until ForgotPasswordHandler receives a result.
                        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                            this.activity.progressDialog.dismiss();
                        }
                        new WBDialog(this.activity).setTitle(R.string.app_name).setMessage(R.string.user_not_found).setOnOkClickListener(new UserNotFoundOkListener(this)).show();
                        return;
                    }
                    new ForgotPasswordTask(this.activity, this.activity.handler, this.activity.emailEditText.getText().toString()).execute();
                    return;
                }
            }
        }
    }

    static class UserNotFoundOkListener implements DialogInterface.OnClickListener {
        final RegionDecisionRunnable regionRunnable;

        UserNotFoundOkListener(RegionDecisionRunnable regionRunnable) {
            this.regionRunnable = regionRunnable;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}

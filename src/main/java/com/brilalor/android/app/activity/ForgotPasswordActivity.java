package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.controllers.LookUpController;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.controllers.WBDataFactory.EntryType;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Sends a password reset after finding which region holds the account. The US lookup runs first,
 * and EU is tried only if the user is not found in US.
 */
public class ForgotPasswordActivity extends Activity {
    private static final String TAG = "ForgotPasswordActivity";
    EditText emailEditText;
    TextView messageTextView;
    private Button resetPasswordButton;
    ProgressDialog progressDialog;
    ViewAnimator viewAnimator;
    View mBottomBG;
    View mBottomNextBG;
    LookUpController mLookUpController;
    private UICallback_Stub mUiCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        BrilaLorApplication.sendScreenTracker("Forgot Password");


        emailEditText = (EditText) findViewById(R.id.edit_text_email);
        emailEditText.addTextChangedListener(new ForgotPasswordActivity$1(this));

        resetPasswordButton = (Button) findViewById(R.id.button_reset_password);
        messageTextView = (TextView) findViewById(R.id.forgot_password_message2);
        messageTextView.setVisibility(View.GONE);

        viewAnimator =
                (ViewAnimator) findViewById(R.id.view_animator);
        mBottomBG = findViewById(R.id.bottom_bg);
        mBottomNextBG = findViewById(R.id.bottom_next_bg);

        // Hides the bottom backgrounds while the soft keyboard is open.
        KeyboardVisibilityEvent.setEventListener(this, new ForgotPasswordActivity$2(this));
    }

    public void onBackToLoginClick(View v) {
        onBackPressed();
    }

    /**
     * An empty field and an invalid address each get their own dialog. Only a valid address starts
     * the lookup, and it always begins with "US".
     */
    public void onResetPasswordClick(View v) {
        if (!WBUtils.isEmpty(emailEditText)) {
            if (WBUtils.isEditTextContainEmail(emailEditText)) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.text_wait));
                sendLookUpRequest("US");
            } else {
                new WBDialog(this).setTitle(R.string.app_name)
                        .setMessage(R.string.text_message_login_email_invalid)
                        .setOnOkClickListener(new ForgotPasswordActivity$4(this)).show();
            }
        } else {
            new WBDialog(this).setTitle(R.string.app_name)
                    .setMessage(R.string.text_message_forgot_password_email)
                    .setOnOkClickListener(new ForgotPasswordActivity$5(this)).show();
        }
    }

    /**
     * Receives ForgotPasswordTask results. The task is given this handler in
     * ForgotPasswordActivity$7.
     */
    Handler handler = new ForgotPasswordActivity$3(this);

    /**
     * Any touch not consumed by a child view hides the keyboard. Returning false leaves the event
     * unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WBUtils.hideSoftKeyboard(this);
        return false;
    }

    public void onReturnToLoginClick(View view) {
        onBackPressed();
    }

    /**
     * Builds a lookup for "US" or "EU". The filter in the key tells the callback which region
     * answered.
     */
    final void sendLookUpRequest(String region) {
        String email = emailEditText.getText().toString();

        // Kept in a field because ForgotPasswordActivity$7 reads its not-found flags after the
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
        // One callback is created on first use and reused for both the US and the EU request.
        if (mUiCallback == null) {
            getUICallbackStub();
        }
        mLookUpController.setUICallBack(mUiCallback);
        mLookUpController.makeRequest(true);
    }

    private void getUICallbackStub() {
        mUiCallback = new ForgotPasswordActivity$6(this);
    }

    /**
     * The decision touches views and may start a task, so it is posted to the UI thread.
     */
    final void fetchRegion(final String region) {
        ForgotPasswordActivity.this.runOnUiThread(new ForgotPasswordActivity$7(this, region));
    }
}

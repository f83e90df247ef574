/*
 * Collects a new user's first name, last name, email and password, checks them locally, and sends
 * the first registration step to the server through UserRegisterTask. onStartClick runs the
 * checks, shows a progress dialog and starts the task with the shared RegisterHandler. The handler
 * receives the task's message codes on the main thread, dismisses that dialog, and then either
 * forwards the four field values to RegisterTeamActivity or shows the collected error messages.
 * setErrorMessages stores the list that the 681 branch later reads.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.task.UserRegisterTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.Iterator;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class RegisterActivity extends Activity implements ErrorMessageAware {

    /**
     * Input fields bound in onCreate. RegisterHandler reads them again after the server replies,
     * so their text at that moment is what gets forwarded.
     */
    EditText firstNameEditText;
    EditText lastNameEditText;
    EditText emailEditText;
    EditText passwordEditText;
    /**
     * Filled through setErrorMessages; when it is null or empty, the 681 branch shows the generic
     * server error instead.
     */
    List<String> errorMessages;
    /**
     * Shown when a task starts and dismissed by RegisterHandler; stays null until a request has
     * run.
     */
    ProgressDialog progressDialog;
    private TextView termsAndConditionTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // sending the tracker
        BrilaLorApplication.sendScreenTracker("Register");

        // The terms string is parsed as HTML and given LinkMovementMethod so that links inside it
        // respond to taps.
        termsAndConditionTextView = (TextView)findViewById(R.id.text_view_terms_condition);
        termsAndConditionTextView.setText(Html.fromHtml(getString(R.string.text_register_terms)));
        termsAndConditionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndConditionTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        firstNameEditText = (EditText)findViewById(R.id.edit_text_first_name);
        lastNameEditText = (EditText)findViewById(R.id.edit_text_last_name);
        emailEditText = (EditText)findViewById(R.id.edit_text_email);
        passwordEditText = (EditText)findViewById(R.id.edit_text_password);
        mBottomBG = findViewById(R.id.bottom_bg);
        // Keyboard show and hide events toggle mBottomBG through KeyboardVisibilityListener, which
        // relies on mBottomBG having been assigned just above.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityListener(this));
    }
    View mBottomBG;

    /**
     * Runs the checks in a fixed order and stops at the first failure, leaving its string id in
     * WBMessageId; 0 means every check passed. For example, a first name of "A" passes the blank
     * check but fails the two-character minimum, so the dialog shows the short first name message
     * and the other fields are not examined.
     */
    public void onStartClick(View v) {
        int WBMessageId = 0;


            if (WBUtils.isEmpty(firstNameEditText)) {
                WBMessageId = R.string.text_message_first_name_blank;
            } else if (firstNameEditText.getText().toString().length() < 2){
                WBMessageId = R.string.text_message_first_name_short;
            }
            else if (WBUtils.isEmpty(lastNameEditText)) {
                WBMessageId = R.string.text_message_last_name_blank;
            } else if (lastNameEditText.getText().toString().length() < 2){
                WBMessageId = R.string.text_message_last_name_short;
            } else if (WBUtils.isEmpty(emailEditText)) {
                WBMessageId = R.string.text_message_email_blank;
            } else if (!WBUtils.isEditTextContainEmail(emailEditText)) {
                WBMessageId = R.string.text_message_email_invalid;
            } else if (WBUtils.isEmpty(passwordEditText)) {
                WBMessageId = R.string.text_message_password_blank;
            } else if (!WBUtils.isPasswordValid(passwordEditText)) {
                WBMessageId = R.string.text_message_password_short;
            }



        // A failed check only shows a dialog; no request is made.
        if (WBMessageId != 0) {
            new WBDialog(this)
                    .setTitle(R.string.app_name)
                    .setMessage(WBMessageId)
                    .setOnOkClickListener(new ValidationErrorOkListener(this))
                    .show();
        } else {
            // Without a connection no task starts; code 202 is sent straight to the handler, whose
            // default branch passes it to BrilaLorHandler.
            if (WBUtils.isInternetConnected()) {
                progressDialog = ProgressDialog.show(this, "",
                        getString(R.string.text_wait));

                UserRegisterTask loginUserTask = new UserRegisterTask(this, handler);
                loginUserTask.setFirstName(firstNameEditText.getText().toString());
                loginUserTask.setLastName(lastNameEditText.getText().toString());
                loginUserTask.setEmail(emailEditText.getText().toString());
                loginUserTask.setPassword(passwordEditText.getText().toString());
                // "regStep1" marks this as the first step; RegisterTeamActivity later sends the
                // same user data with step "finish".
                loginUserTask.setStep("regStep1");
                loginUserTask.execute();
            } else {
                handler.sendEmptyMessage(202);
            }
        }

    }

    /**
     * Touches that no child view consumed hide the soft keyboard; returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        WBUtils.hideSoftKeyboard(this);
        return false;
    }

    /**
     * Created as a field initializer, so it exists before onCreate runs, and it is handed to every
     * UserRegisterTask so that replies arrive here.
     */
    private Handler handler = new RegisterHandler(this);

    @Override
    public void setErrorMessages(List<String> errorMessages) {
        this.errorMessages = errorMessages;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    static class KeyboardVisibilityListener implements KeyboardVisibilityEventListener {

        final RegisterActivity registerActivity;

        KeyboardVisibilityListener(RegisterActivity registeractivity) {
            super();
            registerActivity = registeractivity;
        }

        /**
         * 8 and 0 are View.GONE and View.VISIBLE: the bottom background is removed while the
         * keyboard is up and restored when it closes.
         */
        public void onVisibilityChanged(boolean flag) {
            if (flag) {
                registerActivity.mBottomBG.setVisibility(8);
            } else {
                registerActivity.mBottomBG.setVisibility(0);
            }
        }
    }

    static class ValidationErrorOkListener implements android.content.DialogInterface.OnClickListener {

        final RegisterActivity registerActivity;

        ValidationErrorOkListener(RegisterActivity registeractivity) {
            super();
            registerActivity = registeractivity;
        }

        public void onClick(DialogInterface dialoginterface, int i) {
            dialoginterface.dismiss();
        }
    }

    /**
     * Routes task replies: 680 forwards to the team step and 681 shows errors. Any other code,
     * including 202, goes to BrilaLorHandler's handleMessage, which is given this activity and its
     * progress dialog through the two getters.
     */
    static class RegisterHandler extends BrilaLorHandler {

        final RegisterActivity registerActivity;

        RegisterHandler(RegisterActivity registeractivity)
        {
            super();
            registerActivity = registeractivity;
        }

        public Activity getCurrentActivity() {
            return registerActivity;
        }

        public ProgressDialog getProgressDialog() {
            return registerActivity.progressDialog;
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 680:
                    if (registerActivity.progressDialog != null
                            && registerActivity.progressDialog.isShowing()) {
                        registerActivity.progressDialog.dismiss();
                    }
                    // These extra keys match the ones RegisterTeamActivity reads in onCreate.
                    Intent intent = new Intent(registerActivity, com.brilalor.android.app.activity.RegisterTeamActivity.class);
                    intent.putExtra("firstname", registerActivity.firstNameEditText.getText().toString());
                    intent.putExtra("lastname", registerActivity.lastNameEditText.getText().toString());
                    intent.putExtra("email", registerActivity.emailEditText.getText().toString());
                    intent.putExtra("password", registerActivity.passwordEditText.getText().toString());

    		        // -1 is Activity.RESULT_OK. Finishing right after starting the next screen
    		        // removes this one from the back stack.
    		        registerActivity.setResult(-1);
                    registerActivity.startActivity(intent);
                    registerActivity.finish();
                    break;
                case 681:
                    if (registerActivity.progressDialog != null
                            && registerActivity.progressDialog.isShowing()) {
                        registerActivity.progressDialog.dismiss();
                    }
                    // get the error message
                    String s = "";
                    // Messages are joined one per line, each followed by a newline; for ["Email
                    // taken", "Bad name"] the dialog text is "Email taken\nBad name\n". OK only
                    // closes the dialog, so the user can correct the fields and tap Start again.
                    if (registerActivity.errorMessages == null
                            || registerActivity.errorMessages.size() == 0) {
                        s = registerActivity.getString(R.string.text_message_server_error);
                    } else {
                        String errormessage = "";
                        for (Iterator iterator = registerActivity.errorMessages
                                .iterator(); iterator.hasNext(); ) {
                            String s2 = (String) iterator.next();
                            errormessage = (new StringBuilder()).append(errormessage)
                                    .append(s2).append("\n").toString();
                        }

                        s = errormessage;
                    }
                    new WBDialog(registerActivity)
                            .setTitle(R.string.app_name)
                            .setMessage(s)
                            .setOnOkClickListener(new RegisterErrorOkListener(this)).show();
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }


    }

    static class RegisterErrorOkListener implements android.content.DialogInterface.OnClickListener {

        final RegisterHandler registerHandler;

        RegisterErrorOkListener(RegisterHandler handler) {
            super();
            registerHandler = handler;
        }

        public void onClick(DialogInterface dialoginterface, int i) {
            dialoginterface.dismiss();
        }
    }
}

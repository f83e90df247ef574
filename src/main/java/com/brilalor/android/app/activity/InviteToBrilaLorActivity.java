/*
 * The screen collects colleague addresses in two places: a list of added fields in
 * emailContainerLayout and one bottom input, emailEditText. AddMemberClickListener moves the
 * bottom text into a new list field. onDoneClick reads the list and then the bottom input, and
 * validates all the addresses. It either shows a validation dialog or shows progressDialog and
 * runs InviteBrilalorTask with the shared handler. InviteHandler dismisses that dialog and shows
 * the outcome. For the failure outcome it uses errorMessages, which is stored through
 * setErrorMessages.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.task.InviteBrilalorTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Collects colleague email addresses and sends them all in one InviteBrilalorTask.
 */
public class InviteToBrilaLorActivity extends WBSuperActivity implements
        ErrorMessageAware {
    private static final String TAG = "InviteToBrilaLorActivity";
    /**
     * Holds one EditText per added address; onDoneClick casts every child to EditText, so nothing
     * else may be added here.
     */
    ViewGroup emailContainerLayout;
    /**
     * Bottom input field: AddMemberClickListener copies it into the list and clears it, and
     * onDoneClick reads it after all list fields.
     */
    EditText emailEditText;

    LayoutInflater inflater;
    /**
     * Read by InviteHandler only when a failure message arrives; each line of the failure dialog
     * comes from one entry.
     */
    List<String> errorMessages;
    private ImageButton addMemberImageButton;

    /**
     * Shared with InviteHandler, which dismisses it when any message arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Created with the activity and handed to every InviteBrilalorTask so results come back on
     * this screen's handler.
     */
    private Handler handler = new InviteHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_invite_to_brilalor);
        setUpToolbar();

        BrilaLorApplication application = (BrilaLorApplication) getApplication();

        // Appending "" turns the profile id and email into strings, so a null value is sent as the
        // text "null".
        Analytics.with(BrilaLorApplication.getContext()).track(
                "A-Invite-colleague-View",
                new Properties().putValue(
                        "UserId",
                        application.getProfile().getId() + "").putValue(
                        "email",
                        application.getProfile().getEmail() + ""));
        BrilaLorApplication.sendScreenTracker("Invite To Brilalor");


        ViewGroup container = (ViewGroup) findViewById(R.id.container);

        // Touches on the container hide the keyboard unless the touched view is an EditText.
        container.setOnTouchListener(new HideKeyboardTouchListener(this));

        inflater = LayoutInflater.from(this);
        emailEditText = (EditText) findViewById(R.id.edit_text_last_email);
        emailContainerLayout = (ViewGroup) findViewById(R.id
                .member_email_container);

        addMemberImageButton = (ImageButton) findViewById(R.id.button_add_member);
        addMemberImageButton.setOnClickListener(new AddMemberClickListener(this));
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_invite_to_brilalor));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed; the keyboard is hidden as a side effect
        // only.
        WBUtils.hideSoftKeyboard(this);
        return false;
    }


    public void onDoneClick(View view) {


        WBUtils.hideSoftKeyboard(this);
        int emailChildCount = emailContainerLayout.getChildCount();
        List<String> emailStringList = new ArrayList<String>();
        boolean emailDuplicate = false;
        for (int index = 0; index < emailChildCount; index++) {
            // This local variable shadows the emailEditText field; the field is read only after
            // the loop.
            EditText emailEditText = (EditText) emailContainerLayout.getChildAt(index);

            // Blank fields are skipped, so empty rows neither count as addresses nor trip the
            // duplicate check.
            if (!WBUtils.isEmpty(emailEditText)) {
                if (emailStringList.contains(emailEditText.getText().toString())) {
                    emailDuplicate = true;
                }
                emailStringList.add(emailEditText.getText().toString());
            }
        }
        // The bottom input goes last and is compared against every list address, so typing an
        // address already added counts as a duplicate.
        if (!WBUtils.isEmpty(emailEditText)) {
            if (emailStringList.contains(emailEditText.getText().toString())) {
                emailDuplicate = true;
            }
            emailStringList.add(emailEditText.getText().toString());
        }

        // Any single address that fails WBUtils.isStringContainEmail marks the whole submission
        // invalid.
        boolean emailInvalid = false;
        for (String email : emailStringList) {
            if (!WBUtils.isStringContainEmail(email)) {
                emailInvalid = true;
            }
        }
        // Zero means no error; the else-if order makes duplicates win over invalid addresses, and
        // both win over an empty list.
        int errorMessageID = 0;
        if (emailDuplicate) {
            errorMessageID = R.string.text_message_colleague_email_duplicate;
        } else if (emailInvalid) {
            errorMessageID = R.string.text_message_colleague_email_invalid;
        } else if (emailStringList.size() == 0) {
            errorMessageID = R.string.text_message_colleague_email_select;
        }
        if (errorMessageID != 0) {
            new WBDialog(InviteToBrilaLorActivity.this).setTitle(
                    R.string.app_name)
                    .setMessage(errorMessageID)
                    .setOnOkClickListener(new ValidationErrorOkListener(this)).show();
        } else {
            BrilaLorApplication application = (BrilaLorApplication) getApplication();
            // String.valueOf on the JSONArray gives its JSON text, which is sent as the
            // ActionItemId property.
            JSONArray arrr = new JSONArray(emailStringList);
            Analytics.with(BrilaLorApplication.getContext()).track(
                    "A-Invite-colleague",
                    new Properties().putValue(
                            "UserId",
                            application.getProfile().getId() + "").putValue(
                            "email",
                            application.getProfile().getEmail() + "")
                            .putValue("ActionItemId", String.valueOf(arrr)));
            // The dialog is assigned before the task starts so that InviteHandler can find it and
            // dismiss it.
            progressDialog = ProgressDialog.show(InviteToBrilaLorActivity.this,
                    "", getString(R.string.text_wait));
            InviteBrilalorTask task = new InviteBrilalorTask(InviteToBrilaLorActivity.this, handler);
            // The task receives the same list that was validated, in field order with the bottom
            // input last.
            task.setTeamEmails(emailStringList);
            task.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Stores the list reference as given; InviteHandler reads it when the failure message arrives.
     */
    @Override
    public void setErrorMessages(List<String> erList) {
        this.errorMessages = erList;

    }

    static class HideKeyboardTouchListener implements View.OnTouchListener {
        final  InviteToBrilaLorActivity activity;
    
        HideKeyboardTouchListener(InviteToBrilaLorActivity inviteToBrilaLorActivity) {
            this.activity = inviteToBrilaLorActivity;
        }
    
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches on an EditText keep the keyboard open so the user can type; touches anywhere
            // else close it.
            if (!(v instanceof EditText)) {
                WBUtils.hideSoftKeyboard(this.activity);
            }
            return false;
        }
    }

    static class AddMemberClickListener implements android.view.View.OnClickListener {
        final  InviteToBrilaLorActivity activity;
    
        AddMemberClickListener(InviteToBrilaLorActivity inviteToBrilaLorActivity) {
            this.activity = inviteToBrilaLorActivity;
        }
    
        @Override
        public void onClick(View v) {
            // moves the typed address into a new field of the member list and clears the input
            ViewGroup _ViewGroup = (ViewGroup)this.activity.inflater.inflate(R.layout.layout_add_brilalor_member, this.activity.emailContainerLayout, false);
            // The inflated row's first child is taken as the address field.
            EditText _EmailEditText = (EditText)_ViewGroup.getChildAt(0);
            _EmailEditText.setText(this.activity.emailEditText.getText().toString());
            // Detaching the field from its inflated parent is required, because a view that
            // already has a parent cannot be added to another ViewGroup.
            _ViewGroup.removeAllViews();
            this.activity.emailContainerLayout.addView(_EmailEditText);
            // Clearing the bottom input leaves the moved address only in the new field, so
            // onDoneClick does not collect it twice.
            this.activity.emailEditText.setText("");
        }
    }

    static class ValidationErrorOkListener implements DialogInterface.OnClickListener {
        final  InviteToBrilaLorActivity activity;
    
        ValidationErrorOkListener(InviteToBrilaLorActivity inviteToBrilaLorActivity) {
            this.activity = inviteToBrilaLorActivity;
        }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Receives InviteBrilalorTask results; other message codes go to BrilaLorHandler.
     */
    static class InviteHandler extends BrilaLorHandler {
        final  InviteToBrilaLorActivity activity;
    
        InviteHandler(InviteToBrilaLorActivity inviteToBrilaLorActivity) {
            super();
            this.activity = inviteToBrilaLorActivity;
        }
    
        @Override
        public Activity getCurrentActivity() {
            return this.activity;
        }
    
        @Override
        public ProgressDialog getProgressDialog() {
            return this.activity.progressDialog;
        }
    
        @Override
        public void handleMessage(Message msg) {
            // The wait dialog is dismissed before branching, so it closes whatever message
            // arrives.
            if((this.activity.progressDialog != null) && ((this.activity.progressDialog.isShowing()))) {
                this.activity.progressDialog.dismiss();
            }
            switch(msg.what) {
                // This branch sets result code 208 with an empty intent and shows the success
                // dialog. Its OK button leaves the screen.
                case 770:{
                    Intent intent = new Intent();
                    this.activity.setResult(208, intent);
                    (new WBDialog(this.activity)).setTitle(R.string.app_name).setMessage(R.string.text_message_invite_team_success).setOnOkClickListener(new InviteSuccessOkListener(this)).show();
                    break;
                }
                case 771:{
                    String error = "";
                    // Joins every server message with a trailing newline. For example, ["Bad",
                    // "Taken"] becomes "Bad\nTaken\n". An empty list falls back to the generic
                    // server error string.
                    if(this.activity.errorMessages.size() != 0){
                        Iterator<String> iterator = this.activity.errorMessages.iterator();
                        while(iterator.hasNext()){
                            String errorMessage = iterator.next();
                            error += errorMessage+"\n";
                        }
                    }else{
                        error = this.activity.getString(R.string.text_message_server_error);
                    }
                    (new WBDialog(this.activity)).setTitle(R.string.app_name).setMessage(error).setOnOkClickListener(new InviteFailedOkListener(this)).show();
                    break;
                }
                default:{
                    // Any other message code is left to BrilaLorHandler, which receives this
                    // activity and dialog through the two getters above.
                    super.handleMessage(msg);
                }
            }
        }
    }

    static class InviteSuccessOkListener implements DialogInterface.OnClickListener {
        final  InviteHandler handler;
    
        InviteSuccessOkListener(InviteHandler handler) {
            this.handler = handler;
        }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Leaves the screen only after the user confirms success; the result was already set
            // when the message arrived.
            this.handler.activity.onBackPressed();
        }
    }

    static class InviteFailedOkListener implements DialogInterface.OnClickListener {
        final  InviteHandler handler;
    
        InviteFailedOkListener(InviteHandler handler) {
            this.handler = handler;
        }
    
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Failure only closes the dialog, so the entered addresses stay in place for another
            // try.
            dialog.dismiss();
        }
    }
}

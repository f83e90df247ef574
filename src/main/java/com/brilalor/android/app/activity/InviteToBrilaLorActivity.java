package com.brilalor.android.app.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.brilalor.android.app.aware.ErrorMessageAware;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.task.InviteBrilalorTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Collects colleague email addresses and sends them all in one InviteBrilalorTask.
 */
public class InviteToBrilaLorActivity extends WBSuperActivity implements
        ErrorMessageAware {
    private static final String TAG = "InviteToBrilaLorActivity";
    ViewGroup emailContainerLayout;
    EditText emailEditText;

    LayoutInflater inflater;
    List<String> errorMessages;
    private ImageButton addMemberImageButton;

    ProgressDialog progressDialog;
    /**
     * Created with the instance, so it exists before onDoneClick starts a task. It reads
     * progressDialog and errorMessages.
     */
    private Handler handler = new InviteToBrilaLorActivity$4(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_invite_to_brilalor);
        setUpToolbar();

        BrilaLorApplication application = (BrilaLorApplication) getApplication();

        // Concatenating with "" turns the id into text, and a null value becomes the string
        // "null".
        Analytics.with(BrilaLorApplication.getContext()).track(
                "A-Invite-colleague-View",
                new Properties().putValue(
                        "UserId",
                        application.getProfile().getId() + "").putValue(
                        "email",
                        application.getProfile().getEmail() + ""));
        BrilaLorApplication.sendScreenTracker("Invite To Brilalor");


        ViewGroup container = (ViewGroup) findViewById(R.id.container);

        // Touching the container background hides the keyboard.
        container.setOnTouchListener(new InviteToBrilaLorActivity$1(this));

        inflater = LayoutInflater.from(this);
        emailEditText = (EditText) findViewById(R.id.edit_text_last_email);
        emailContainerLayout = (ViewGroup) findViewById(R.id
                .member_email_container);

        addMemberImageButton = (ImageButton) findViewById(R.id.button_add_member);
        addMemberImageButton.setOnClickListener(new InviteToBrilaLorActivity$2(this));
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_invite_to_brilalor));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(),R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Returns false so the touch is not consumed after the keyboard is hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WBUtils.hideSoftKeyboard(this);
        return false;
    }


    public void onDoneClick(View view) {


        WBUtils.hideSoftKeyboard(this);
        int emailChildCount = emailContainerLayout.getChildCount();
        List<String> emailStringList = new ArrayList<String>();
        boolean emailDuplicate = false;
        for (int index = 0; index < emailChildCount; index++) {
            EditText emailEditText = (EditText) emailContainerLayout.getChildAt(index);

            if (!WBUtils.isEmpty(emailEditText)) {
                if (emailStringList.contains(emailEditText.getText().toString())) {
                    emailDuplicate = true;
                }
                emailStringList.add(emailEditText.getText().toString());
            }
        }
        if (!WBUtils.isEmpty(emailEditText)) {
            if (emailStringList.contains(emailEditText.getText().toString())) {
                emailDuplicate = true;
            }
            emailStringList.add(emailEditText.getText().toString());
        }

        // A single address that fails the check marks the whole list invalid.
        boolean emailInvalid = false;
        for (String email : emailStringList) {
            if (!WBUtils.isStringContainEmail(email)) {
                emailInvalid = true;
            }
        }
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
                    .setOnOkClickListener(new InviteToBrilaLorActivity$3(this)).show();
        } else {
            BrilaLorApplication application = (BrilaLorApplication) getApplication();
            JSONArray arrr = new JSONArray(emailStringList);
            Analytics.with(BrilaLorApplication.getContext()).track(
                    "A-Invite-colleague",
                    new Properties().putValue(
                            "UserId",
                            application.getProfile().getId() + "").putValue(
                            "email",
                            application.getProfile().getEmail() + "")
                            .putValue("ActionItemId", String.valueOf(arrr)));
            // Kept in a field so the handler can dismiss it.
            progressDialog = ProgressDialog.show(InviteToBrilaLorActivity.this,
                    "", getString(R.string.text_wait));
            InviteBrilalorTask task = new InviteBrilalorTask(InviteToBrilaLorActivity.this, handler);
            task.setTeamEmails(emailStringList);
            task.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The task sets this list; the handler's 771 branch joins it into the error dialog.
     */
    @Override
    public void setErrorMessages(List<String> erList) {
        this.errorMessages = erList;

    }
}

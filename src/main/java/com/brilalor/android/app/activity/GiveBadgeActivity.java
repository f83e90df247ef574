/*
 * Shows one badge and lets the user send it, with an optional comment, to the user, team and
 * action item passed in the launching intent. The send button shows a progress dialog and starts a
 * GiveBadgeTask that reports back through the handler field. On success code 782 the handler sets
 * badgeGiven and leaves through onBackPressed, which turns that flag into result code 210 or,
 * otherwise, 211 for the caller.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.brilalor.android.app.BrilaLorHandler;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.model.Badge;
import com.brilalor.android.app.task.GiveBadgeTask;
import com.brilalor.android.app.util.WBUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.zenry.android.app.R;

public class GiveBadgeActivity extends WBSuperActivity  {

    /**
     * Deserialized from the "badge_object" extra; onCreate dereferences it right away, so the
     * launching intent must carry it.
     */
    Badge badge;
    /**
     * The id extras default to 0 when absent and are passed to the task unchanged.
     */
    int userId;
    int teamId;
    int actionItemId;
    private ImageView badgeImageView;
    private TextView badgeNameTextView;
    private ImageButton closeImageButton;
    EditText commentEditText;
    private Button sendButton;
    /**
     * Set only by the handler on code 782 and read by onBackPressed to choose the result code.
     */
    boolean badgeGiven = false;
    /**
     * Shared with the handler, which dismisses it when any message arrives.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_give_badge);
        hideNavigationDrawer();

        Intent intent = getIntent();
        badge = (Badge) intent.getSerializableExtra("badge_object");
        userId = intent.getIntExtra("user_id", 0);
        teamId = intent.getIntExtra("team_id", 0);
        actionItemId = intent.getIntExtra("action_item_id", 0);

        badgeImageView = (ImageView)findViewById(R.id.image_view_badge);
        // The drawable is found by name, so a badge image "star.png" resolves to
        // "@drawable/b_star"; the image must exist under that "b_" name in the app package.
        String imageName = "@drawable/b_" + badge.getImageName().replace(".png", "");
        int identifier = getResources().getIdentifier(imageName, null, getPackageName());
        badgeImageView.setImageResource(identifier);

        badgeNameTextView = (TextView)findViewById(R.id.text_view_badge_name);
        badgeNameTextView.setText(badge.getName());

        closeImageButton = (ImageButton) findViewById(R.id.image_button_close);
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through onBackPressed so the result code is set the same way as
                // after a send.
                onBackPressed();
            }
        });

        commentEditText = (EditText) findViewById(R.id.edit_text_comment);

        sendButton = (Button) findViewById(R.id.button_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View view) {
                progressDialog = ProgressDialog.show(GiveBadgeActivity.this, "", getString(R.string.text_wait));

                GiveBadgeTask giveBadgeTask = new GiveBadgeTask(GiveBadgeActivity.this, handler);
                giveBadgeTask.setBadgeId(badge.getId());
                giveBadgeTask.setActionItemId(actionItemId);
                giveBadgeTask.setUserId(userId);
                giveBadgeTask.setTeamId(teamId);
                // An empty comment is sent as an empty string rather than left unset.
                if(!WBUtils.isEmpty(commentEditText)){
                    giveBadgeTask.setMessage(commentEditText.getText().toString());
                }
                else {

                    giveBadgeTask.setMessage("");
                }
                giveBadgeTask.execute();
            }
        });


    }


    Handler handler = new BrilaLorHandler() {
        @Override
        public Activity getCurrentActivity() {
            return GiveBadgeActivity.this;
        }

        @Override
        public ProgressDialog getProgressDialog() {
            return GiveBadgeActivity.this.progressDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the switch so it closes for every message code,
            // including those passed to the superclass.
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                // badge was given
                case 782:
                    // The flag must be set before onBackPressed, which reads it to return 210.
                    badgeGiven = true;
                    onBackPressed();
                    break;
                // giving the badge failed
                case 741:
                    new WBDialog(GiveBadgeActivity.this).setTitle(
                            R.string.app_name).setMessage(R.string.text_message_give_badge_failed)
                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                default:
                    // Codes other than 782 and 741 are handled by BrilaLorHandler.
                    super.handleMessage(msg);
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The keyboard is hidden before the activity finishes, whether it leaves by the close
        // button, a success or the system back key.
        AppUtil.hideKeyboard(sendButton);
        if(badgeGiven == true) {
            setResult(210, intent);
        }
        else {
            setResult(211, intent);
        }

        super.onBackPressed();
    }
}

package com.brilalor.android.app.teamwork;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.activity.InviteToBrilaLorActivity;
import com.brilalor.android.app.activity.InviteToTeamActivity;
import com.brilalor.android.app.common.WBSuperActivity;
import com.zenry.android.app.R;

/**
 * "Invite Team" from the teams screen: lets the user choose between inviting people to one of
 * their teams and inviting colleagues to the product. A team invitation that went through is
 * reported to the caller as RESULT_OK, so the team list is reloaded.
 */
public class InviteActivity extends WBSuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_invite);
        setUpToolbar();

        findViewById(R.id.button_invite_to_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteActivity.this, InviteToTeamActivity.class);
                intent.putExtra("from_index", mIndex);
                startActivityForResult(intent, 117);
            }
        });

        findViewById(R.id.button_invite_to_brilalor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteActivity.this, InviteToBrilaLorActivity.class);
                intent.putExtra("from_index", mIndex);
                startActivityForResult(intent, 118);
            }
        });
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_invite));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 117 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }
}

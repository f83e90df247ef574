package com.brilalor.android.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenry.android.app.R;

class RegisterTeamActivity$1 implements android.view.View.OnClickListener {

    final RegisterTeamActivity registerTeamActivity;

    RegisterTeamActivity$1(RegisterTeamActivity registerteamactivity) {
        super();
        registerTeamActivity = registerteamactivity;
    }

    public void onClick(View view) {
        ViewGroup viewgroup = (ViewGroup) registerTeamActivity.inflater
                .inflate(R.layout.layout_add_member, registerTeamActivity.teamEmailContainer, false);
        EditText edittext = (EditText) viewgroup.getChildAt(0);
        edittext.setText(registerTeamActivity.lastEmailEditText.getText().toString());
        viewgroup.removeAllViews();
        registerTeamActivity.teamEmailContainer.addView(edittext);
        registerTeamActivity.lastEmailEditText.setText("");
    }
}

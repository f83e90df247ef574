package com.brilalor.android.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenry.android.app.R;

class InviteToBrilaLorActivity$2 implements android.view.View.OnClickListener {
    final  InviteToBrilaLorActivity activity;
    
    InviteToBrilaLorActivity$2(InviteToBrilaLorActivity inviteToBrilaLorActivity) {
        this.activity = inviteToBrilaLorActivity;
    }
    
    @Override
    public void onClick(View v) {
        // moves the typed address into a new field of the member list and clears the input
        ViewGroup _ViewGroup = (ViewGroup)this.activity.inflater.inflate(R.layout.layout_add_brilalor_member, this.activity.emailContainerLayout, false);
        // The template's first child becomes the new field.
        EditText _EmailEditText = (EditText)_ViewGroup.getChildAt(0);
        _EmailEditText.setText(this.activity.emailEditText.getText().toString());
        // removeAllViews detaches it from the inflated parent, because a view that still has a
        // parent cannot be added to another group. Empty text still adds a field, which
        // onDoneClick skips.
        _ViewGroup.removeAllViews();
        this.activity.emailContainerLayout.addView(_EmailEditText);
        this.activity.emailEditText.setText("");
    }
}

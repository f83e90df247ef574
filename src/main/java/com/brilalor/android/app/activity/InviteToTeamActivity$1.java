package com.brilalor.android.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brilalor.android.app.model.Team;
import com.zenry.android.app.R;

/**
 * Opens member invitation for the tapped managed team. Its result comes back under request code
 * 117.
 */
class InviteToTeamActivity$1 implements AdapterView.OnItemClickListener {
    final  InviteToTeamActivity activity;
    
    InviteToTeamActivity$1(InviteToTeamActivity inviteToTeamActivity) {
        this.activity = inviteToTeamActivity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the list view has a header, so positions are shifted by one
        if (position < 1) {
            return;
        }
        Team team = this.activity.teamList.get(this.activity.getString(R.string.text_team_manage)).get(position - 1);
        Intent intent = new Intent(this.activity, InviteTeamMemberActivity.class);
        intent.putExtra("team_id", team.getId());
        intent.putExtra("from_index", this.activity.mIndex);
        // onActivityResult checks 117 to pass its RESULT_OK on to this screen's caller.
        this.activity.startActivityForResult(intent, 117);
    }
}

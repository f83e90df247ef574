package com.brilalor.android.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brilalor.android.app.model.TeamWorkStream;

/**
 * Keeps the name and goal fields in step with the spinner selection.
 */
class EditWorkStreamActivity$1 implements AdapterView.OnItemSelectedListener {
    final EditWorkStreamActivity activity;

    EditWorkStreamActivity$1(EditWorkStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter was built from.
        com.brilalor.android.app.model.TeamWorkStream workStream = (TeamWorkStream) activity.teamInfo.getWorkStreams().get(position);
        activity.spinnerAdapter.setSelected(workStream.getId());
        activity.workStreamNameEditText.setText(workStream.getName());
        activity.workStreamGoalEditText.setText(workStream.getDescription());
        // Stored last. Save and the duplicate check read this id.
        activity.selectedWorkStreamId = workStream.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

/*
 * Binds one sub action item row: its description, and a check box whose state is shown with a
 * strike-through or blank background. A tap on the name is passed to the RecyclerAdapter listener,
 * and a check change is reported to the hosting AISubActionItemListActivity together with the
 * model.
 */
package com.brilalor.android.app.actionitem;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class SubAIViewHolder extends GenericViewHolder {


    private final CheckBox mCheckBox;
    final WBTextView mSubAIName;

    public SubAIViewHolder(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        mCheckBox = itemView.findViewById(R.id.sub_ai_checkbox);
        mSubAIName = itemView.findViewById(R.id.sub_ai_name);
    }

    @Override
    public void bind(int position, WBBaseEntry entry, RecyclerAdapter.ItemClickListener listener) {
        if (entry != null) {
            // The cast requires the activity to be an AISubActionItemListActivity. Its canAdd
            // result also decides whether the row can be deleted.
            if (((AISubActionItemListActivity) getActivityContext()).canAdd()) {
                setCanDelete(true);
            } else {
                setCanDelete(false);
            }

            mSubAIName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(SubAIViewHolder.this, entry, position, view);
                }
            });
            SubAIModel model = (SubAIModel) entry;
            mSubAIName.setText(model.getDescription());
            // Clearing the old listener first stops setChecked from firing the listener left by
            // the item this recycled row showed before.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(model.isSubAIChecked());
            if (model.isSubAIChecked()) {
                mSubAIName.setBackgroundResource(R.drawable.strike);}
            else {mSubAIName.setBackgroundResource(R.drawable.blank);}
            mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The background updates at once and the activity receives the same model
                    // instance, so the row can change before the activity acts on it.
                    if (mActivityContext instanceof AISubActionItemListActivity) {
                        if (isChecked) {mSubAIName.setBackgroundResource(R.drawable.strike);}
                        else {mSubAIName.setBackgroundResource(R.drawable.blank);}
                        ((AISubActionItemListActivity) mActivityContext).onSubAICheckedChange(model, isChecked);
                    }
                }
            });
        }
    }
}

/*
 * Binds an ObjectiveDetailModel header row to its views: the goal text, days left, the owner and
 * team line, the achieve-by date, and a progress bar with a percentage label coloured from the
 * model.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

/**
 * 此类处理 ObjectiveDetail 的 header  部分视图将文本注入 textViews 这是一个 holder
 */
public class ObjectiveDetailHeaderViewHolder extends GenericViewHolder {

    private WBTextView mGoal = null;
    private WBTextView mDaysLeft = null;
    private WBTextView mDate = null;
    private WBTextView mPercentage = null;
    private CustomProgressBar mProgressBar = null;
    private WBTextView mTeamName = null;

    /**
     * Views are looked up once here and reused on every bind.
     */
    public ObjectiveDetailHeaderViewHolder(View view) {
        super(view);

        mGoal = (WBTextView) view.findViewById(R.id.tvGoal);
        mDaysLeft = (WBTextView) view.findViewById(R.id.tvDaysLeft);
        mDate = (WBTextView) view.findViewById(R.id.tvDate);
        mPercentage = (WBTextView) view.findViewById(R.id.tvPercentage);
        mProgressBar = (CustomProgressBar) view.findViewById(R.id.progressBar);
        mTeamName = (WBTextView) view.findViewById(R.id.teamName);

    }

    @Override
    public void bind(int position, WBBaseEntry objItem, RecyclerAdapter.ItemClickListener clickListener) {
        if (objItem != null) {
            // The adapter must pass an ObjectiveDetailModel; any other WBBaseEntry type causes a
            // ClassCastException on this cast.
            ObjectiveDetailModel headerObj = (ObjectiveDetailModel) objItem;

            if (headerObj != null) {
                mGoal.setText(headerObj.getGoal());
                // Days left is appended as text, so "5" becomes "5 days left".
                String strDaysLeft = headerObj.getDaysLeft() + " days left";
                mDaysLeft.setText(strDaysLeft);

                String strTeamName = "";

                // With both names present the line reads "Team: Owner". With only one, that name
                // is shown alone, and with neither the line is "".
                if (!TextUtils.isEmpty(headerObj.getOwnerName())) {
                    if (!TextUtils.isEmpty(headerObj.getTeamName())) {
                        strTeamName = headerObj.getTeamName() + ": " + headerObj.getOwnerName();
                    } else {
                        strTeamName = headerObj.getOwnerName();
                    }
                } else if (!TextUtils.isEmpty(headerObj.getTeamName())) {
                    strTeamName = headerObj.getTeamName();
                }

                mTeamName.setText(strTeamName);
                mDate.setText(headerObj.getAchieveBy());
                try {
                    // A missing or non-numeric percentage is caught here and leaves the bar's
                    // value unchanged.
                    int percentValue = Integer.parseInt(headerObj.getGoalPercentage());
                    mProgressBar.setValue(percentValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mProgressBar.setFillColor(headerObj.getGoalPercentageColor());
                mProgressBar.setTextVisible(false);
                if (!TextUtils.isEmpty(headerObj.getGoalPercentage())) {

                    // "-1" shows "--" in place of a percentage, while for example "45" shows
                    // "45%".
                    if(TextUtils.equals(headerObj.getGoalPercentage(), "-1")){
                        mPercentage.setText("--");
                    }else {
                        mPercentage.setText(headerObj.getGoalPercentage() + "%");
                    }
                    mPercentage.setTextColor(Color.parseColor(headerObj.getGoalPercentageColor()));
                } else {
                    // An empty percentage clears the label and leaves its colour unchanged.
                    mPercentage.setText("");
                }

            }

        }
    }

}

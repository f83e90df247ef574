/*
 * Binds one ObjectiveModel into a swipeable list row. A tap on the content area is handed to the
 * adapter's ItemClickListener together with this holder, the entry and its position. Swiping from
 * the left pulls out an action view that opens MeetingListActivity for the objective's id. The
 * remaining text views are filled from the model: goal as header, an owner line that may carry a
 * team prefix, a days-left count and an optional coloured percentage.
 */
package com.brilalor.android.app.objectives;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.swipe.SwipeLayout;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.meeting.MeetingListActivity;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class ObjectivesViewHolder extends GenericViewHolder {

    private final SwipeLayout swipeLayout;
    private final LinearLayout addActionItem;
    private final LinearLayout mContentLayout;
    private final WBTextView header, subHeader, daysLeft, goalPercentage;

    public ObjectivesViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        addActionItem = (LinearLayout)(itemView.findViewById(R.id.add_action_item));
        header = (WBTextView) (itemView.findViewById(R.id.tvObjectiveHeader));
        subHeader = (WBTextView) itemView.findViewById(R.id.tvObjectiveSubHeader);
        daysLeft = (WBTextView) (itemView.findViewById(R.id.tvDaysLeft));
        goalPercentage = (WBTextView) (itemView.findViewById(R.id.tvGoalPercentage));
        mContentLayout = (LinearLayout) itemView.findViewById(R.id.content);
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        // The entry must be an ObjectiveModel or the cast throws ClassCastException; a null entry
        // casts fine and leaves the row untouched.
        final ObjectiveModel model = (ObjectiveModel) entry;
        if (model != null) {

            // The listener is only used when the content is tapped, so it must be non-null by
            // then.
            mContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(ObjectivesViewHolder.this, entry, position, v);
                }
            });

            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // The child tagged "Bottom2" inside the swipe layout is the view revealed when
            // dragging from the left edge.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewWithTag("Bottom2"));

            addActionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivityContext(), MeetingListActivity.class);
                    // Passes the objective id under "id" and the marker "from_objective" under
                    // "from" to the meeting list screen.
                    intent.putExtra("id", model.getObjectId());
                    intent.putExtra("from", "from_objective");
                    getActivityContext().startActivity(intent);
                }
            });

            header.setText(model.getGoal());
            String subheaderText = "";

            // Example: team "Sales", owner "Owner1", flag true gives "Sales: Owner1"; with the
            // flag false it gives "Owner1"; with both owner and team empty the subheader is "".
            if (!TextUtils.isEmpty(model.getTeamName()) & model.isTeamName()) {
                if (!TextUtils.isEmpty(model.getTeamName())) {
                    subheaderText = model.getTeamName() + ": " + model.getOwnerName();
                } else {
                    subheaderText = model.getOwnerName();
                }
            } else if (!TextUtils.isEmpty(model.getOwnerName())) {
                subheaderText = model.getOwnerName();
            }
            subHeader.setText(subheaderText);

            // Example: daysLeft 3 gives "3 days left"; the count is printed as-is, so 1 gives "1
            // days left" and negatives appear unchanged.
            String daysLeftString = String.valueOf(model.getDaysLeft()) + " days " + "left";
            daysLeft.setText(daysLeftString);

            // The percentage shows only when it is non-empty and goalMetricsCount is nonzero;
            // otherwise the view is GONE and takes no space.
            if (!TextUtils.isEmpty(model.getGoalPercentage()) && model.getGoalMetricsCount() != 0) {
                goalPercentage.setVisibility(View.VISIBLE);
                if (TextUtils.equals(model.getGoalPercentage(), "-1")) {
                    goalPercentage.setText("--");
                } else if ("--".equals(model.getGoalPercentage())) {
                    goalPercentage.setText(model.getGoalPercentage());
                } else {
                    goalPercentage.setText(model.getGoalPercentage() + "%");
                }
                // goalPercentageColor must parse as a colour here, since Color.parseColor throws
                // IllegalArgumentException on input it cannot read.
                goalPercentage.setTextColor(Color.parseColor(model.getGoalPercentageColor()));
            } else {
                goalPercentage.setVisibility(View.GONE);
            }
        }
    }
}

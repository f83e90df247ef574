/*
 * Fills one list row from a MetricModel: the metric name, the achieved value coloured by progress,
 * and the target after "of". Clicking the row hands the holder, entry, position and view to the
 * adapter's ItemClickListener. When the model grants update permission, an update icon is shown.
 * Clicking it starts KeyResultUpdateActivity for a result, passing the metric id and the calling
 * activity's index. Otherwise the icon is hidden but keeps its space.
 */
package com.brilalor.android.app.objectives;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class KeyResultViewHolder extends GenericViewHolder {

    private final WBTextView mMetricName;
    private final WBTextView mCount;
    private final WBTextView mOutOf;
    private final ImageView mUpdateIcon;

    /**
     * Both constructors look up the same four views. This one also hands the activity to
     * GenericViewHolder, and the update icon needs that activity to launch its screen.
     */
    public KeyResultViewHolder(Activity context,View view) {
        super(context,view);
        mMetricName = (WBTextView) view.findViewById(R.id.tvMetricName);
        mCount = (WBTextView) view.findViewById(R.id.tvCount);
        mOutOf = (WBTextView) view.findViewById(R.id.tvOutOf);
        mUpdateIcon = (ImageView) view.findViewById(R.id.updateIcon);
    }

    public KeyResultViewHolder(View view) {
        super(view);
        mMetricName = (WBTextView) view.findViewById(R.id.tvMetricName);
        mCount = (WBTextView) view.findViewById(R.id.tvCount);
        mOutOf = (WBTextView) view.findViewById(R.id.tvOutOf);
        mUpdateIcon = (ImageView) view.findViewById(R.id.updateIcon);
    }

    @Override
    public void bind(final int i, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        // A non-MetricModel entry throws ClassCastException here. A null entry passes the cast,
        // and the null check below then leaves the row's views and listeners as they were.
        final MetricModel model = (MetricModel) entry;

        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(KeyResultViewHolder.this, entry,i, v);
            }
        };

        if (model != null) {
            itemView.setOnClickListener(o);
            mMetricName.setText(model.getName());
            // For example, a target text of "100 calls" shows as "of 100 calls".
            mOutOf.setText("of " + model.getTargetText());
            mCount.setText(model.getAchieveTargetText());
            mCount.setTextColorFromModel(model.getMetricProgressColor());
            if (model.isMetricUpdatePermission()) {
                // recycled holders may have hidden the icon for an earlier item
                mUpdateIcon.setVisibility(View.VISIBLE);
                mUpdateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new
                                Intent(
                                BrilaLorApplication.getContext(),
                                KeyResultUpdateActivity.class);
                        intent.putExtra("metric_id", model.getObjectId());
                        // The update screen only starts when an activity context is available;
                        // otherwise the click does nothing.
                        if (getActivityContext() != null) {
                            // mActivityContext must be a WBSuperActivity or this cast throws, and
                            // 11 is the request code that the activity's onActivityResult receives
                            // back.
                            intent.putExtra("from_index", ((WBSuperActivity) mActivityContext).getIndex());
                            getActivityContext().startActivityForResult(intent, 11);
                        }
                    }
                });

            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift between metrics with and without update permission.
                mUpdateIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}

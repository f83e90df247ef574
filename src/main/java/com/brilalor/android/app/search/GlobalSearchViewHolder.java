/*
 * Binds one global search result row. A click anywhere on the row is passed to the adapter's
 * listener together with this holder, the entry and its position. The row's icon is chosen from
 * the result's type, and its name is shown through HTML rendering.
 */
package com.brilalor.android.app.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class GlobalSearchViewHolder extends GenericViewHolder {

    private final ImageView imageType;
    private final WBTextView name;

    public GlobalSearchViewHolder(View itemView) {
        super(itemView);
        imageType = (ImageView) itemView.findViewById(R.id.image_type);
        name = (WBTextView) itemView.findViewById(R.id.name);
    }

    @Override
    public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        // The cast requires the adapter to give this holder only GlobalSearchModel entries, such
        // as the rows GlobalSearchController builds.
        final GlobalSearchModel searchModel = (GlobalSearchModel) entry;
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(GlobalSearchViewHolder.this, entry, position, v);
            }
        };
        itemView.setOnClickListener(onClick);
        // Types other than goal, activity and meeting do not set an icon, so the image keeps
        // whatever was set on this view before.
        String type = searchModel.getType();
        String childType = searchModel.getSubType();
        if (type.equals("goal")) {
            imageType.setImageResource(R.drawable.objective_search);
        } else if (type.equals("activity")) {
            imageType.setImageResource(R.drawable.action_item_search);
            if (!TextUtils.isEmpty(childType)) {
                if (childType.equals("comment")) {
                }
            }
        } else if (type.equals("meeting")) {
            imageType.setImageResource(R.drawable.meeting_search);
        }
        // The name goes through setTextFromHtml rather than plain setText.
        name.setTextFromHtml(searchModel.getName());
    }
}

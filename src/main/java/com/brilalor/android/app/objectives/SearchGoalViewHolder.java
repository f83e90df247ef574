/*
 * Binds one search result row to its views: a title, a subheader built from team and owner, an
 * avatar loaded over the network, and a progress value shown only for goal rows. The constructor
 * looks up the child views once, and bind fills them each time the adapter shows a row, so every
 * field must be set or cleared there to avoid showing a recycled row's values.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter.ItemClickListener;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBBaseEntry.RowType;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class SearchGoalViewHolder extends GenericViewHolder{

    private static final String TAG = "SearchGoalViewHolder";

	private WBTextView headerText = null;
    private WBTextView subHeaderText = null;
    private WBTextView goalPercentage = null;
	private NetworkImageView userPic = null;

	public SearchGoalViewHolder(View view) {
        super(view);
		// Forces full width and content height, whatever layout params the inflated row came with.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
        headerText = (WBTextView) view.findViewById(R.id.tvObjectiveHeader);
        subHeaderText = (WBTextView) view.findViewById(R.id.tvObjectiveSubHeader);
        goalPercentage = (WBTextView) view.findViewById(R.id.tvGoalPercentage);
		userPic = (NetworkImageView) view.findViewById(R.id.userPic);
	}

	@Override
	public void bind(final int index, final WBBaseEntry entry, final ItemClickListener listener) {
		// The cast assumes the adapter only passes SearchObjModel entries; any other entry type
		// throws ClassCastException here.
		final SearchObjModel model = (SearchObjModel)entry;
		View.OnClickListener onClickListenr = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Forwards the holder, entry, adapter index and clicked view to the listener given
				// to bind; that listener is not null-checked.
				listener.onClick(SearchGoalViewHolder.this, entry, index, view);
			}
		};
		
		if(model != null) {
            itemView.setOnClickListener(onClickListenr);
			headerText.setText(model.getLabel());

            // The team may arrive as the literal text "null"
            String subHeader = "";
            // Examples: team T with owner O gives "T: O"; team "null" or empty with owner O gives
            // "O"; team T with no owner gives "T"; no owner and no usable team leaves the empty
            // string, which also clears a recycled row's text.
            if(!TextUtils.isEmpty(model.getOwner())) {
                subHeader = (!TextUtils.isEmpty(model.getTeam())
                        && !TextUtils.equals("null", model.getTeam())) ? model.getTeam() + ": " +
                        model.getOwner() : model.getOwner();
            } else if(!TextUtils.isEmpty(model.getTeam()) && !TextUtils.equals("null", model.getTeam())) {
                subHeader = model.getTeam();
            }
            subHeaderText.setText(subHeader);

			String userPicStr = model.getUserPic();
			int placeHolderImageId = BrilaLorApplication.getLocalImageRes(model.getLabel());
			// A result of -1 means no local image matches the label, so the default image is left
			// unchanged.
			if(placeHolderImageId != -1) {
				userPic.setDefaultImageResId(placeHolderImageId);
			}

			if(!TextUtils.isEmpty(userPicStr)){
				// Relative paths get AppConstants.URL_MAIN prepended; any value containing "http"
				// passes through unchanged, including https addresses.
				if(!userPicStr.contains("http")){
					userPicStr = AppConstants.URL_MAIN + userPicStr;
				}
				CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext())
						.setNetworkImage(userPicStr, userPic);
			} else {
				// A null URL clears any image left from the row this holder showed before.
				userPic.setImageUrl(null, null);
			}

            // Progress text and its color apply only to goal rows; team and user rows hide the
            // field.
            if(model.getRowType() == RowType.SEARCH_GOAL.ordinal()) {
                goalPercentage.setText(model.getProgress());
                goalPercentage.setTextColorFromModel(model.getColor());
            } else {
                goalPercentage.setVisibility(View.GONE);
            }
		}
	}
}

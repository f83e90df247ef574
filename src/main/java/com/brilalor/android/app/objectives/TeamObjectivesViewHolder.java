/*
 * Fills one recycler row with a team goal. The header shows the goal text and the sub-header joins
 * the team and owner names. The picture comes first from a bitmap held locally and keyed by the
 * goal text, then from a network URL if the model has one. The percentage is shown in the model's
 * color. The constructor looks up the row's views once, and bind refills them each time the row is
 * reused and passes row clicks to the adapter's listener.
 */
package com.brilalor.android.app.objectives;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class TeamObjectivesViewHolder extends GenericViewHolder {
	private WBTextView headerText = null;
	private WBTextView subHeaderText = null;
	private WBTextView goalPercentage = null;
	private NetworkImageView userPic = null;

	public TeamObjectivesViewHolder(View itemView) {
		super(itemView);
		// Makes the row fill the parent's width and wrap its height, replacing whatever layout
		// params the inflated view carried.
		LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(lP);
		headerText = (WBTextView) itemView.findViewById(R.id.tvObjectiveHeader);
		subHeaderText = (WBTextView) itemView.findViewById(R.id.tvObjectiveSubHeader);
		goalPercentage = (WBTextView) itemView.findViewById(R.id.tvGoalPercentage);
		userPic = (NetworkImageView) itemView.findViewById(R.id.userPic);
	}

	@Override
	public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {

		// The cast assumes the adapter only gives this holder TeamGoalModel entries; any other
		// WBBaseEntry subtype throws ClassCastException here.
		final TeamGoalModel teamObjectiveModel = (TeamGoalModel)entry;
		// Wraps the adapter listener so a click reports this holder, the bound entry and the
		// position captured at bind time.
		final View.OnClickListener listner = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick(TeamObjectivesViewHolder.this, entry, position, v);
			}
		};

		if (teamObjectiveModel != null) {
			itemView.setOnClickListener(listner);
			headerText.setText(teamObjectiveModel.getGoal());
			// With both names present the result is "Team: Owner", for example team "Sales" gives
			// "Sales: Owner Name". With one name present, only that name is used, and with neither
			// the text is empty.
			String subHeader = "";
			if (!TextUtils.isEmpty(teamObjectiveModel.getOwnerFullName())) {

				if (!TextUtils.isEmpty(teamObjectiveModel.getTeamName())) {
					subHeader = teamObjectiveModel.getTeamName() + ": " + teamObjectiveModel.getOwnerFullName();
				} else {
					subHeader = teamObjectiveModel.getOwnerFullName();
				}
			} else if (!TextUtils.isEmpty(teamObjectiveModel.getTeamName())) {
				subHeader = teamObjectiveModel.getTeamName();
			}
			subHeaderText.setText(subHeader);

			String teamImageUrl = teamObjectiveModel.getImageUrl();
			Bitmap bitMap = BrilaLorApplication.getLocalImageBitmap(teamObjectiveModel.getGoal());
			// Setting null when there is no local bitmap stops a reused row from keeping the
			// previous entry's picture.
			if (bitMap != null) {
				userPic.setImageBitmap(bitMap);
			} else {
				userPic.setImageBitmap(null);
			}

			// A URL without "http" is treated as a relative path and prefixed with
			// AppConstants.URL_MAIN, so "/img/t.png" becomes URL_MAIN + "/img/t.png". The network
			// load then replaces any local bitmap.
			if (!TextUtils.isEmpty(teamImageUrl)) {
				if (!teamImageUrl.contains("http")) {
					teamImageUrl = AppConstants.URL_MAIN + teamImageUrl;
				}
				CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(teamImageUrl, userPic);
			}
			goalPercentage.setText(teamObjectiveModel.getGoalPercentage() + "%");
			// Color.parseColor throws for a missing or malformed string, so the model must supply
			// a value such as "#RRGGBB".
			goalPercentage.setTextColor(Color.parseColor(teamObjectiveModel.getGoalPercentageColor()));
		}
	}
}

/*
 * Binds TeamMember objects to rows inflated from list_item_team_member, showing avatar, name, role
 * and, for members who are not pending, doing, done and red counts. Each row's ViewTeamViewHolder
 * sits in the row tag. The avatar placeholder is chosen by user name through
 * BrilaLorApplication.getLocalImageRes. The picture is handed to CustomVolleyRequestQueue along
 * with the holder's NetworkImageView. updateItems passes a new list to a ViewTeamAdapterNotifier,
 * which swaps teamMembers and notifies on the main thread.
 */
package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.TeamMember;
import com.brilalor.android.app.util.AppConstants;
import com.zenry.android.app.R;

import java.util.List;

public class ViewTeamAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "ViewTeamAdapter";
	private Activity activity;
	/**
	 * Package-private so ViewTeamAdapterNotifier can replace it; it holds the caller's list by
	 * reference.
	 */
	List<TeamMember> teamMembers;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public ViewTeamAdapter(Activity activity, List<TeamMember> teamMembers) {
		super();
		this.activity = activity;
		this.imageLoader = ((BrilaLorApplication) activity.getApplication()).getImageLoader();
		this.teamMembers = teamMembers;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Keeps a reference to the given list without copying it. The list swap and the notification
	 * are posted together so that they always run on the main thread.
	 */
	public void updateItems(List<TeamMember> teamMembers) {
		// Posts from one looper run in order, so after several quick calls the last list given
		// stays in place.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ViewTeamAdapterNotifier(this, teamMembers));
	}

	@Override
	public int getCount() {
		return teamMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return teamMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewTeamViewHolder viewTeamViewHolder = null;
		TeamMember teamMember = teamMembers.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_team_member, null);
			viewTeamViewHolder = new ViewTeamViewHolder(convertView);
			convertView.setTag(viewTeamViewHolder);
		} else {
			viewTeamViewHolder = (ViewTeamViewHolder) convertView.getTag();
		}

		// Set user image
		int targetResourceId = BrilaLorApplication.getLocalImageRes(teamMember.getUserName());
		// -1 means no local image exists for this user name, so the default image is cleared.
		if(targetResourceId != -1){
			viewTeamViewHolder.getUserImageView().setDefaultImageResId(targetResourceId);
		} else {
			viewTeamViewHolder.getUserImageView().setDefaultImageResId(0);
		}
		// A picture value that is not empty and does not contain "http" gets AppConstants.URL_MAIN
		// put in front, so a relative path becomes URL_MAIN followed by that path. Values
		// containing "http", and null or empty values, are passed on unchanged.
		String profileUrl = teamMember.getUserPic();
		if (!TextUtils.isEmpty(profileUrl) && !profileUrl.contains("http"))
			profileUrl = AppConstants.URL_MAIN + profileUrl;

		// Called on every bind, recycled rows included, so the image view is handed the current
		// member's URL rather than keeping the previous row's.
		CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(profileUrl,
				viewTeamViewHolder.getUserImageView());

		viewTeamViewHolder.getUserNameTextView().setText(teamMember.getUserName());
		viewTeamViewHolder.getUserRoleTextView().setText(teamMember.getRoleName());

		// Pending members hide the whole count group. Their count texts are not rewritten and get
		// refilled the next time a non-pending member is bound to the row.
		if (teamMember.isPending()) {
			viewTeamViewHolder.getAiCountViewGroup().setVisibility(View.GONE);
		} else {
			viewTeamViewHolder.getAiCountViewGroup().setVisibility(View.VISIBLE);
			// String.valueOf is used because setText(int) would read the count as a resource id.
			viewTeamViewHolder.getDoingCountTextView().setText(String.valueOf(teamMember.getDoing()));
			viewTeamViewHolder.getDoneCountTextView().setText(String.valueOf(teamMember.getDone()));
			viewTeamViewHolder.getRedCountTextView().setText(String.valueOf(teamMember.getRed()));
		}

		return convertView;
	}
}

/*
 * Shows team members as list rows with a picture, name, role and three counts (doing, done, red).
 * Rows are reused through an EditTeamViewHolder kept in each view's tag. Pictures load through the
 * application's shared ImageLoader. updateActionItems replaces the list on the main thread; the
 * adapter itself never edits the list's contents.
 */
package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.TeamMember;
import com.zenry.android.app.R;

import java.util.List;

public class EditTeamAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private final static String TAG = "EditTeamAdapter";
	
	/**
	 * Must not be null, because getCount calls size() on it directly.
	 */
	private List<TeamMember> teamMembers;
	
	private Activity activity;
	
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	
	/**
	 * The activity's application must be a BrilaLorApplication, since the cast supplies the
	 * ImageLoader. The activity also resolves the letter drawables.
	 */
	public EditTeamAdapter(Activity a, List<TeamMember> teamMembers) {
		this.activity = a;
		this.teamMembers = teamMembers;
		this.inflater = LayoutInflater.from(a);
		this.imageLoader = ((BrilaLorApplication) a.getApplication()).getImageLoader();
	}
	
	/**
	 * Despite the parameter name, this replaces the team member list. The list swap and refresh are
	 * posted to the main looper, so callers may be on any thread.
	 */
	public void updateActionItems(final List<TeamMember> actionItems) {
		
		Handler refreshHandler = new Handler(Looper.getMainLooper());
		
		refreshHandler.post(new Runnable() {			
			@Override
			public void run() {
				// The reference is swapped on the main thread, the same thread that calls getCount
				// and getView.
				teamMembers = actionItems;
				notifyDataSetChanged();
			}
		});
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
		final TeamMember teamMember = teamMembers.get(position);
		
		EditTeamViewHolder viewHolder = null;
		if (convertView == null) {
	        // initialize the view
	        convertView = inflater.inflate(R.layout.list_item_edit_team_member_container, null);
	        viewHolder = new EditTeamViewHolder(convertView);
	        convertView.setTag(viewHolder);
	    } else {
	        // recycle the already inflated view 
	        viewHolder = (EditTeamViewHolder) convertView.getTag();
	    }
		
		// letter placeholder drawable chosen by the first letter of the user name
		String name = "@drawable/letter_" + teamMember.getUserName().toLowerCase().substring(0, 1) + "_rnd";
		
		// The user name alex gives @drawable/letter_a_rnd. The user name must be non-empty for
		// substring(0, 1). A letter with no matching drawable yields id 0, which leaves no
		// placeholder.
		int id = this.activity.getResources().getIdentifier(
				name,
				null,
				this.activity.getPackageName());
		
		viewHolder.getUserImageView().setDefaultImageResId(id);
		viewHolder.getUserImageView().setErrorImageResId(id);
		viewHolder.getUserImageView().setImageUrl(teamMember.getUserPic(), imageLoader);
		
		viewHolder.getUserNameTextView().setText(teamMember.getUserName());
		viewHolder.getUserRoleTextView().setText(teamMember.getRoleName());
		
		// The counts pass through String.valueOf because setText with an int argument would look
		// up a string resource with that id.
		viewHolder.getDoingCountTextView().setText(String.valueOf(teamMember.getDoing()));
		viewHolder.getDoneCountTextView().setText(String.valueOf(teamMember.getDone()));
		viewHolder.getRedCountTextView().setText(String.valueOf(teamMember.getRed()));
		
		return convertView;
	}
}

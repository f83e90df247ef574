/*
 * Lists BadgeMember entries with a network-loaded picture, first name and role per row. Each
 * picture falls back to a bundled letter drawable picked from the member's first initial, and the
 * image is fetched through the application-wide Volley ImageLoader held by the adapter.
 */
package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.BadgeMember;
import com.zenry.android.app.R;

import java.util.List;

public class BadgeMemberAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;
	private List<BadgeMember> members = null;
    private ImageLoader imageLoader = null;
	  
	public BadgeMemberAdapter(Activity activity, List<BadgeMember> members) {
	  
		this.activity = activity;
		this.members = members;
      	inflater = LayoutInflater.from(this.activity);
        // Uses the application's shared Volley ImageLoader. The cast requires a
        // BrilaLorApplication.
        imageLoader = ((BrilaLorApplication)this.activity.getApplication()).getImageLoader();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BadgeMemberViewHolder holder = null;
		if (convertView == null) {


			convertView = inflater.inflate(R.layout.list_item_badge_member_item, null);

			holder = new BadgeMemberViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {

			holder =(BadgeMemberViewHolder)convertView.getTag();
		}
		
		BadgeMember member = members.get(position);
		// Builds a resource name from the lowercased first letter: "Maria" gives
		// "@drawable/letter_m_rnd". The first name must be non-empty, since substring(0, 1) throws
		// StringIndexOutOfBoundsException on an empty string.
		String userPicName = "@drawable/letter_" + (member.getFirstName().toLowerCase()).substring(0, 1) + "_rnd";
		// The type argument can be null because the name already carries "drawable/";
		// getIdentifier returns 0 when no such resource exists.
		int defaultUserPicId = activity.getResources().getIdentifier(userPicName, null, activity.getPackageName());
        holder.getImageView().setDefaultImageResId(defaultUserPicId);
        holder.getImageView().setErrorImageResId(defaultUserPicId);
        // NetworkImageView shows the default image until the URL loads and the error image if
        // loading fails, so both are set before the request starts.
        holder.getImageView().setImageUrl(member.getUserPic(), imageLoader);
        holder.getMemberTextView().setText(member.getFirstName());
        holder.getRoleTextView().setText(member.getRole());
		return convertView;
	}

}

package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.android.app.model.Badge;
import com.zenry.android.app.R;

import java.util.List;

/**
 * Grid of the badges that can be given: each cell shows the badge picture and its name. The item
 * id is the position in the list, which the grid's click listener uses as the index.
 */
public class GiveBadgeAdapter extends BaseAdapter {

	private Activity activity = null;
	private LayoutInflater inflater = null;
	private List<Badge> badges = null;

	public GiveBadgeAdapter(Activity activity, List<Badge> badges) {
		this.activity = activity;
		this.badges = badges;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return badges.size();
	}

	@Override
	public Object getItem(int position) {
		return badges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_badge, parent, false);
		}
		ImageView badgeImageView = (ImageView) convertView.findViewById(R.id.image_view_badge);
		TextView badgeNameTextView = (TextView) convertView.findViewById(R.id.text_view_badge_name);

		Badge badge = badges.get(position);
		// The badge file name maps to a bundled drawable: "star.png" becomes "@drawable/b_star".
		// getIdentifier returns 0 when no such drawable exists, which leaves the image empty.
		String imageName = "@drawable/b_" + badge.getImageName().replace(".png", "");
		int identifier = activity.getResources().getIdentifier(imageName, null, activity.getPackageName());
		badgeImageView.setImageResource(identifier);
		badgeNameTextView.setText(badge.getName());
		return convertView;
	}

}

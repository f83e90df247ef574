/*
 * Lists Team objects by name and lets callers insert or remove teams, with a refresh after each
 * change. Rows reuse an InviteTeamViewHolder through the view tag.
 */
package com.brilalor.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilalor.android.app.model.Team;
import com.zenry.android.app.R;

import java.util.List;

public class InviteTeamAdapter extends BaseAdapter {

	/**
	 * Guards the list during insert and remove; notifyDataSetChanged runs after the lock is
	 * released.
	 */
	private final Object mLock = new Object();
	
	private List<Team> teams;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	public InviteTeamAdapter(List<Team> teams, Context context) {
		this.teams = teams;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return teams.size();
	}

	@Override
	public Object getItem(int position) {
		return teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * List.add shifts later teams up. The position must be from 0 to the current size, or add
	 * throws IndexOutOfBoundsException.
	 */
	public void insert(Team obj, int position) {
		synchronized (mLock) {
            teams.add(position, obj);
        }
        notifyDataSetChanged();
	}
	
	/**
	 * Removes the first team equal to obj. If none matches, the list is unchanged but the refresh
	 * still runs.
	 */
	public void remove(Team obj) {
        synchronized (mLock) {
            teams.remove(obj);
        }
        notifyDataSetChanged();
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteTeamViewHolder viewHolder = null;
		
		if (convertView == null) {
            // initialize the view
            convertView = inflater.inflate(R.layout.list_item_managed_team, parent, false);
            viewHolder = new InviteTeamViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // recycle the already inflated view 
            viewHolder = (InviteTeamViewHolder) convertView.getTag();
        }
		
		final Team team = teams.get(position);
		
		// Concatenating with an empty string turns a null name into the text null.
		viewHolder.getTeamNameTextView().setText("" + team.getName());
		
		return convertView;
	}

}

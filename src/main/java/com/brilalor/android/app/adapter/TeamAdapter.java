/*
 * Lists teams by name from a list the caller owns. insert and remove edit that list under a
 * private lock, then notify the list view. Rows are recycled through the TeamViewHolder kept in
 * each row's tag.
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

public class TeamAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Team> teams;
	private final Object mLock = new Object();

	public TeamAdapter(List<Team> teams, Context context) {
		this.teams = teams;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	 * index must be between 0 and size inclusive. Any other value throws IndexOutOfBoundsException
	 * before notifyDataSetChanged runs.
	 */
	public void insert(Team team, int index) {
		synchronized (mLock) {
			teams.add(index, team);
		}

		notifyDataSetChanged();
	}

	/**
	 * Removes the first element equal to team. If none matches, the list stays the same but the
	 * notify still runs.
	 */
	public void remove(Team team) {
		synchronized (mLock) {
			teams.remove(team);
		}

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		TeamViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_team_team, viewGroup, false);
			holder = new TeamViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (TeamViewHolder) view.getTag();
		}

		Team team = teams.get(position);
		// Concatenating with "" always passes setText a String, whatever getName returns.
		holder.getTeamNameTextView().setText("" + team.getName());

		return view;
	}

}

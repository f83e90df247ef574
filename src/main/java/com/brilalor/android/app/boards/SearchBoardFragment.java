/*
 * Shows the boards whose names match a typed query in a vertical list, with a message in place of
 * the list when nothing matches. search passes non-empty queries to updateListView. updateListView
 * copies the controller's flat board list, then on the UI thread filters it and fills a reused
 * RecyclerAdapter, or falls back to updateNoBoards. Taps reach onClick, which opens a screen
 * chosen by row type, the row's team id and the app's view preference.
 */
package com.brilalor.android.app.boards;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.view.SuperFragment;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.activity.ActionItemListActivity;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.objectives.DividerItemDecoration;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.BoardViewActivity;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchBoardFragment extends SuperFragment implements RecyclerAdapter.ItemClickListener
{
	RecyclerView mSearchRecyclerView = null;
	WBTextView mEmptyListMessage = null;

	RecyclerAdapter mRecyclerAdapter = null;
	private BoardsController mBoardsController;

	/**
	 * Empty or null queries are ignored, so the list keeps whatever the last search showed.
	 */
	public void search(String query)
	{
		if (!TextUtils.isEmpty(query))
		{
			updateListView(query);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The views looked up below are searched for in view after this layout is added, so this
		// call must come first.
		addToContainer(R.layout.fragment_search_org_objective);
		mSearchRecyclerView = (RecyclerView) view.findViewById(R.id.searchRecyclerView);

		LinearLayoutManager llm = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
		mSearchRecyclerView.setLayoutManager(llm);
		RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
				getActivity(), LinearLayoutManager.VERTICAL, ContextCompat.getDrawable(getActivity(),
				R.drawable.list_divider_smaller
		)
		);
		mSearchRecyclerView.addItemDecoration(itemDecoration);

		mEmptyListMessage = (WBTextView) view.findViewById(R.id.emptyListMessage);
		mEmptyListMessage.setText("No item found");

		return view;
	}

	/**
	 * Nothing is loaded here; the list is filled only by search.
	 */
	@Override
	public void showFragmentData()
	{

	}

	@Override
	public void onTabSelected()
	{

	}

	/**
	 * Filters a copy of the flat board list by the given key and shows the result on the UI thread
	 */
	private void updateListView(final String filterKey)
	{
		// The controller is fetched from the factory on first use and kept for later searches.
		if (mBoardsController == null)
		{
			mBoardsController = (BoardsController) WBDataFactory.getController(WBDataFactory.EntryType.BOARDS);
		}
		ArrayList<WBBaseEntry> currentObjectivesList = mBoardsController.getFlatBoardList();
		// With no board list at all there is nothing to match, so the empty message is shown
		// instead.
		if (currentObjectivesList == null)
		{
			updateNoBoards();
			return;
		}
		// Filtering runs on a shallow copy, so later additions or removals in the controller's own
		// list do not change the entries being matched.
		final ArrayList<WBBaseEntry> boardList = (ArrayList<WBBaseEntry>) currentObjectivesList.clone();

		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// An empty copy goes to updateNoBoards, which leaves earlier results visible
					// if the adapter already holds rows.
					if (boardList != null && boardList.size() > 0)
					{
						final ArrayList<WBBaseEntry> filteredList = filter(boardList, filterKey);

						if (filteredList.size() > 0)
						{
							mEmptyListMessage.setVisibility(View.GONE);
							mSearchRecyclerView.setVisibility(View.VISIBLE);
							if (mRecyclerAdapter == null)
							{
								mRecyclerAdapter = new RecyclerAdapter(SearchBoardFragment.this);
								mSearchRecyclerView.setAdapter(mRecyclerAdapter);
							}

							mRecyclerAdapter.setItems(filteredList);
							mRecyclerAdapter.notifyDataSetChanged();
						} else
						{
							// A search with no hits hides the list and shows the message, even
							// when earlier results were loaded.
							mEmptyListMessage.setVisibility(View.VISIBLE);
							mSearchRecyclerView.setVisibility(View.GONE);
						}
					} else
					{
						updateNoBoards();
					}
				}
			});
		}
	}

	/**
	 * Keeps, in order, each entry whose name contains query as a literal, case-insensitive
	 * substring. For example, query "MAP" keeps a board named "Roadmap" but not one named "Road".
	 */
	final ArrayList<WBBaseEntry> filter(ArrayList<WBBaseEntry> models, String query)
	{
		final ArrayList<WBBaseEntry> filteredModelList = new ArrayList<>();
		for (int i = 0; i < models.size(); i++)
		{
			final WBBaseEntry model = models.get(i);
			// Entries of other row types are matched against an empty string, so they are never
			// kept for the non-empty queries that search passes.
			String value = "";
			if (model.getRowType() == WBBaseEntry.RowType.BOARD_WORKSTREAM.ordinal())
			{
				value = ((BoardWSModel) model).getName();
			} else if (model.getRowType() == WBBaseEntry.RowType.VISUAL_BOARD.ordinal())
			{
				value = ((VisualBoardModel) model).getName();
			}
			// Quoting makes characters such as a dot or a star in the query match themselves
			// instead of acting as regex syntax.
			Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
			final Matcher m = p.matcher(value);
			if (m.find())
			{
				filteredModelList.add(model);
			}
		}
		return filteredModelList;
	}

	final void updateNoBoards()
	{
		if (getActivity() != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The message replaces the list only when no results have been shown yet or
					// the adapter is empty.
					if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0)
					{
						mEmptyListMessage.setVisibility(View.VISIBLE);
						mSearchRecyclerView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void onClick(GenericViewHolder holder, WBBaseEntry entry, int position, View view)
	{
		if (entry != null)
		{
			if (entry != null)
			{
				if (getActivity() != null)
				{
					if (entry.getRowType() == WBBaseEntry.RowType.BOARD_WORKSTREAM.ordinal())
					{
						final BoardWSModel boardModel = (BoardWSModel) entry;
						// teamID must be empty or a decimal integer for Integer.parseInt. Empty
						// counts as 0, and 0 marks a personal board, so "" gives true and "12"
						// gives false.
						final String idOfWS =  boardModel.getTeamID();
						String wsId = boardModel.getObjectId();

						int idOfWSVal = 0;
						if(!TextUtils.isEmpty(idOfWS))
						{
							idOfWSVal = Integer.parseInt(idOfWS);
						}
						int wsViewPreferenceType = BrilaLorApplication.getApp().getWSViewPreferenceType();

						boolean isPersonalWS = (idOfWSVal == 0);

						// Preference 1 opens the board view and any other value opens the action
						// item list; the two screens take the id and name under different extra
						// keys.
						if (wsViewPreferenceType == 1)
						{
							Intent intentToStart = new Intent(getActivity(), BoardViewActivity.class);
							intentToStart.putExtra("type_work_stream", wsId);
							intentToStart.putExtra("work_stream_name", boardModel.getName());
							intentToStart.putExtra("launch_work_stream_ai_is_personal", isPersonalWS);
							// The cast requires the host activity to be a WBSuperActivity, whose
							// index is passed on to the opened screen.
							intentToStart.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
							startActivity(intentToStart);
						}
						else
						{
							Intent objectivesListIntent = new Intent(getActivity(), ActionItemListActivity.class);
							objectivesListIntent.putExtra("launch_work_stream_ai_key", wsId);

							objectivesListIntent.putExtra("launch_work_stream_ai_is_personal", isPersonalWS);
							objectivesListIntent.putExtra("launch_work_stream_name_key", boardModel.getName());
							objectivesListIntent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
							startActivity(objectivesListIntent);
						}
					}
					else if (entry.getRowType() == WBBaseEntry.RowType.VISUAL_BOARD.ordinal())
					{
						Intent intent = new Intent(getActivity(), BoardDetailsActivity.class);
						intent.putExtra("from_index", ((WBSuperActivity) getActivity()).getIndex());
						intent.putExtra("board_id", entry.getObjectId());
						getActivity().startActivity(intent);
					}
				}
			}
		}
	}
}

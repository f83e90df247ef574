/*
 * Binds one row of a board list: it shows the board's name and forwards taps to the adapter's
 * click listener with this holder, the entry and its position.
 */
package com.brilalor.android.app.boards;

import android.view.View;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class FilterBoardViewHolder extends GenericViewHolder
{
	private WBTextView headerText;

	public FilterBoardViewHolder(View itemView)
	{
		super(itemView);

		headerText = (WBTextView) itemView.findViewById(R.id.board_text);
	}

	@Override
	public void bind(final int position, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener clickListener)
	{
		// A null entry leaves the row as it was, keeping any listener and text from an earlier
		// bind.
		if (entry != null)
		{
			final FilterBoardViewHolder holder = this;
			itemView.setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							clickListener.onClick(holder, entry, position, view);
						}
					}
			);
			// Row types other than the two checked below keep this empty name, which also clears
			// text left over from a recycled row.
			String name = "";
			if (entry.getRowType() == WBBaseEntry.RowType.VISUAL_BOARD.ordinal())
			{
				name = ((VisualBoardModel) entry).getName();
			}
			else if (entry.getRowType() == WBBaseEntry.RowType.BOARD_WORKSTREAM.ordinal())
			{
				name = ((BoardWSModel) entry).getName();
			}

			headerText.setText(name);
		}
	}
}

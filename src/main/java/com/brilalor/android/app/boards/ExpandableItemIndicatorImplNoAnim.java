/*
 * Inflates the shared indicator layout into its host and keeps its image view, which
 * setExpandedState later sets to an up arrow for expanded or a down arrow for collapsed, so onInit
 * must come first.
 */
package com.brilalor.android.app.boards;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenry.android.app.R;

/* package */
class ExpandableItemIndicatorImplNoAnim extends ExpandableItemIndicator.Impl
{

	private AppCompatImageView mImageView;

	@Override
	public void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator host)
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View rootView = inflater.inflate(R.layout.widget_expandable_item_indicator, host, true);

		mImageView = (AppCompatImageView) rootView.findViewById(R.id.image_view);
	}

	@Override
	public void setExpandedState(boolean isExpanded, boolean immediately)
	{
		// Only isExpanded picks the drawable; the immediately argument does not change what is
		// shown here.
		int resId = isExpanded ? R.drawable.black_up : R.drawable.black_down;
		mImageView.setImageResource(resId);
	}
}

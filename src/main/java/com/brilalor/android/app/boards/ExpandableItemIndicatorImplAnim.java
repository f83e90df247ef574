/*
 * Inflates a shared indicator layout into its host and shows an up arrow when expanded and a down
 * arrow when collapsed. onInit must run before setExpandedState, which uses the image view that
 * onInit finds.
 */
package com.brilalor.android.app.boards;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenry.android.app.R;

/* package */
@TargetApi (Build.VERSION_CODES.HONEYCOMB)
class ExpandableItemIndicatorImplAnim extends ExpandableItemIndicator.Impl
{

	private AppCompatImageView mImageView;

	@Override
	public void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator host)
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true the layout is added to host and host is returned, so the lookup
		// below searches inside host.
		final View rootView = inflater.inflate(R.layout.widget_expandable_item_indicator, host, true);

		mImageView = (AppCompatImageView) rootView.findViewById(R.id.image_view);
	}

	@Override
	public void setExpandedState(boolean isExpanded, boolean immediately)
	{
		int resId = isExpanded ? R.drawable.black_up : R.drawable.black_down;
		mImageView.setImageResource(resId);
	}
}

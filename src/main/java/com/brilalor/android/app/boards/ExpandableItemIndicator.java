package com.brilalor.android.app.boards;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Expand / collapse arrow of a board list group header. The drawing is left to an Impl, chosen
 * once by API level; the Impl inflates its own content into this frame.
 */
public class ExpandableItemIndicator extends FrameLayout
{
	static abstract class Impl
	{
		public abstract void onInit(Context context, AttributeSet attrs, int defStyleAttr, ExpandableItemIndicator host);

		public abstract void setExpandedState(boolean isExpanded, boolean animate);
	}

	private Impl mImpl;

	public ExpandableItemIndicator(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ExpandableItemIndicator(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			mImpl = new ExpandableItemIndicatorImplAnim();
		}
		else
		{
			mImpl = new ExpandableItemIndicatorImplNoAnim();
		}
		mImpl.onInit(context, attrs, defStyleAttr, this);
	}

	public void setExpandedState(boolean isExpanded, boolean animate)
	{
		mImpl.setExpandedState(isExpanded, animate);
	}
}

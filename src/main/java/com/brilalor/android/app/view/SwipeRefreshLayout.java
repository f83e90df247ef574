package com.brilalor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's pull-to-refresh container under the app's own name, so layouts and
 * screens refer to com.brilalor.android.app.view.SwipeRefreshLayout. Its nested OnRefreshListener
 * is the support library's.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

/*
 * Base list adapter that gathers views in mViewsToClear so that destroy can release their
 * drawables through AppUtil.unbindDrawables, skipping null entries.
 */
package com.torvozo.corelibrary.view;

import android.view.View;
import android.widget.BaseAdapter;

import com.torvozo.corelibrary.core.commons.AppUtil;

import java.util.ArrayList;

public abstract class SuperAdapter extends BaseAdapter {

    protected ArrayList<View> mViewsToClear = new ArrayList<View>();

    /**
     * Does nothing on an empty list, and leaves the entries in place afterwards.
     */
    protected void destroy() {
        if (mViewsToClear != null) {
            for (int index = 0; index < mViewsToClear.size(); index++) {
                View view = mViewsToClear.get(index);
                if (view != null) {
                    AppUtil.unbindDrawables(view);
                }
            }
        }
    }

}

/*
 * Adapter that turns the action list of a FloatingBarInfo into rows, each holding an icon and a
 * button. Every row and its two children share one click listener and carry tags, so the listener
 * can tell what was pressed: both children hold the action id while the row holds -1.
 */
package com.torvozo.corelibrary.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torvozo.corelibrary.R;
import com.torvozo.corelibrary.core.commons.CoreApplication;

import java.util.ArrayList;

public class FloatingAdapter extends SuperAdapter{

    // array of actions
    private ArrayList<FloatingBarInfo.FloatingBarAction> mActions;
    // floating bar info
    private final FloatingBarInfo mFabInfo;
    // listen to click
    private final View.OnClickListener mFloatingListener;

    // ctor
    public FloatingAdapter(final FloatingBarInfo fabInfo, final View.OnClickListener listener){
        this.mFabInfo = fabInfo;
        this.mFloatingListener = listener;
        // With null info the action list stays null and getCount reports zero rows.
        if (this.mFabInfo != null){
            mActions = mFabInfo.getActions();
        }
    }

    @Override
    public int getCount() {
        return (mActions != null) ? mActions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the action object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // get a reference to the view
        View actionView = null;

        // A recycled row already contains its icon and button, so inflation is skipped and only
        // the content below is rebound.
        if (convertView==null) {
            actionView = CoreApplication.getInstance().inflateView(R.layout.float_row, null, false);
        } else  {
            actionView = convertView;
        }
        // get a reference to each item
        ImageView icon = (ImageView) actionView.findViewById(R.id.actionIcon);
        Button title = (Button) actionView.findViewById(R.id.actionTitle);
        // add all the items
        if (mActions != null) {
            // The position indexes straight into the list, and getCount keeps it in range.
            FloatingBarInfo.FloatingBarAction action = mActions.get(position);
            icon.setImageResource(action.getActionIconId());
            title.setText(action.getActionTitle());
            // set the tag
            icon.setTag(Integer.valueOf(action.getActionId()));
            title.setTag(Integer.valueOf(action.getActionId()));

            // set the click listener
            actionView.setOnClickListener(mFloatingListener);
            // Listeners and tags are set again on every bind, so a recycled row always reflects
            // its current action.
            icon.setOnClickListener(mFloatingListener);
            title.setOnClickListener(mFloatingListener);
            // the row itself is tagged -1
            actionView.setTag(-1);
        }
        // return an action view
        return actionView;
    }

}

package com.brilalor.android.app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenry.android.app.R;

import java.util.ArrayList;

/**
 * Overflow menu shown as a PopupWindow below its anchor, right edges aligned. The rows are the
 * added items in the order they were added, and a tap closes the menu and reports the row's
 * position to the listener.
 */
public class PopupTeamAction {

    public interface OnActionItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final ArrayList<PopupTeamActionItem> mActionItems = new ArrayList<>();
    private OnActionItemClickListener mItemClickListener;
    private PopupWindow mWindow;

    public PopupTeamAction(Context context) {
        mContext = context;
    }

    public void addActionItem(PopupTeamActionItem actionItem) {
        mActionItems.add(actionItem);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public String getChildTitleAtPos(int position) {
        return mActionItems.get(position).getTitle();
    }

    /**
     * The rows are built afresh on every call, so items added after an earlier show appear too.
     */
    public void show(View anchor) {
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.popup_action_list, null);
        for (int i = 0; i < mActionItems.size(); i++) {
            final int position = i;
            View row = inflater.inflate(R.layout.popup_action_item, container, false);
            TextView title = (TextView) row.findViewById(R.id.popup_item_title);
            title.setText(mActionItems.get(i).getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWindow.dismiss();
                    mItemClickListener.onItemClick(position);
                }
            });
            container.addView(row);
        }
        mWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for a tap outside the menu to close it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mWindow.setOutsideTouchable(true);
        PopupWindowCompat.showAsDropDown(mWindow, anchor, 0, 0, Gravity.END);
    }
}

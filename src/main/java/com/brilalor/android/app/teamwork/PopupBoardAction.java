package com.brilalor.android.app.teamwork;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenry.android.app.R;

import java.util.ArrayList;

/**
 * Board and meeting overflow menu, shown as a PopupWindow below its anchor with right edges
 * aligned. Rows follow PopupBoardActionItem's view type:
 * <ul>
 * <li>NORMAL: the title; a tap closes the menu, then reports (position, row, false).</li>
 * <li>CHECKBOX: the title and the R.id.checkbox box, set from isChecked. A tap on the row reports
 * (position, row, false) and leaves the box alone; toggling the box reports (position, row, true).
 * The box's change listener is kept in its tag, so a listener can detach it while it sets the box
 * and put it back afterwards. The item's checked state is left to the listener.</li>
 * <li>EDIT: a number field starting with the title. The IME done action passes the text, the
 * field and the title to the OnDoneEditorActionListener; an unchanged text is passed as
 * "Same String". A tap on the row reports (position, row, false).</li>
 * </ul>
 * Every row carries its item as its tag. CHECKBOX and EDIT rows keep the menu open.
 */
public class PopupBoardAction {

    public interface OnActionItemClickListener {
        /**
         * @param checkedChanged true when the row's checkbox itself was toggled
         */
        void onItemClick(int pos, View view, boolean checkedChanged);
    }

    public interface OnDoneEditorActionListener {
        void onDoneItemClick(String doneItems, EditText editText, String previousValue);
    }

    private final Context mContext;
    private final ArrayList<PopupBoardActionItem> mActionItems = new ArrayList<>();
    private OnActionItemClickListener mItemClickListener;
    private OnDoneEditorActionListener mDoneEditorActionListener;
    private PopupWindow mWindow;

    public PopupBoardAction(Context context) {
        mContext = context;
    }

    public void addActionItem(PopupBoardActionItem actionItem) {
        mActionItems.add(actionItem);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDoneEditorActionListener(OnDoneEditorActionListener listener) {
        mDoneEditorActionListener = listener;
    }

    public String getChildTitleAtPos(int pos) {
        return mActionItems.get(pos).getTitle();
    }

    /**
     * The rows are built afresh on every call, so each checkbox shows its item's current state.
     */
    public void show(View anchor) {
        if (mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.popup_action_list, null);
        for (int i = 0; i < mActionItems.size(); i++) {
            container.addView(createRow(inflater, container, i));
        }
        // Focusable, so the EDIT row's field can take the keyboard.
        mWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for a tap outside the menu to close it.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mWindow.setOutsideTouchable(true);
        PopupWindowCompat.showAsDropDown(mWindow, anchor, 0, 0, Gravity.END);
    }

    private View createRow(LayoutInflater inflater, ViewGroup container, final int position) {
        final PopupBoardActionItem item = mActionItems.get(position);
        final View row;
        if (item.getViewType() == PopupBoardActionItem.VIEW_TYPE.CHECKBOX.ordinal()) {
            row = inflater.inflate(R.layout.popup_board_action_checkbox_item, container, false);
            ((TextView) row.findViewById(R.id.popup_item_title)).setText(item.getTitle());
            CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
            checkBox.setChecked(item.isChecked());
            CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mItemClickListener.onItemClick(position, row, true);
                }
            };
            checkBox.setTag(checkedChangeListener);
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
        } else if (item.getViewType() == PopupBoardActionItem.VIEW_TYPE.EDIT.ordinal()) {
            row = inflater.inflate(R.layout.popup_board_action_edit_item, container, false);
            final EditText editText = (EditText) row.findViewById(R.id.popup_item_edit);
            // Appended after clearing, so the cursor starts at the end of the text.
            editText.setText("");
            editText.append(item.getTitle());
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard's done key, or Enter on a hardware keyboard.
                    if (actionId != EditorInfo.IME_ACTION_DONE
                            && !(actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        return false;
                    }
                    String text = editText.getText().toString();
                    if (text.equals(item.getTitle())) {
                        text = "Same String";
                    }
                    mDoneEditorActionListener.onDoneItemClick(text, editText, item.getTitle());
                    return true;
                }
            });
        } else {
            row = inflater.inflate(R.layout.popup_action_item, container, false);
            ((TextView) row.findViewById(R.id.popup_item_title)).setText(item.getTitle());
        }
        row.setTag(item);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getViewType() == PopupBoardActionItem.VIEW_TYPE.NORMAL.ordinal()) {
                    mWindow.dismiss();
                }
                mItemClickListener.onItemClick(position, row, false);
            }
        });
        return row;
    }
}

/*
 * Feeds menu rows to a list through ArrayAdapter. For each position getView reuses or inflates a
 * row, builds a StateListDrawable from the item's normal and selected drawables, and marks the row
 * at selectedItemIndex as selected with a bold title and the selected color. Row 0 also shows a
 * notification badge whose count comes from private shared preferences; when that count is nonzero
 * it resets the application's cached notifications. setSelectedItemIndex only stores the index, so
 * rows change once the list redraws, for example after notifyDataSetChanged.
 */
package com.brilalor.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.model.MenuItem;
import com.brilalor.android.app.widgets.TypefaceCache;
import com.zenry.android.app.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuItem> {

    private Activity activity = null;
    /**
     * The same list is given to super, so ArrayAdapter's count and this field describe the same
     * entries.
     */
    private ArrayList<MenuItem> items = null;
    private LayoutInflater vi=null;
    /**
     * Compared against each row position; a value outside 0..size-1 leaves every row unselected.
     */
    private int selectedItemIndex = 0;

    public MenuAdapter(Activity activity, ArrayList<MenuItem> items, int selectedItemIndex) {
        super(activity, 0, items);

        this.items = items;
        this.activity = activity;
        this.selectedItemIndex = selectedItemIndex;
        vi = (LayoutInflater)activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        MenuItem item = items.get(position);
        // A null entry is not bound, and the incoming rowView is returned as it came.
        if (null != item) {
            ViewHolder holder = null;
            if (rowView == null)    {

                rowView = vi.inflate(R.layout.list_menu_item, null);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            } else  {
                holder = (ViewHolder) rowView.getTag();
            }

            Drawable icon_normal = item._drawableNormal;
            Drawable icon_selected = item._drawableSelected;

            StateListDrawable iconMenuSelected = null;
            // A fresh drawable is built on every bind. StateListDrawable uses the first entry
            // whose states all match the view, so the entries run from most to least specific, and
            // the empty set, which matches any state, must stay last as the fallback to the normal
            // icon.
            iconMenuSelected = new StateListDrawable();
            iconMenuSelected.addState(new int[] {android.R.attr.state_pressed,
                    android.R.attr.state_focused,
                    android.R.attr.state_enabled, android.R.attr.state_selected},
                    icon_selected);
            iconMenuSelected.addState(new int[] { android.R.attr.state_enabled,
                    android.R.attr.state_selected }, icon_selected);
            iconMenuSelected.addState(new int[] { android.R.attr.state_focused },
                    icon_selected);
            iconMenuSelected.addState(
                    new int[] { android.R.attr.state_pressed }, icon_selected);
            iconMenuSelected.addState(new int[] {}, icon_normal);

            holder.getTextViewTitle().setText(item._title);
            holder.getImageViewSourceIcon().setImageDrawable(iconMenuSelected);

            // set selected menu item
            if (position == selectedItemIndex)  {
                // setSelected(true) puts the icon in the selected state, which matches the
                // enabled-and-selected entry and shows the selected drawable.
                holder.getImageViewSourceIcon().setSelected(true);
                holder.getTextViewTitle().setTextColor(activity.getResources().getColor(R.color.menu_item_selected_color));
                holder.getTextViewTitle().setTypeface(TypefaceCache.getTypeface(activity, Typeface.BOLD, 1));
            } else {
                // Both branches set selection, color and typeface because a recycled row may carry
                // the previous row's styling.
                holder.getImageViewSourceIcon().setSelected(false);
                holder.getTextViewTitle().setTextColor(activity.getResources().getColor(R.color.menu_item_default_color));
                holder.getTextViewTitle().setTypeface(TypefaceCache.getTypeface(activity, Typeface.NORMAL, 1));
            }

            // update notification badge if required
            if (position == 0)  {
                // Reads "notification_count" from a private preferences file; a missing key gives
                // 0, which hides the badge.
                SharedPreferences sharedPref = activity.getSharedPreferences(
                        "com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
                int notificationBadgeCount = sharedPref.getInt("notification_count", 0);
                // This runs each time row 0 is bound while the count is nonzero, not just once, so
                // every redraw of that row clears the application's notification list again. The
                // count is turned into a String for setText, since setText(int) would look it up
                // as a resource id.
                if (notificationBadgeCount != 0)    {
                    // clear the cached notifications
                    ((BrilaLorApplication) activity.getApplication()).setNotificationsFetched(false);
                    ((BrilaLorApplication) activity.getApplication()).setNotificationsList(null);
                    // update badge count for notification count
                    holder.getBadgeCountTextView().setText(String.valueOf(notificationBadgeCount));
                    holder.getBadgeCountTextView().setVisibility(View.VISIBLE);
                    holder.getRedCircleImageView().setVisibility(View.VISIBLE);
                } else {
                    holder.getBadgeCountTextView().setVisibility(View.GONE);
                    holder.getRedCircleImageView().setVisibility(View.GONE);
                }
            } else {
                // Rows other than 0 hide the badge so that a view recycled from row 0 does not
                // keep it.
                holder.getBadgeCountTextView().setVisibility(View.GONE);
                holder.getRedCircleImageView().setVisibility(View.GONE);
            }
        }
        return rowView;
    }

    /**
     * Does not call notifyDataSetChanged; rows keep their old highlight until the list redraws.
     */
    public void setSelectedItemIndex(int itemIndex) {
        selectedItemIndex = itemIndex;
    }

    /**
     * Each getter finds its child view on first call and caches it for the life of the inflated
     * row.
     */
    static class ViewHolder {
        private final View _base;
        private TextView _tvTitle = null;
        private ImageView _ivSourceIcon = null;
        private ImageView redCircleImageView = null;
        private TextView badgeCountTextView = null;
        private ImageView searchFAB = null;
        
        public ViewHolder(View base) {
            this._base = base;
        }
        
        public TextView getTextViewTitle()  {
            if (null == _tvTitle)   {
                _tvTitle = (TextView) _base.findViewById(R.id.list_item_entry_title);
            }
            return _tvTitle;
        }

        public ImageView getSearchFAB() {
            if (searchFAB == null) {
                searchFAB = (ImageView) _base.findViewById(R.id.fab);
            }
            return searchFAB;
        }

        public ImageView getImageViewSourceIcon()   {
            if (null == _ivSourceIcon)  {
                _ivSourceIcon = (ImageView) _base.findViewById(R.id.list_menu_item_drawable);
            }
            return _ivSourceIcon;
        }

        public ImageView getRedCircleImageView()    {
            if (null == redCircleImageView) {
                redCircleImageView = (ImageView) _base.findViewById(R.id.image_view_red_circle);
            }
            return redCircleImageView;
        }

        public TextView getBadgeCountTextView() {
            if (null == badgeCountTextView) {
                badgeCountTextView = (TextView) _base.findViewById(R.id.text_view_badge_count);
            }
            return badgeCountTextView;
        }
    }
}

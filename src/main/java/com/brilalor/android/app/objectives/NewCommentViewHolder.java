/*
 * Fills one comment row from a CommentModel: commenter name, optional narrative, date, comment
 * body and profile picture. Edit and delete controls appear only when the model allows them. Both
 * controls share one click listener, which tags the clicked view with EDIT_MODE or DELETE_MODE
 * before forwarding holder, entry, position and view to the adapter's ItemClickListener. The
 * picture uses a local default image chosen by name when one exists. It is then loaded through the
 * shared Volley request queue, with relative paths prefixed by the main server URL.
 */
package com.brilalor.android.app.objectives;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

public class NewCommentViewHolder extends GenericViewHolder {

    private final WBTextView mCommenter;
    private final WBTextView mComment;
    private final WBTextView mDays;
    private final WBTextView mCommentNarrative;
    private final NetworkImageView mUserPic;
    private final LinearLayout mEditLayout;
    private final LinearLayout mDeleteLayout;

    /**
     * These values are autoboxed into Integer view tags, and they are distinct so the listener can
     * tell an edit click from a delete click on the same row.
     */
    public static final int EDIT_MODE = 1;
    public static final int DELETE_MODE = 2;

    /**
     * Only a view-based constructor exists, so no activity is handed to the base class for comment
     * rows.
     */
    public NewCommentViewHolder( View view) {
        super(view);
        mCommenter = (WBTextView) view.findViewById(R.id.text_view_commenter_name);
        mComment = (WBTextView) view.findViewById(R.id.text_view_comment);
        mDays = (WBTextView) view.findViewById(R.id.text_view_comment_since);
        mCommentNarrative = (WBTextView) view.findViewById(R.id.tvCommentNarrative);
        mUserPic = (NetworkImageView) view.findViewById(R.id.image_view_commenter_profile);
        mEditLayout = (LinearLayout) view.findViewById(R.id.layout_comment_edit);
        mDeleteLayout = (LinearLayout) view.findViewById(R.id.layout_comment_delete);
    }

    @Override
    public void bind(final int i, final WBBaseEntry entry, final RecyclerAdapter.ItemClickListener listener) {
        // A non-CommentModel entry throws ClassCastException. A null entry skips all the binding
        // below and leaves the recycled row's old contents.
        final CommentModel model = (CommentModel) entry;
        View.OnClickListener o = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // tag tells the listener which action was chosen
                if(v.getId()== R.id.layout_comment_edit){
                    v.setTag(EDIT_MODE);
                }else if(v.getId()== R.id.layout_comment_delete){
                    v.setTag(DELETE_MODE);
                }
                listener.onClick(NewCommentViewHolder.this, entry,i, v);
            }
        };

        if (model != null) {

            if (model.getCanEdit()) {
                mEditLayout.setVisibility(View.VISIBLE);
                mEditLayout.setOnClickListener(o);
            } else {
                // INVISIBLE keeps the control's space, so the name and date do not shift when
                // permissions differ between rows.
                mEditLayout.setVisibility(View.INVISIBLE);
            }

            if (model.getCanDelete()) {
                mDeleteLayout.setVisibility(View.VISIBLE);
                mDeleteLayout.setOnClickListener(o);
            } else {
                mDeleteLayout.setVisibility(View.INVISIBLE);
            }

            mCommenter.setText(model.getFullName());

            if (!TextUtils.isEmpty(model.getMetricText())) {
                mCommentNarrative.setVisibility(View.VISIBLE);
                mCommentNarrative.setText(model.getMetricText());
            } else {
                // Unlike the edit and delete controls, GONE removes the narrative's space, so rows
                // without one are shorter.
                mCommentNarrative.setVisibility(View.GONE);
            }

            mDays.setText(model.getDate());
            mComment.setTextFromHtml(model.getComment());
            String url = model.getImageUrl();

            int resId = BrilaLorApplication.getLocalImageRes(model.getFullName());

            // -1 means there is no local image for this name. The default image then stays as
            // whatever this recycled view last had.
            if (resId != -1) {
                mUserPic.setDefaultImageResId(resId);
            }

            // relative image paths are resolved against the main server URL
            if (!TextUtils.isEmpty(url) && !url.contains("http")) {
                // For example, "/media/u1.png" becomes AppConstants.URL_MAIN + "/media/u1.png".
                // Any URL containing "http", such as an https one, is used unchanged, and null or
                // empty URLs are left as they are.
                url = AppConstants.URL_MAIN + url;
            }

            // Requested on every bind that has a model, so each bound row asks for its own
            // picture, even when the URL is null or empty.
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(url, mUserPic);
        }
    }
}

/*
 * Binds an AICommentModel to a comment row, showing the commenter, time, avatar and HTML body.
 * Child comments show an indent view. Parent comments in "update_mode" are rebuilt into two
 * tappable spans: the comment text and a "Reply" link. The model is stored as the comment view's
 * tag, so a tap on a span can recover it. Those taps go to the hosting AICommentsActivity, while
 * taps elsewhere on the row go to the adapter's listener.
 */
package com.brilalor.android.app.actionitem;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

/**
 * Comment view holder.
 *
 * @see AICommentModel
 * @see GenericViewHolder
 */

public class AICommentViewHolder extends GenericViewHolder {

    private final WBTextView mCommenter;
    private final WBTextView mComment;
    private final WBTextView mDays;
    /**
     * Indent margin that is made visible for child comments and hidden for parent comments.
     */
    private final View childView;
    private final NetworkImageView mUserPic;

    public AICommentViewHolder(Activity ctx, View itemView) {
        super(ctx, itemView);

        childView = itemView.findViewById(R.id.child_comment_margin);
        mCommenter = (WBTextView) itemView.findViewById(R.id.text_view_commenter_name);
        mComment = (WBTextView) itemView.findViewById(R.id.text_view_comment);
        mDays = (WBTextView) itemView.findViewById(R.id.tvTime);
        mUserPic = (NetworkImageView) itemView.findViewById(R.id.image_view_commenter_profile);


    }

    @Override
    public void bind(final int pos,
                     WBBaseEntry rItem,
                     final RecyclerAdapter.ItemClickListener listener) {

        AICommentModel model = (AICommentModel) rItem;
        if (model != null) {
            final WBBaseEntry entry = rItem;
            final int position = pos;
            // NonUnderlinedClickableSpan reads this tag from the tapped view to find the model, so
            // it must be set on every bind.
            mComment.setTag(model);
            // Every row gets the HTML body first, and the parent branch below may replace it with
            // link spans.
            mComment.setTextFromHtml(model.getComment());
            // Row types that are neither child nor parent leave childView as the recycled row had
            // it.
            if (model.getRowType() == WBBaseEntry.RowType.AI_CHILD_COMMENT.ordinal()) {
                childView.setVisibility(View.VISIBLE);
            } else if (model.getRowType() == WBBaseEntry.RowType.AI_PARENT_COMMENT.ordinal()) {
                if (model.getCommentMode().equals("update_mode")) {
                    // setComment builds its links from the text already shown in mComment, which
                    // was just set from the model's HTML.
                    setComment(model.getComment());
                } else
                    mComment.setTextFromHtml(model.getComment());
                childView.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(AICommentViewHolder.this, entry, position, view);
                }
            });

            mCommenter.setText(model.getCommenter());
            mDays.setText(model.getDateString());

            String userImageUrl = model.getImageUrl();

            int defaultImageResId;
            // getLocalImageRes returns -1 when there is no local picture, and then the default
            // image is left unchanged.
            if ((defaultImageResId = BrilaLorApplication.getLocalImageRes(model.getCommenter())) != -1) {
                mUserPic.setDefaultImageResId(defaultImageResId);
            }

            // A relative path gets URL_MAIN in front, for example "/p.png" becomes URL_MAIN +
            // "/p.png". Values containing "http", and empty or null values, are passed through
            // unchanged.
            if (!TextUtils.isEmpty(userImageUrl) && !userImageUrl.contains("http")) {
                userImageUrl = AppConstants.URL_MAIN + userImageUrl;
            }


            CustomVolleyRequestQueue.getInstance(
                    CoreApplication.getInstance().getAppContext())
                    .setNetworkImage(userImageUrl,
                            mUserPic);
        }
    }

    /**
     * HTML-escapes the displayed text so characters such as < stay literal, then wraps it in a
     * comment.html anchor followed by a Reply.html anchor. Html.fromHtml turns those anchors into
     * URLSpans, and each one is swapped for a NonUnderlinedClickableSpan. Reply is coloured
     * #ff52bad5 and the comment text black.
     */
    private void setComment(final String comment) {

        String commentString = TextUtils.htmlEncode(mComment.getText().toString()).replaceAll("\\n", "<br />");

        String delete_comment = String.format(" <a style='-webkit-tap-highlight-color: rgba(0, 0, 0, 0); '" +
                " href=\"%s\">%s</a>", "comment.html", commentString);

        String edit_reply = String.format(" <a style='-webkit-tap-highlight-color: rgba(0, 0, 0, 0); '" +
                " href=\"%s\">%s</a>", "Reply.html", "Reply");
        String updatedHtmlString = delete_comment + edit_reply;

        mComment.setLinksClickable(true);

        // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
        mComment.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence sequence = Html.fromHtml(updatedHtmlString);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            // The href is only used as a tag to tell the two links apart and is never opened.
            if (span.getURL().equalsIgnoreCase("Reply.html")) {
                makeLinkClickable(strBuilder, span, Color.parseColor("#ff52bad5"), 16, null);
            } else
                makeLinkClickable(strBuilder, span, Color.BLACK, 16, null);
        }
        mComment.setText(strBuilder);
    }

    /**
     * Copies the URLSpan's start, end and flags onto a new clickable span, then removes the
     * URLSpan so only the custom click handling and styling remain.
     */
    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final int color, final float textSize, final String extra) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        NonUnderlinedClickableSpan clickable = new NonUnderlinedClickableSpan(this, span, color, textSize, extra);
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Static, so it holds the holder only through the explicit field and reaches the activity
     * through it.
     */
    static class NonUnderlinedClickableSpan extends ClickableSpan {
        URLSpan span = null;
        int color;
        float textSize;
        String extra;
        final AICommentViewHolder holder;

        public NonUnderlinedClickableSpan(AICommentViewHolder holder, URLSpan span, int color,
                                          float textSize, String extra) {
            this.holder = holder;
            this.span = span;
            this.color = color;
            this.textSize = textSize;
            this.extra = extra;
        }

        /**
         * Drawn in the chosen colour with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }

        /**
         * The tapped view is mComment, whose tag holds the bound model. The host activity must be
         * an AICommentsActivity, or these casts throw. Reply calls onReplyClick, and any other
         * link goes to onClick with null view arguments and position 0.
         */
        @Override
        public void onClick(View v) {
            AICommentModel model = (AICommentModel) v.getTag();
            if (span.getURL().equalsIgnoreCase("Reply.html")) {
                ((AICommentsActivity) holder.getActivityContext())
                        .onReplyClick(model);
            } else {
                ((AICommentsActivity) holder.getActivityContext())
                        .onClick(null, model, 0, null);
            }
        }

    }

}

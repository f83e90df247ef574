/*
 * Binds one Attachment to a list row. It picks an icon from the file extension, shows the
 * description or else the file name, and shows an owner and day line when a creation time is
 * known. Row taps are passed to the adapter's ItemClickListener along with the entry and position.
 */
package com.brilalor.android.app.actionitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.model.WBMonth;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.zenry.android.app.R;

import java.util.Calendar;

import org.apache.commons.io.FilenameUtils;

/**
 * Attachment view holder.
 * @see Attachment
 * @see GenericViewHolder
 *
 */

public class AIAttachmentViewHolder extends GenericViewHolder {

   /**
    * Looked up once in the constructor so bind can reuse them on every recycle.
    */
   private final ImageView mAttachmentImageView;
   private final TextView mAttachmentName;
   private final TextView mAttachmentSince;

   public AIAttachmentViewHolder(Activity ctx, View itemView) {
      super(ctx, itemView);

      mAttachmentImageView = (ImageView) itemView.findViewById(R.id.image_view_attachment);
      mAttachmentName = (TextView) itemView.findViewById(R.id.text_view_attachment_name);
      mAttachmentSince = (TextView) itemView.findViewById(R.id.text_view_attachment_since);


   }

   /**
    * A null item leaves the row exactly as a previous bind left it, including its click listener.
    */
   @Override
   public void bind(final int position, WBBaseEntry rItem,
                    final RecyclerAdapter.ItemClickListener listener) {
      
       if(rItem != null) {
           final WBBaseEntry entry = rItem;
           // position is captured at bind time, so the listener reports the position the row had
           // when it was last bound.
           itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   listener.onClick(AIAttachmentViewHolder.this, entry, position, view);
               }
           });

           // The entry must really be an Attachment, otherwise this cast throws
           // ClassCastException.
           Attachment attachment = (Attachment) rItem;
           // FilenameUtils returns the text after the last dot, so "report.PDF" gives "PDF", which
           // matches the pdf case because comparisons ignore case.
           String extn = FilenameUtils.getExtension(attachment.getFileName());

           if (extn.equalsIgnoreCase("pdf")) {
               mAttachmentImageView.setImageResource(R.drawable.pdf);
           } else if (extn.equalsIgnoreCase("zip")) {
               mAttachmentImageView.setImageResource(R.drawable.zip);
           } else if (extn.equalsIgnoreCase("doc") || extn.equalsIgnoreCase("docx")) {
               mAttachmentImageView.setImageResource(R.drawable.word);
           } else if (extn.equalsIgnoreCase("ppt") || extn.equalsIgnoreCase("pptx")) {
               mAttachmentImageView.setImageResource(R.drawable.ppt);
           } else if (extn.equalsIgnoreCase("xls") || extn.equalsIgnoreCase("xlsx")) {
               mAttachmentImageView.setImageResource(R.drawable.excel);
           } else if (extn.equalsIgnoreCase("jpg") || extn.equalsIgnoreCase("png") ||
                   extn.equalsIgnoreCase("jpeg")) {
               mAttachmentImageView.setImageResource(R.drawable.image);
           } else if (extn.equalsIgnoreCase("htm")) {
               mAttachmentImageView.setImageResource(R.drawable.document_icons_doc_htm);
           } else if (extn.equalsIgnoreCase("html")) {
               mAttachmentImageView.setImageResource(R.drawable.document_icons_doc_html);
           } else if (extn.equalsIgnoreCase("mp4")) {
               mAttachmentImageView.setImageResource(R.drawable.movie);
           } else if (extn.equalsIgnoreCase("mp3")) {
               mAttachmentImageView.setImageResource(R.drawable.voice);
           } else {
               mAttachmentImageView.setImageResource(R.drawable.unknown);
           }

           // TextUtils.isEmpty treats null and "" alike, so either falls back to the file name.
           if (!TextUtils.isEmpty(attachment.getDescription())) {
               mAttachmentName.setText(attachment.getDescription());
           } else {
               mAttachmentName.setText(attachment.getFileName());
           }

           // A creation time of 0 means no date, and the line is hidden instead of showing an
           // epoch date.
           if (attachment.getCreatedAt() != 0) {
               // The value is in seconds; the long literal keeps the multiplication in long
               // arithmetic, so 90 becomes 90000 milliseconds.
               long timemillis = attachment.getCreatedAt() * 1000L;
               // Calendar.getInstance uses the device's default time zone, so the shown day
               // follows local time.
               Calendar cal = Calendar.getInstance();
               cal.setTimeInMillis(timemillis);
               // Calendar.MONTH is zero-based, with January as 0, and that index is what
               // WBMonth.valueOf receives.
               int monthNo = cal.get(Calendar.MONTH);
               int day = cal.get(Calendar.DATE);

               mAttachmentSince.setVisibility(View.VISIBLE);
               mAttachmentSince.setText("Added by " + attachment.getOwnerName()
                       + " on " + WBMonth.valueOf(monthNo).getMonth()
                       .toUpperCase() + " " + day);

           } else {
               mAttachmentSince.setVisibility(View.GONE);
           }

       }
   }
}

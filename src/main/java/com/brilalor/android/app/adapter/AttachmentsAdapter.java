/*
 * Shows a list of Attachment records, one row each, with an icon chosen from the file name's
 * extension, a title and an optional "Added by" line. getView recycles rows through an
 * AttachmentsViewHolder kept in the view tag and rebinds every field from the attachment at the
 * given position. The list passed to the constructor is used directly as the backing data.
 */
package com.brilalor.android.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.model.WBMonth;
import com.zenry.android.app.R;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class AttachmentsAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<Attachment> attachments = null;


	public AttachmentsAdapter(Context context, List<Attachment> attachments) {

		this.context = context;
		this.attachments = attachments;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return attachments.size();
	}

	@Override
	public Object getItem(int position) {
		return attachments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AttachmentsViewHolder holder = null;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.list_item_attachments_item, null);
			holder = new AttachmentsViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {

			holder =(AttachmentsViewHolder)convertView.getTag();
		}
		
		Attachment attachment = attachments.get(position);
		// FilenameUtils.getExtension returns the text after the last dot, or an empty string when
		// there is none: "Report.PDF" gives "PDF", which the case-insensitive checks below match
		// to the pdf icon, while "backup.tar.gz" gives "gz" and falls through to the unknown icon.
		String extension = FilenameUtils.getExtension(attachment.getFileName());
		
		if (extension.equalsIgnoreCase("pdf")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.pdf);

		}
		else if (extension.equalsIgnoreCase("zip")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.zip);

		}
		else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.word);

		}
		else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.ppt);
		}
		else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.excel);

		}
		else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") 
				|| extension.equalsIgnoreCase("jpeg")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.image);

		}
		else if (extension.equalsIgnoreCase("mp4")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.movie);

		}
		else if (extension.equalsIgnoreCase("mp3")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.voice);
		}
		else if (extension.equalsIgnoreCase("htm")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.document_icons_doc_htm);
		}
		else if (extension.equalsIgnoreCase("html")) {

			holder.getAttachmentImageView().setImageResource(R.drawable.document_icons_doc_html);
		}
		else {

			holder.getAttachmentImageView().setImageResource(R.drawable.unknown);
		}
		
		// TextUtils.isEmpty is true for null as well as "", so a missing description falls back to
		// the file name.
		if (!TextUtils.isEmpty(attachment.getDescription())) {

			holder.getAttachmentNameTextView().setText(attachment.getDescription());
		}
		else {

			holder.getAttachmentNameTextView().setText(attachment.getFileName());
		}

		// A createdAt of 0 means no date and hides the "Added by" line; any other value is taken
		// as seconds and scaled to milliseconds for Calendar.
		if (attachment.getCreatedAt() != 0L) {

			long createdAtMilliseconds = attachment.getCreatedAt() * 1000L;
			// Calendar.getInstance uses the device's default time zone, so the same timestamp can
			// show a different day in another zone; Calendar.MONTH is zero-based, with January as
			// 0.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(createdAtMilliseconds);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
	        String createdDate = WBMonth.valueOf(month).getMonth().toUpperCase() + " " + day;
	        
	        holder.getAttachmentSinceTextView().setVisibility(View.VISIBLE);
	        holder.getAttachmentSinceTextView().setText("Added by " + attachment.getOwnerName() + " on " + createdDate);
		}
		else {

			holder.getAttachmentSinceTextView().setVisibility(View.GONE);
		}

		return convertView;
	}

}

/*
 * Opens AttachmentViewActivity for the row the user taps. It passes the activity's mIndex value
 * and the tapped attachment's path and file name as intent extras.
 */
package com.brilalor.android.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brilalor.android.app.model.Attachment;

class AttachmentClickListener implements AdapterView.OnItemClickListener {
    private final AttachmentsActivity activity;

    AttachmentClickListener(AttachmentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, AttachmentViewActivity.class);
        intent.putExtra("from_index", activity.mIndex);
        // position indexes attachmentList directly, which holds because populateViews builds the
        // adapter from that same list in the same order.
        intent.putExtra("attachment_url", ((Attachment) activity.attachmentList.get(position)).getPath());
        intent.putExtra("attachment_name", ((Attachment) activity.attachmentList.get(position)).getFileName());
        activity.startActivity(intent);
    }
}

/*
 * Shows a list of attachments, taken from the launching intent, under a toolbar. onCreate runs in
 * a fixed order: toolbar, view lookup, intent parsing, then adapter binding. fetchIntentContent
 * can hide the attach-file text that initViews finds, and populateViews needs the final
 * attachmentList. Taps on rows go to AttachmentClickListener, which reads attachmentList by
 * position. On back, RESULT_OK is set only when mAttachmentListUpdated is true.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.adapter.AttachmentsAdapter;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.comparator.AttachmentsComparator;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttachmentsActivity extends WBSuperActivity implements View.OnClickListener {

    public static final String KEY_ATTACHMENT_MODEL = "attachment_model";
    public static final String KEY_ATTACHMENT_MODEL_LIST = "attachment_file_list";

    private WBTextView mAttachFileText;

    private AttachmentsAdapter attachmentsAdapter;
    private ListView listView;

    private boolean mAttachmentListUpdated;
    private String mMode;
    /**
     * Package-private so AttachmentClickListener can read rows by position. fetchIntentContent
     * starts it as an empty list and replaces it only with a non-null extra, so it is never null
     * once onCreate has run.
     */
    List<Attachment> attachmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addToContainer(R.layout.activity_attachments);

        BrilaLorApplication.sendScreenTracker("Attachment List");

        setUpToolbar();
        initViews();
        fetchIntentContent();
        populateViews();
    }

    private void populateViews() {
        attachmentsAdapter = new AttachmentsAdapter(this, attachmentList);
        listView.setAdapter(attachmentsAdapter);
        listView.setOnItemClickListener(new AttachmentClickListener(this));
    }

    private void initViews() {
        mAttachFileText = (WBTextView) findViewById(R.id.attach_file_text);
        mAttachFileText.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view_attachments);
    }

    /**
     * Builds attachmentList from the intent extras. Outside a meeting launch, the mode extra
     * chooses the handling: update_mode sorts with AttachmentsComparator, and create_mode keeps
     * the intent's order. A null or empty list extra leaves the empty default, and any other mode
     * value also leaves the list empty. From a meeting, a single attachment extra takes priority
     * over a list, and either one hides the attach-file text.
     */
    private void fetchIntentContent() {

        attachmentList = new ArrayList<>();
        Attachment attachment = null;
        ArrayList<Attachment> attachmentArrayList = null;
        boolean launchFromMeeting = false;

        if (getIntent() != null) {
            launchFromMeeting = getIntent().getBooleanExtra("launch_from_meeting", false);
            attachment = (Attachment) getIntent().getSerializableExtra(KEY_ATTACHMENT_MODEL);
            attachmentArrayList = (ArrayList<Attachment>) getIntent().getSerializableExtra(KEY_ATTACHMENT_MODEL_LIST);
            mMode = getIntent().getStringExtra("mode");
        }
        if (!launchFromMeeting) {
            // A launch without launch_from_meeting must supply the mode extra, because its value
            // is compared here.
            if (mMode.equals("update_mode")) {
                {
                    if (attachmentArrayList != null && attachmentArrayList.size() > 0) {
                        attachmentList = attachmentArrayList;
                    }
                    // The sort runs on whichever list was chosen, including the empty default. For
                    // example, update_mode with a three-item list reorders those three items in
                    // place.
                    Collections.sort(attachmentList, new AttachmentsComparator());
                }
            } else if (mMode.equals("create_mode")) {
                if (attachmentArrayList != null && attachmentArrayList.size() > 0) {
                    attachmentList = attachmentArrayList;
                }
            }
        } else {
            // The list extra is used only when no single attachment was passed. If neither is
            // present, the attach-file text stays visible and the list stays empty.
            if (attachment != null) {
                mAttachFileText.setVisibility(View.GONE);
                if (attachment != null) {
                    attachmentList.add(attachment);
                }
            } else if (attachmentArrayList != null) {
                mAttachFileText.setVisibility(View.GONE);
                attachmentList = attachmentArrayList;
            }
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_attachments));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Only the attach-file text is registered with this listener; clicking it shows a short toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attach_file_text: {
                showToast("Attach file text got clicked", Toast.LENGTH_SHORT);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // The result must be set before super.onBackPressed so the caller receives it when the
        // activity finishes.
        if (mAttachmentListUpdated) {
            setResult(Activity.RESULT_OK);
        }

        super.onBackPressed();

    }
}

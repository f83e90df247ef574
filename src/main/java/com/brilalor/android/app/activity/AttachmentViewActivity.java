/*
 * Opens one attachment from the intent extras. onCreate reads the extras and makes a relative url
 * absolute, sets the toolbar title from the name, then picks a path by file extension. Image
 * extensions are drawn into the layout's NetworkImageView through the shared Volley queue. Every
 * other extension goes out as an ACTION_VIEW intent, and the screen finishes.
 */
package com.brilalor.android.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.volleyloader.CustomVolleyRequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.util.AppConstants;
import com.zenry.android.app.R;

import org.apache.commons.io.FilenameUtils;

/**
 * Shows one attachment given by the "attachment_url" and "attachment_name" extras. Images are
 * loaded into the screen; any other file is handed to an app that can view it, and this screen
 * closes.
 */
public class AttachmentViewActivity extends WBSuperActivity {

    private String mAttachmentUrl;
    private String mAttachmentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToContainer(R.layout.activity_attachment_view);
        // Must run before setUpToolbar and showAttachment, which both read the fields it fills.
        fetchIntentContent();
        setUpToolbar();
        showAttachment();
    }

    private void fetchIntentContent() {
        if (getIntent() != null) {
            mAttachmentUrl = getIntent().getStringExtra("attachment_url");
            mAttachmentName = getIntent().getStringExtra("attachment_name");
        }
        // Relative paths are resolved against the main server URL, as the list rows do.
        if (!TextUtils.isEmpty(mAttachmentUrl) && !mAttachmentUrl.contains("http")) {
            // Any url containing "http" anywhere counts as absolute; "files/a.pdf" becomes
            // URL_MAIN followed by "files/a.pdf".
            mAttachmentUrl = AppConstants.URL_MAIN + mAttachmentUrl;
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(!TextUtils.isEmpty(mAttachmentName) ? mAttachmentName : getString(R.string.title_attachments));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));
    }

    private void showAttachment() {
        // The extension comes from the name, or from the url when no name was passed.
        String extn = FilenameUtils.getExtension(!TextUtils.isEmpty(mAttachmentName) ? mAttachmentName : mAttachmentUrl);
        // getExtension gives "" for a name without a dot, so such files are never treated as
        // images and go to openFile.
        if (isImage(extn)) {
            NetworkImageView imageView = (NetworkImageView) findViewById(R.id.attachment_image);
            CustomVolleyRequestQueue.getInstance(CoreApplication.getInstance().getAppContext()).setNetworkImage(mAttachmentUrl, imageView);
        } else {
            openFile(extn);
        }
    }

    private boolean isImage(String extn) {
        // Case is ignored, so "Photo.JPG" gives "JPG" and is shown here; image types not listed,
        // such as webp, go to openFile instead.
        return extn.equalsIgnoreCase("jpg") || extn.equalsIgnoreCase("jpeg") || extn.equalsIgnoreCase("png")
                || extn.equalsIgnoreCase("gif") || extn.equalsIgnoreCase("bmp");
    }

    private void openFile(String extn) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extn.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(mAttachmentUrl), mimeType != null ? mimeType : "*/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to view " + mAttachmentName, Toast.LENGTH_SHORT).show();
        }
        // finish() runs whether or not a viewer started, so for non-image files this screen never
        // stays open; the toast still shows after it closes.
        finish();
    }
}

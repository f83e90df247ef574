/*
 * Lists an action item's attachments and lets the user add more from a camera photo, a camera
 * video or a file picker. The "mode" intent extra picks the behaviour. In "update_mode" the list
 * is fetched from the server through ActionItemController, and each new attachment is uploaded at
 * once through AttachmentController. In any other mode, attachments are kept in a list passed in
 * by the caller and handed back on back press. Both controllers report to one shared UICallback,
 * which routes results by the composite key's filter string. Every new file is staged in the app's
 * external files directory and checked against a running byte total before it is added.
 */
package com.brilalor.android.app.actionitem;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback;
import com.torvozo.corelibrary.core.network.UICallback_Stub;
import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.activity.AttachmentViewActivity;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;
import com.brilalor.android.app.common.WBSuperActivity;
import com.brilalor.android.app.controllers.WBDataFactory;
import com.brilalor.android.app.fragment.SettingsFragment;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.objectives.GenericViewHolder;
import com.brilalor.android.app.teamwork.ActionItemController;
import com.brilalor.android.app.util.ImageUtils;
import com.brilalor.android.app.widgets.WBDialog;
import com.brilalor.android.app.widgets.WBTextView;
import com.zenry.android.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * Acts as its own swipe-refresh listener, button click listener and list item click listener. The
 * adapter is created with this activity as its item click listener.
 */
public class AIAttachmentsActivity extends WBSuperActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerAdapter.ItemClickListener {

    /**
     * In local mode this holds the attachments passed in by the caller plus those added here, and
     * it is returned to the caller on back press. onCreate casts each entry to Attachment, so it
     * must only hold Attachment objects.
     */
    private ArrayList<WBBaseEntry> mLocalAttachmentList;
    private LinearLayoutManager mLayoutManager;
    private AttachmentController mAttachmentController;

    RecyclerView mRecyclerView;
    RecyclerAdapter mRecyclerAdapter;
    WBTextView mEmptyListMessage;
    private WBTextView mAddAttachment;
    String mActionItemId;
    private String mMode;
    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private static final String TAG = SettingsFragment.class.getSimpleName();
    private Bitmap profileImageBitmap;
    UICallback mUiCallback;
    ActionItemController mActionItemController;


    /**
     * Updated only when the server returns a non-empty list. An empty result leaves the previous
     * count in place.
     */
    int mAttachmentCount;
    /**
     * Set after a successful upload. It makes onBackPressed return the count instead of the local
     * list.
     */
    boolean mAttachmentUpdated;
    /**
     * Running sum in bytes of the attachments accepted so far. isFileSizeWithinRange compares it
     * against the 20,000,000-byte limit.
     */
    long mTotalAttachmentSize = 0;
    private boolean isFromUriToApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initViews looks up its views.
        addToContainer(R.layout.activity_ai_attachment);
        // Must run before the mode check below, because mMode is only set from the intent here.
        fetchIntentContent();
        initViews();
        setUpToolbar();

        boolean isForUriToAppNotification = false;
        if (getIntent() != null) {
            isForUriToAppNotification = getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
        }


        // The intent must supply a "mode" extra, since mMode is dereferenced here. Any value other
        // than "update_mode" selects local mode.
        if (mMode.equals("update_mode")) {
            if (isForUriToAppNotification) {
                // The notification flag is passed straight through as the shouldRefresh argument
                // of makeRequest.
                fetchAttachments(true);
            } else {
                fetchAttachments(false);
            }

        } else {
            // In local mode with no list passed in, an empty list is created so that addAttachment
            // can append to it.
            if (mLocalAttachmentList == null) {
                mLocalAttachmentList = new ArrayList<>();
            } else {
                // Seeds the byte total from the passed-in attachments, so the limit covers them
                // too. For example, passed-in files of 8,000,000 and 9,000,000 bytes leave
                // 3,000,000 bytes for new files.
                for (int i = 0; i < mLocalAttachmentList.size(); i++) {
                    Attachment attachment = (Attachment) mLocalAttachmentList.get(i);
                    mTotalAttachmentSize += attachment.getFileSize();
                }

                refreshLocalData();
            }

            // Local mode has nothing to fetch from the server, so pull-to-refresh is turned off.
            mSwipeToRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Configures the shared ActionItemController with the action item id and key, then starts the
     * request on the UI thread. The result comes back through mUiCallback. On success with the
     * "tw_attachments" filter, updateAttachments reads the list back from this same controller, so
     * the controller field must stay set.
     */
    final void fetchAttachments(final boolean shouldRefresh) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActionItemController = (ActionItemController) WBDataFactory.getController(WBDataFactory.EntryType.ACTION_ITEM);
                // The callback compares getFilter() against the same "tw_attachments" string to
                // route both success and failure.
                CompositeKey compositeKey = new CompositeKey("action_item", "tw_attachments");
                HashMap<String, Object> params = new HashMap<>();
                params.put("ai_id", mActionItemId);
                mActionItemController.setParams(params);
                mActionItemController.setCompositeKey(compositeKey);
                // The callback is built lazily, once. The same instance is then given to both
                // controllers.
                if (mUiCallback == null) {
                    getUICallbackStub();
                }
                mActionItemController.setUICallBack(mUiCallback);
                mActionItemController.makeRequest(shouldRefresh);
            }
        });
    }

    /**
     * Shows the local list or the empty message. The adapter is created on first use and reused
     * after that. Each call hands the whole list to the adapter again.
     */
    private void refreshLocalData() {
        if (mLocalAttachmentList != null && mLocalAttachmentList.size() > 0) {
            mEmptyListMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new RecyclerAdapter(this, this);
                mRecyclerView.setAdapter(mRecyclerAdapter);
            }
            mRecyclerAdapter.setItems(mLocalAttachmentList);
            mRecyclerAdapter.notifyDataSetChanged();
        } else {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setUpToolbar() {
        enableToolBar();
        setToolbarTitleText(getString(R.string.title_attachments));
        setToolbarColor(ContextCompat.getColor(BrilaLorApplication.getContext(), R.color.header_background));
        setToolbarTitleTextColor(Color.parseColor("#ffffff"));

    }

    private void initViews() {
        mSwipeToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(CoreApplication.getInstance().getAppContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mEmptyListMessage = (WBTextView) findViewById(R.id.emptyListMessage);
        mAddAttachment = (WBTextView) findViewById(R.id.addAttachment);
        mAddAttachment.setOnClickListener(this);

    }

    private void addAttachment(Attachment attachment) {
        // Hides the keyboard before any dialog or progress bar appears.
        AppUtil.hideKeyboard(mRecyclerView);
        // In update mode the attachment is uploaded as a one-element "attachment_list". When it
        // completes, the callback sees "send_attachment" and fetches the list again, so the new
        // item only appears after that fetch.
        if (mMode.equals("update_mode")) {
            mAttachmentController = (AttachmentController) WBDataFactory.getController(WBDataFactory.EntryType.ATTACHMENT);
            CompositeKey compositeKey = new CompositeKey("type_ai", "send_attachment");
            HashMap<String, Object> params = new HashMap<>();
            ArrayList<Attachment> attachmentList = new ArrayList<>();
            attachmentList.add(attachment);
            params.put("ai_id", mActionItemId);
            params.put("attachment_list", attachmentList);
            mAttachmentController.setParams(params);
            mAttachmentController.setCompositeKey(compositeKey);
            if (mUiCallback == null) {
                getUICallbackStub();
            }
            mAttachmentController.setUICallBack(mUiCallback);
            mAttachmentController.makeRequest(true);
        } else {
            // The row type must be set here, because onClick ignores any entry whose row type is
            // not AI_ATTACHMENT.
            attachment.setRowType(WBBaseEntry.RowType.AI_ATTACHMENT.ordinal());
            mLocalAttachmentList.add(attachment);
            refreshLocalData();
        }
    }



    private void fetchIntentContent() {
        if (getIntent() != null) {
            mActionItemId = getIntent().getStringExtra("action_item_id");
            mMode = getIntent().getStringExtra("mode");
            // This is an unchecked cast, and the value can be null when the caller sends no list.
            // onCreate replaces null with an empty list in local mode.
            mLocalAttachmentList = (ArrayList<WBBaseEntry>) getIntent().getSerializableExtra("local_attachment_list");
            isFromUriToApp = getIntent().getBooleanExtra("is_for_uri_to_app_notification", false);
        }
    }


    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once. Progress for the request is shown instead by
        // operationStarted as a non-cancellable bar.
        mSwipeToRefreshLayout.setRefreshing(false);
        fetchAttachments(true);

    }

    /**
     * Builds the single callback used by both controllers. Each branch tells requests apart only
     * by the filter of the CompositeKey passed back as the result object.
     */
    final void getUICallbackStub() {
        mUiCallback = new UICallback_Stub() {

            @Override
            public void operationStarted() {
                showProgressBarNonCancellable("");
            }

            @Override
            public void operationCompleted(Object object) {
                hideProgressBar();
                final CompositeKey compositeKey = (CompositeKey) object;
                final String key = compositeKey.getFilter();
                if ("tw_attachments".equals(key)) {
                    updateAttachments();
                }else if("send_attachment".equals(key)) {
                    // After an upload succeeds, the running total restarts from zero for the next
                    // attachment.
                    mAttachmentUpdated = true;
                    mTotalAttachmentSize = 0;
                    // Deletes every file directly inside the app's external files directory,
                    // including the copy just uploaded. File.delete leaves non-empty
                    // subdirectories in place.
                    File[] files = getExternalFilesDir(null).listFiles();
                    for(File file : files) {
                        file.delete();
                    }
                    // Fetches the list again with shouldRefresh set to true, so the newly uploaded
                    // item can appear.
                    fetchAttachments(true);
                }
            }

            @Override
            public void operationUnauthorized() {
                logoutUser();
            }

            @Override
            public void operationFailed(final OperationError error, final Object object) {
                // For network errors a connectivity dialog is shown whatever the request was. The
                // adapter is also re-notified for the two sub-item keys listed below.
                if (AppUtil.isThisNetworkError(error)) {
                    AIAttachmentsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final CompositeKey compositeKey = (CompositeKey) object;
                            final String key = compositeKey.getFilter();
                            if ("update_sub_ai".equals(key) || "delete_sub_ai".equals(key)) {
                                mRecyclerAdapter.notifyDataSetChanged();
                            }
                            WBDialog dialog = new WBDialog(AIAttachmentsActivity.this);
                            dialog.setTitle(R.string.app_name)
                                    .setMessage(R.string.text_message_check_internet)
                                    .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    });
                } else {
                    // Other errors are only handled when the result object is a CompositeKey. For
                    // any other object, only the progress bar is hidden.
                    if (object instanceof CompositeKey) {
                        final CompositeKey compositeKey = (CompositeKey) object;
                        final String key = compositeKey.getFilter();
                        if ("tw_attachments".equals(key)) {
                            AIAttachmentsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    WBDialog wbDialog = new WBDialog(AIAttachmentsActivity.this);
                                    wbDialog.setTitle(R.string.app_name)
                                            .setMessage(R.string.fetch_attachments_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                    // Shows the empty state only if nothing was loaded before, so
                                    // a failed refresh keeps an already visible list.
                                    updateNoAttachments();
                                }
                            });
                        }else if("send_attachment".equals(key)) {
                            AIAttachmentsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After a failed upload the total drops to zero, discarding
                                    // the size that isFileSizeWithinRange added for this file.
                                    mTotalAttachmentSize = 0;
                                    WBDialog wbDialog = new WBDialog(AIAttachmentsActivity.this);
                                    wbDialog.setTitle(R.string.app_name)
                                            .setMessage(R.string.attachment_add_error)
                                            .setOnOkClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    wbDialog.show();
                                }
                            });
                        }
                    }
                }

                // Runs for every failure, including the network branch that hands its dialog to
                // the UI thread.
                hideProgressBar();
            }

        };
    }

    /**
     * Switches to the empty message only when the adapter is missing or holds no items.
     */
    final void updateNoAttachments() {
        if (mRecyclerAdapter == null || mRecyclerAdapter.getItemCount() == 0) {
            mEmptyListMessage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the attachments from the ActionItemController that fetchAttachments configured. If
     * that controller is not set yet, nothing changes. An empty result shows the empty message but
     * keeps the old mAttachmentCount.
     */
    final void updateAttachments() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActionItemController != null) {
                    ArrayList<WBBaseEntry> attachmentList = mActionItemController.getAttachmentList();
                    if (attachmentList != null && attachmentList.size() > 0) {
                        mAttachmentCount = attachmentList.size();
                        mEmptyListMessage.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (mRecyclerAdapter == null) {
                            mRecyclerAdapter = new RecyclerAdapter(AIAttachmentsActivity.this, AIAttachmentsActivity.this);
                            mRecyclerView.setAdapter(mRecyclerAdapter);
                        }
                        mRecyclerAdapter.setItems(attachmentList);
                        mRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        mEmptyListMessage.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(GenericViewHolder viewHolder, WBBaseEntry entry, int position, View view) {
        // Only rows marked AI_ATTACHMENT respond to a click.
        if (entry.getRowType() == WBBaseEntry.RowType.AI_ATTACHMENT.ordinal()) {
            Attachment attachment = (Attachment) entry;
            // In update mode the attachment lives on the server, so its stored path and file name
            // are passed to the viewer activity.
            if (mMode.equals("update_mode")) {
                Intent intent = new Intent(AIAttachmentsActivity.this, AttachmentViewActivity.class);
                intent.putExtra("from_index", mIndex);
                intent.putExtra("hide_navigation_drawer", true);
                intent.putExtra("attachment_url", attachment.getPath());
                intent.putExtra("attachment_name", attachment.getFileName());
                startActivity(intent);
            } else {
                // In local mode the staged file is opened through a FileProvider content URI. The
                // read-permission flag lets the outside viewer app open the URI.
                String fileName = attachment.getImageLocalFileName();
                File file = attachment.getFile();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uriForFile = FileProvider.getUriForFile(this, "com.zenry.android.app.provider", file);
                setDataAndType(intent, fileName, uriForFile);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No application found to view " + fileName, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Picks a MIME type by substring checks in a fixed order, and the first match wins. For
     * example, "notes.docx" already matches ".doc" and gets application/msword. "a.pdf.txt"
     * contains ".pdf", so it gets application/pdf before the ".txt" branch is reached. "clip.mpeg"
     * reaches the video branch.
     */
    private void setDataAndType(Intent intent, String fileName, Uri uriForFile) {
        if (fileName.toString().contains(".doc") || fileName.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(uriForFile, "application/msword");
        } else if (fileName.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uriForFile, "application/pdf");
        } else if (fileName.toString().contains(".ppt") || fileName.toString().contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(uriForFile, "application/vnd.ms-powerpoint");
        } else if (fileName.toString().contains(".xls") || fileName.toString().contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uriForFile, "application/vnd.ms-excel");
        } else if (fileName.toString().contains(".zip") || fileName.toString().contains(".rar")) {
            // ZIP or RAR archive
            intent.setDataAndType(uriForFile, fileName.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
        } else if (fileName.toString().contains(".rtf")) {
            // RTF file
            intent.setDataAndType(uriForFile, "application/rtf");
        } else if (fileName.toString().contains(".wav") || fileName.toString().contains(".mp3")) {
            // WAV or MP3 audio file
            intent.setDataAndType(uriForFile, "audio/x-wav");
        } else if (fileName.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(uriForFile, "image/gif");
        } else if (fileName.toString().contains(".jpg") || fileName.toString().contains(".jpeg") || fileName.toString().contains(".png")) {
            // JPG or PNG file
            intent.setDataAndType(uriForFile, "image/jpeg");
        } else if (fileName.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(uriForFile, "text/plain");
        } else if (fileName.toString().contains(".3gp") || fileName.toString().contains(".mpg") ||
                fileName.toString().contains(".mpeg") || fileName.toString().contains(".mpe") || fileName.toString().contains(".mp4") || fileName.toString().contains(".avi")) {
            // Video files
            intent.setDataAndType(uriForFile, "video/*");
        } else {
            // A wildcard type lets the system offer any app when no extension matched.
            intent.setDataAndType(uriForFile, "*/*");
        }
    }


    /**
     * Handles three request codes. 1002 is a camera photo, 1003 is a camera video and 1001 is a
     * picked file. Both camera cases find their output again through mFileName, which was set just
     * before the capture was launched.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                // The camera wrote the photo to the EXTRA_OUTPUT URI built from this same
                // directory and mFileName.
                String attachmentPath = getExternalFilesDir(null).toString();
                File file = new File(attachmentPath + "/" + mFileName);
                Uri uri = FileProvider.getUriForFile(BrilaLorApplication.getContext(), "com.zenry.android.app.provider", file);
                try {
                    // The capture is read back scaled and rotated, then written over the same file
                    // as PNG. PNG is lossless, so the quality of 100 has no effect. If decoding
                    // fails, the capture is kept as it is and still checked below. If writing
                    // fails, the partly written file is deleted.
                    Bitmap bitmap = ImageUtils.handleSamplingAndRotationBitmap(BrilaLorApplication.getContext(), uri);
                    FileOutputStream out = null;
                    boolean written = false;
                    try {
                        out = new FileOutputStream(file.getAbsoluteFile());
                        written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            written = false;
                            e.printStackTrace();
                        }
                    }
                    if (!written) file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A missing file means the capture was cancelled, never written or not rewritten;
                // nothing is added and no message is shown.
                if (file.exists()) {
                    long fileSize = file.length();
                    // isFileSizeWithinRange also adds the size to the running total when it
                    // returns true, so it is called once per accepted file.
                    if (isFileSizeWithinRange(fileSize)) {
                        Attachment attachment = new Attachment();
                        attachment.setFileName(mFileName);
                        attachment.setImageLocalFilePath(attachmentPath + "/" + mFileName);
                        attachment.setImageLocalFileName(mFileName);
                        attachment.setFile(file);
                        attachment.setFileSize(fileSize);
                        addAttachment(attachment);
                    } else {
                        showFileSizeOverflowWarning();
                    }
                }

            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                String attachmentPath = getExternalFilesDir(null).toString();
                // Videos are only checked for existence and size. They are never re-encoded.
                File file = new File(attachmentPath + "/" + mFileName);
                if (file.exists()) {
                    long fileSize = file.length();
                    if (isFileSizeWithinRange(fileSize)) {
                        Attachment attachment = new Attachment();
                        attachment.setFileName(mFileName);
                        attachment.setImageLocalFilePath(attachmentPath + "/" + mFileName);
                        attachment.setImageLocalFileName(mFileName);
                        attachment.setFile(file);
                        attachment.setFileSize(fileSize);
                        addAttachment(attachment);
                    } else {
                        showFileSizeOverflowWarning();
                    }
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                try {
                    String fileName;
                    // When the resolver reports no MIME type, the name comes from a resolved path,
                    // or from the last part of the URI string if no path is found. Otherwise the
                    // name is read from the DISPLAY_NAME column of the first cursor row.
                    if (getContentResolver().getType(data.getData()) == null) {
                        String path = ImageUtils.getPath(this, data.getData());
                        if (path == null) {
                            fileName = FilenameUtils.getName(data.getData().toString());
                        } else {
                            File file = new File(path);
                            fileName = file.getName();
                        }
                    } else {
                        Uri uri = data.getData();
                        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        fileName = returnCursor.getString(nameIndex);
                        String size = Long.toString(returnCursor.getLong(sizeIndex));
                        returnCursor.close();
                    }

                    // Strips any directory part from the name. For example, "docs/a.pdf" becomes
                    // "a.pdf".
                    fileName = FilenameUtils.getName(fileName);
                    String attachmentPath = getExternalFilesDir(null).toString();
                    File file = new File(attachmentPath + "/" + fileName);
                    // The target must sit directly inside the external files directory. Otherwise
                    // the IOException below ends handling, and nothing is copied or added.
                    if (!isDirectChild(new File(attachmentPath), file)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    // The size is measured on the local copy after copying, not taken from the
                    // cursor.
                    ImageUtils.copyFileStream(file, data.getData(), this);
                    long fileSize = file.length();

                    if (isFileSizeWithinRange(fileSize)) {
                        Attachment attachment = new Attachment();
                        attachment.setFileName(fileName);
                        attachment.setImageLocalFilePath(attachmentPath + "/" + fileName);
                        attachment.setImageLocalFileName(fileName);
                        attachment.setFile(file);
                        attachment.setFileSize(fileSize);
                        addAttachment(attachment);
                    } else {
                        showFileSizeOverflowWarning();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. For
     * example, with directory /d/files, the file /d/files/a.pdf gives true, while
     * /d/files/sub/a.pdf and /d/a.pdf give false.
     */
    private static boolean isDirectChild(File directory, File file) throws IOException {
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(directory.getCanonicalFile());
    }

    /**
     * Warns that adding the file would go over the total size limit. The file is not added.
     */
    private void showFileSizeOverflowWarning() {
        WBDialog dialog = new WBDialog(AIAttachmentsActivity.this);
        dialog.setTitle(R.string.app_name)
                .setMessage(R.string.text_message_file_size_overflow_error)
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Returns true and adds the size when the new total stays at or under 20 * 1000000 =
     * 20,000,000 bytes. For example, with 15,000,000 already counted, a 5,000,000-byte file gives
     * exactly 20,000,000 and is accepted. A 6,000,000-byte file gives 21,000,000, is rejected and
     * leaves the total unchanged.
     */
    private boolean isFileSizeWithinRange(long fileSize) {
        if (mTotalAttachmentSize + fileSize > 20 * 1000000) {
            return false;
        }else {
            mTotalAttachmentSize += fileSize;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        AppUtil.hideKeyboard(mRecyclerView);
        // After a successful upload the caller gets the last fetched count. Otherwise it gets the
        // local list back, as it was passed in or extended here.
        if (mAttachmentUpdated) {
            Intent attachmentIntent = new Intent();
            attachmentIntent.putExtra("attachment_count", mAttachmentCount);
            setResult(RESULT_OK, attachmentIntent);
        } else {
            Intent attachmentIntent = new Intent();
            attachmentIntent.putExtra("local_attachment_list", mLocalAttachmentList);
            setResult(RESULT_OK, attachmentIntent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addAttachment) {
            // The order of these options fixes the "which" values 0, 1 and 2 used in the switch
            // below.
            CharSequence[] items = new CharSequence[]{getString(R.string.text_option_camera_image),
                    getString(R.string.text_option_camera_video), getString(R.string.text_option_browse_files)};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.text_option_select))
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.M)
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // Recorded before the permission check, so
                                    // onRequestPermissionsResult can relaunch the capture the user
                                    // chose.
                                    mVideoSelected = false;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // On Android M and later, when the permission is not yet
                                        // granted, a request is in flight and this returns. The
                                        // capture then starts from onRequestPermissionsResult
                                        // instead.
                                        if (!checkAndRequestPermissions()) {
                                            return;
                                        }
                                    }
                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    String attachmentPath = getExternalFilesDir(null).toString();
                                    // A timestamped name keeps each capture separate. mFileName
                                    // keeps the name so onActivityResult can find the file.
                                    mFileName = "brilalor" + System.currentTimeMillis() + ".png";
                                    File image = new File(attachmentPath, mFileName);
                                    Uri uri = FileProvider.getUriForFile(BrilaLorApplication.getContext(), "com.zenry.android.app.provider", image);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    // Request code 1002 sends the result through the photo
                                    // re-encoding in onActivityResult.
                                    startActivityForResult(cameraIntent, 1002);
                                    break;
                                case 1:
                                    mVideoSelected = true;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (!checkAndRequestPermissions()) {
                                            return;
                                        }
                                    }
                                    cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    attachmentPath = getExternalFilesDir(null).toString();
                                    // Videos use the same naming scheme with ".mp4", and request
                                    // code 1003 skips re-encoding.
                                    mFileName = "brilalor" + System.currentTimeMillis() + ".mp4";
                                    image = new File(attachmentPath, mFileName);
                                    uri = FileProvider.getUriForFile(BrilaLorApplication.getContext(), "com.zenry.android.app.provider", image);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(cameraIntent, 1003);
                                    break;
                                case 2:
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    // Any type is accepted. CATEGORY_OPENABLE limits the choice to
                                    // content that the resolver can stream into the local copy.
                                    intent.setType("*/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                                    try {
                                        startActivityForResult(
                                                Intent.createChooser(intent, "Select a File to Upload"),
                                                1001);
                                    } catch (Exception ex) {
                                        // If the chooser cannot be started, the error is only
                                        // printed.
                                        System.out.println("browseClick :" + ex);
                                    }
                                    break;
                            }
                        }
                    });
            builder.show();
        }
    }

    /**
     * Tells the permission result handler which capture to relaunch once the camera is granted.
     */
    boolean mVideoSelected;
    /**
     * Name of the file the current camera capture writes into. It starts empty until a capture is
     * launched.
     */
    String mFileName = "";

    @RequiresApi(api = Build.VERSION_CODES.M)
    final boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 23 is how onRequestPermissionsResult recognises this answer.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 23;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // The camera entry starts as granted. A non-empty answer that leaves out the
                // camera therefore counts as granted. An empty grantResults array, as when the
                // request is interrupted, leaves everything as it was.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }

                    // Check for CAMERA
                    boolean cameraPermission = perms.get(Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED;

                    if (cameraPermission) {

                        // The capture is rebuilt with a fresh timestamped file name, in the same
                        // way as the dialog options.
                        String attachmentPath = getExternalFilesDir(null).toString();
                        Intent cameraIntent = null;
                        if (mVideoSelected) {
                            cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            mFileName = "brilalor" + System.currentTimeMillis() + ".mp4";
                            File video = new File(attachmentPath, mFileName);
                            Uri uri = FileProvider.getUriForFile(BrilaLorApplication.getContext(), "com.zenry.android.app.provider", video);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        } else {
                            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            mFileName = "brilalor" + System.currentTimeMillis() + ".png";
                            File image = new File(attachmentPath, mFileName);
                            Uri uri = FileProvider.getUriForFile(BrilaLorApplication.getContext(), "com.zenry.android.app.provider", image);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        }
                        // Videos must not go through the image re-encoding of request 1002
                        startActivityForResult(cameraIntent, mVideoSelected ? 1003 : 1002);
                    } else {
                        String info = "";
                        String pInfo = "";
                        if (!cameraPermission) {
                            info = "Camera Permission required for this app";
                            pInfo = "Go to settings and enable camera permissions";
                        }

                        // When the system says a rationale should be shown, a dialog offers to ask
                        // again. Otherwise a toast points the user to the settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showDialogOK(info, new DialogInterface.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.M)
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Asks for the permission again. A grant comes back
                                                    // through this same handler and starts the capture.
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            Toast.makeText(this, pInfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }

    }

    /**
     * The same listener serves both buttons and switches on "which". The dialog cannot be
     * cancelled, so the user must pick one of the two buttons.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
}

/*
 * Uploads one or more attachment files as a multipart POST, either to an action item or as an
 * image on a shared board, with the key's filter choosing the target. The inherited request
 * machinery asks getUrl, getRequestType, getPostBody and getByteData for each part of the request,
 * and each method switches on the same two filters. Form fields and the attachment list are read
 * from mPageParams, so the caller must fill those before the request is made. An attachment that
 * cannot be read is turned into a Volley error, not a crash, by makeRequest.
 */
package com.brilalor.android.app.actionitem;

import android.text.TextUtils;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.DataController;
import com.torvozo.corelibrary.core.network.NetworkResponse;
import com.torvozo.corelibrary.core.network.VolleyMultipartRequest;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.brilalor.android.app.WBJsonMultiPartDataController;
import com.brilalor.android.app.model.Attachment;
import com.brilalor.android.app.util.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class AttachmentController extends WBJsonMultiPartDataController {


    /**
     * mPageParams keys: the action item id sent as "act_id", and the ArrayList<Attachment> that
     * getByteData turns into file parts.
     */
    public static final String KEY_AI_ID = "ai_id";
    public static final String KEY_ATTACHMENT_LIST = "attachment_list";

    public static final String FILTER_SEND_ATTACHMENT = "send_attachment";
    public static final String KEY_BYTE_DATA = "byte_data";
    public static final String TYPE_ACTION_ITEM = "type_ai";
    /**
     * Upload endpoint for FILTER_SEND_ATTACHMENT, built on AppConstants.URL_MAIN.
     */
    private String URL_SEND_ATTACHMENT = AppConstants.URL_MAIN + "/wb/api/v2/activity/uploadfile";

    /**
     * mPageParams keys for the board image upload; getPostBody also reuses the last two as the
     * form field names.
     */
    public static final String KEY_ITEM_ID = "item_id";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_COLUMN_ID = "column_id";

    public static final String FILTER_VISUAL_BOARD_ADD_IMAGE = "add_image";
    /**
     * Upload endpoint for FILTER_VISUAL_BOARD_ADD_IMAGE, built on AppConstants.URL_MAIN.
     */
    private String URL_VISUAL_BOARD_ADD_IMAGE = AppConstants.URL_MAIN + "/wb/api/v2/sharedBoard/save_free_text_image";


    @Override
    public boolean handleData(NetworkResponse response) {
        super.handleData(response);
        CompositeKey key = (CompositeKey) response.getResponseId();
        String jResponse = response.getResponse();
        // Both filters hand the raw response string to the same parser, and the method returns
        // true for every filter, including unknown ones.
        if (FILTER_SEND_ATTACHMENT.equals(key.getFilter())) {
            parseAICreated(jResponse);
        }  else if (FILTER_VISUAL_BOARD_ADD_IMAGE.equals(key.getFilter())) {
            parseAICreated(jResponse);
        }
        return true;
    }

    @Override
    public void makeRequest(boolean bypassCache) {
        try {
            super.makeRequest(bypassCache);
        } catch (RuntimeException e) {
            // An attachment that could not be read fails the request through the error listener.
            if (!(e.getCause() instanceof IOException)) {
                throw e;
            }
            // FileNotFoundException is an IOException, so both wrapped failures from getByteData
            // reach this line, while any other RuntimeException is rethrown unchanged above.
            mErrorListener.onErrorResponse(new VolleyError(e.getMessage(), e));
        }
    }

    // ==========================================
    // Request Params & Others
    // ==========================================

    @Override
    public Map<String, VolleyMultipartRequest.DataPart> getByteData(CompositeKey key) {
        // With a null key or any other filter the result is an empty map, so no file parts are
        // sent.
        Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
        if (key != null) {
            boolean isUrlAvailable = FILTER_SEND_ATTACHMENT.equals(key.getFilter()) || FILTER_VISUAL_BOARD_ADD_IMAGE.equals(key.getFilter());
            if (isUrlAvailable) {
                //file put into Array List
                ArrayList<Attachment> attachments = (ArrayList<Attachment>) mPageParams.get(KEY_ATTACHMENT_LIST);
                for (int i = 0; i < attachments.size(); i++) {
                    Attachment attachment = attachments.get(i);
                    VolleyMultipartRequest.DataPart dataPart = new VolleyMultipartRequest.DataPart();
                    // The attachment upload expects the array-style field name "file[]", and the
                    // board image upload expects a single "file" field.
                    if (FILTER_SEND_ATTACHMENT.equals(key.getFilter()) ) {dataPart.setInputName("file[]");}
                    else {dataPart.setInputName("file");;}
                    dataPart.setFileName(attachment.getFileName());
                    try {
                        File file = attachment.getFile();
                        // Each file is read whole into memory. The finally block closes the stream
                        // even when the read throws.
                        FileInputStream inputStream = new FileInputStream(file);
                        try {
                            dataPart.setContent(IOUtils.toByteArray(inputStream));
                        } finally {
                            inputStream.close();
                        }
                    } catch (FileNotFoundException e) {
                        // a missing file fails the request instead of being sent without content
                        throw new RuntimeException("Attachment file not found: " + attachment.getFileName(), e);
                    } catch (IOException e) {
                        throw new RuntimeException("Attachment file could not be read: " + attachment.getFileName(), e);
                    }
                    // The index keeps the map keys distinct, so two attachments become "file[0]"
                    // and "file[1]". A part whose content could not be read is never added.
                    params.put("file[" + i + "]", dataPart);
                }
            }
        }
        return params;
    }

    @Override
    public String getUrl(CompositeKey key) {
        // An unknown filter or a null key gives an empty URL.
        String url = "";
        if (key != null) {
            if (FILTER_SEND_ATTACHMENT.equals(key.getFilter())) {
                url = URL_SEND_ATTACHMENT;
            } else if (FILTER_VISUAL_BOARD_ADD_IMAGE.equals(key.getFilter())) {
                url = URL_VISUAL_BOARD_ADD_IMAGE;
            }
        }
        return url;
    }

    @Override
    public int getRequestType(CompositeKey key) {
        // -1 marks "no method" for a null key or an unknown filter. Only the two upload filters
        // map to POST.
        int requestType = -1;
        if (key != null) {
            if (FILTER_SEND_ATTACHMENT.equals(key.getFilter()) || FILTER_VISUAL_BOARD_ADD_IMAGE.equals(key.getFilter())) {
                requestType = Request.Method.POST;
            }
        }
        return requestType;
    }

    @Override
    public Object getPostBody(CompositeKey key) {
        // Only these text fields go in the form; the file bytes come separately from getByteData.
        Map<String, String> params = new HashMap<>();

        if (key != null) {
            if (FILTER_SEND_ATTACHMENT.equals(key.getFilter())) {
                String aiId = (String) mPageParams.get(KEY_AI_ID);
                // The server-side name "act_id" differs from the mPageParams key KEY_AI_ID.
                params.put("act_id", aiId);
            } else if (FILTER_VISUAL_BOARD_ADD_IMAGE.equals(key.getFilter())) {
                String strDescription = (String) mPageParams.get(KEY_DESCRIPTION);
                String boardID = (String) mPageParams.get(KEY_COLUMN_ID);
                String itemId = (String) mPageParams.get(KEY_ITEM_ID);
                params.put(KEY_DESCRIPTION, strDescription);
                params.put(KEY_COLUMN_ID, boardID);
                // "id" is sent only for a non-empty item id. For example, a null or "" item id
                // leaves just description and column_id in the body.
                if (!TextUtils.isEmpty(itemId)) {
                    params.put("id", itemId);
                }
            }
        }
        return params;
    }

    @Override
    public DataController.REQUEST_TAG getRequestTag() {
        // Returns null, so these requests carry no tag from this class.
        return null;
    }

    // ==========================================
    // Private Methods
    // ==========================================
    private void parseAICreated(String jResponse) {
    }

}

package com.torvozo.corelibrary.core.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Map;

/**
 * POST with a multipart/form-data body: the text fields of getParams followed by the file parts
 * of getByteData. The raw response is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final String mBoundary = "volley-" + System.currentTimeMillis();
    private final Map<String, String> mHeaders;
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(String url, Map<String, String> headers,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mHeaders = headers;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + mBoundary;
    }

    /**
     * The file parts to send, keyed by a name unique in the map. A part's input name, when set, is
     * the form field name, so several parts may share one field such as "file[]".
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // A null value means the field is left out.
                    if (param.getValue() != null) {
                        writeText(out, TWO_HYPHENS + mBoundary + LINE_END
                                + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END
                                + LINE_END + param.getValue() + LINE_END);
                    }
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    String name = part.getInputName() != null ? part.getInputName() : entry.getKey();
                    String type = URLConnection.guessContentTypeFromName(part.getFileName());
                    writeText(out, TWO_HYPHENS + mBoundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                            + part.getFileName() + "\"" + LINE_END
                            + "Content-Type: " + (type != null ? type : "application/octet-stream") + LINE_END
                            + LINE_END);
                    // A part whose file could not be read goes out empty.
                    if (part.getContent() != null) {
                        out.write(part.getContent());
                    }
                    writeText(out, LINE_END);
                }
            }
            writeText(out, TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private void writeText(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes(getParamsEncoding());
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file part: the form field name, the file name sent to the server and the bytes.
     */
    public static class DataPart {
        private String mInputName;
        private String mFileName;
        private byte[] mContent;

        public String getInputName() {
            return mInputName;
        }

        public void setInputName(String inputName) {
            mInputName = inputName;
        }

        public String getFileName() {
            return mFileName;
        }

        public void setFileName(String fileName) {
            mFileName = fileName;
        }

        public byte[] getContent() {
            return mContent;
        }

        public void setContent(byte[] content) {
            mContent = content;
        }
    }
}

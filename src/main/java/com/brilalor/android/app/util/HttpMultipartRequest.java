package com.brilalor.android.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/*
 * HttpMultipartRequest.java
 * This Class is used for Multipart/Form-Data
 */
public class HttpMultipartRequest {
    String url = null;
    byte[] body = null;

    /**
     * Constructor initializes the class variables and writes the multi part
     * content to stream called body.
     *
     * @param url     - Service URL
     * @param params  - Form fields sent before the file
     * @param fileVar - Form field name of the file
     * @param fileUrl - File name
     * @param mimeTyp - ContentType
     * @param content - Attachment Byte array content
     * @throws IOException
     */
    public HttpMultipartRequest(String url, Map<String, String> params,
                                String fileVar, String fileUrl, String mimeTyp, byte[] content)
            throws IOException {
        this.url = url;
        // The same fixed boundary goes in the body and in the Content-Type header set in send.
        String boundary = getBoundaryString();
        String boundaryMsg = getBoundaryMessage(boundary, params, fileVar, fileUrl,
                mimeTyp);
        // The CRLF ends the file content, and the trailing "--" marks the last part.
        String boundaryEnd = "\r\n--" + boundary + "--\r\n";
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Header text uses the platform default charset; the file bytes are written unchanged.
        bos.write(boundaryMsg.getBytes());
        bos.write(content);
        bos.write(boundaryEnd.getBytes());
        // copy this to a globally available variable
        this.body = bos.toByteArray();
        bos.close();
    }

    /**
     * Builds the multipart header: the form fields followed by the file part header.
     */
    private static String getBoundaryMessage(String boundary, Map<String, String> params, String fileVar, String fileUrl, String mimeTyp) {
        // Each field ends with CRLF and the next delimiter, so the file part follows the last
        // field; with no params it follows the first delimiter.
        StringBuffer content = new StringBuffer("--");
        content.append(boundary).append("\r\n");
        // add parameters
        for (String param : params.keySet()) {
            String value = params.get(param);
            content.append("Content-Disposition: form-data; name=\"")
                    .append(param).append("\"\r\n\r\n").append(value).append("\r\n--")
                    .append(boundary).append("\r\n");
        }
        // content wrapper and content type
        content.append("Content-Disposition: form-data; name=\"")
                .append(fileVar).append("\"; filename=\"").append(fileUrl)
                .append("\"\r\n").append("Content-Type: ").append(mimeTyp)
                .append("\r\n\r\n");
        return content.toString();
    }

    // this method sends the data to the URL
    public byte[] send(String tokenSetUrl) {
        byte[] response = null;
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HttpURLConnection conn = null;
        try {
            // The body is built once, so send can post it again with another token.
            URL connectURL = new URL(url);
            conn = (HttpURLConnection) connectURL.openConnection();
            // Must match the boundary written into body, or the server cannot split the parts.
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + getBoundaryString());
            conn.setRequestProperty("Authorization", "Bearer " + tokenSetUrl);


            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();

            // read the response
            is = conn.getInputStream();
            int ch;

            while ((ch = is.read()) != -1) {
                baos.write(ch);
            }

            response = baos.toByteArray();

        } catch (Exception e) {
            // Any failure, including getInputStream throwing on a status of 400 or above, leaves
            // response null.
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (is != null)
                    is.close();
                if (conn != null)
                    conn.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return response;
    }

    // fixed multipart boundary
    private static String getBoundaryString() {
        // Fixed, not random, because the constructor and send each fetch it separately and must
        // agree.
        return "----------V2ymHFg03ehbqgZCaKO6jy";
    }
}

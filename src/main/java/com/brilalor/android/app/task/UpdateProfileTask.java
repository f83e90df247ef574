package com.brilalor.android.app.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.brilalor.android.app.BrilaLorApplication;
import com.brilalor.android.app.util.AppConstants;
import com.brilalor.android.app.util.HttpResult;
import com.brilalor.android.app.util.HttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves the user's profile. Without a new photo the fields go as a form POST; with one they go
 * in a multipart POST whose part "file" carries the photo saved under imageFileName in the app's
 * private files. The setters must be called before execute().
 */
public class UpdateProfileTask extends AsyncTask<Void, Void, Void> {

    private Fragment fragment;
    private Handler handler;
    private HttpResult httpResult;

    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String title;
    private String company;
    private int leaderId;
    private String imageFileName;

    public UpdateProfileTask(Fragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String authToken = BrilaLorApplication.getAppSharedPreferences().getString("auth_token", "");

        Map<String, String> postData = new HashMap<String, String>();
        postData.put("firstname", firstName);
        postData.put("lastname", lastName);
        postData.put("email", email);
        postData.put("password", password);
        postData.put("title", title);
        postData.put("company", company);
        postData.put("leader", leaderId + "");

        if (imageFileName != null) {
            File file = fragment.getActivity().getFileStreamPath(imageFileName);
            httpResult = HttpUtils.doHttpPost(AppConstants.URL_UPDATE_PROFILE, postData, file, imageFileName, authToken);
        } else {
            httpResult = HttpUtils.doHttpPost(AppConstants.URL_UPDATE_PROFILE, postData, authToken);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (httpResult != null) {
            if (httpResult.getResponseCode() == 200) {
                handler.sendEmptyMessage(512);
            } else if (httpResult.getResponseCode() == 400) {
                handler.sendEmptyMessage(513);
            } else if (httpResult.getResponseCode() == 401) {
                // The server ended the session: 205 logs out, as in the other tasks.
                handler.sendEmptyMessage(205);
            } else if (httpResult.getResponseCode() == 999) {
                handler.sendEmptyMessage(202);
            } else {
                handler.sendEmptyMessage(201);
            }
        } else {
            handler.sendEmptyMessage(201);
        }
        super.onPostExecute(aVoid);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setLeaderId(int leaderId) {
        this.leaderId = leaderId;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}

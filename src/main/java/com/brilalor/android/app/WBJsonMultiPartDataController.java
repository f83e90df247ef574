/*
 * Base for multipart upload controllers. It matches the JSON base but uses a 120-second timeout
 * with no retries and sets no Content-Type header here.
 */
package com.brilalor.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.JsonMultiPartDataController;
import com.android.volley.DefaultRetryPolicy;

import java.util.HashMap;

public abstract class WBJsonMultiPartDataController extends JsonMultiPartDataController {

    public WBJsonMultiPartDataController() {
        setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0));
    }

    @Override
    public HashMap<String, String> getHeaderParams(CompositeKey compositeKey) {
        HashMap<String, String> headerParams = new HashMap<>();
        Context appContext = CoreApplication.getInstance().getAppContext();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
        // The token comes from the same private preferences and key as in the JSON controller; if
        // it is absent, Authorization becomes "access " with an empty token.
        String accessToken = sharedPreferences.getString("auth_token", "");
        headerParams.put("Authorization", "access " + accessToken);
        headerParams.put("source", "Android");
        return headerParams;
    }
}

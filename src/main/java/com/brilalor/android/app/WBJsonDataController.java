/*
 * Base for JSON network controllers. It sets a 30-second timeout with no retries, and attaches a
 * JSON content type, an access-token Authorization header and a source header to every request.
 */
package com.brilalor.android.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.commons.CoreApplication;
import com.torvozo.corelibrary.core.network.JsonDataController;
import com.android.volley.DefaultRetryPolicy;

import java.util.HashMap;

public abstract class WBJsonDataController extends JsonDataController {

    public WBJsonDataController() {
        // DefaultRetryPolicy(30000, 0, 0) means a 30000 ms timeout, zero retries and no backoff
        // multiplier.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
    }

    @Override
    public HashMap<String, String> getHeaderParams(CompositeKey compositeKey) {
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        Context appContext = CoreApplication.getInstance().getAppContext();
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.brilalor.android.app.PREFERENCE_BRILALOR", Context.MODE_PRIVATE);
        // The token is read on each call, so a changed token applies to the next request; a
        // missing token yields the header "access ".
        String accessToken = sharedPreferences.getString("auth_token", "");
        headerParams.put("Authorization", "access " + accessToken);
        headerParams.put("source", "Android");
        return headerParams;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

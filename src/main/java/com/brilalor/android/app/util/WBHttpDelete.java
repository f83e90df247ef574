package com.brilalor.android.app.util;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A DELETE request that can carry a body (HttpDelete cannot), used for form-encoded DELETEs.
 */
public class WBHttpDelete extends HttpEntityEnclosingRequestBase {

    public WBHttpDelete(String uri) {
        super();
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }
}

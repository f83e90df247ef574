package com.torvozo.corelibrary.core.commons;

import java.io.Serializable;

/**
 * Names one request of a controller: the type of data and the filter that picks the URL, method,
 * body and parser. It travels as the response id, so it is Serializable like NetworkResponse.
 */
public class CompositeKey implements Serializable {

    static final long serialVersionUID = 42L;

    private String mType;
    private String mFilter;

    public CompositeKey(String type, String filter) {
        mType = type;
        mFilter = filter;
    }

    public String getFilter() {
        return mFilter;
    }
}

package com.torvozo.corelibrary.core.commons;

import java.io.Serializable;

/**
 * Base of every list entry: an object id, an image url and a row type. Entries are put into
 * Intent extras, so they are Serializable, and screens copy them with clone().
 */
public abstract class BaseEntry implements Serializable, Cloneable {

    static final long serialVersionUID = 42L;

    private String mObjectId;
    private String mImageUrl;

    public String getObjectId() {
        return mObjectId;
    }

    public void setObjectId(String objectId) {
        mObjectId = objectId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public abstract void setRowType(int type);

    public abstract int getRowType();

    /**
     * Shallow copy: fields that hold lists or other objects are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

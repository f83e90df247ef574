/*
 * Base class for the rows of a RecyclerView list. The adapter calls bind with the position, the
 * entry and a click listener, and each subclass fills its own views. It also carries an optional
 * activity and fragment passed in through the constructors. Edit and delete flags start false
 * until they are set.
 */
package com.brilalor.android.app.objectives;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvozo.corelibrary.view.SuperFragment;
import com.brilalor.android.app.common.RecyclerAdapter;
import com.brilalor.android.app.common.WBBaseEntry;

import java.util.List;

public abstract class GenericViewHolder extends RecyclerView.ViewHolder {

    protected SuperFragment mSuperFragment = null;
    public Activity mActivityContext = null;

    private boolean canEdit = false;
    private boolean canDelete = false;

    public GenericViewHolder(Activity activity, View view) {
        super(view);
        this.mActivityContext = activity;
    }

    public GenericViewHolder(Activity activity, View view, SuperFragment superFragment) {
        super(view);
        this.mActivityContext = activity;
        this.mSuperFragment = superFragment;
    }

    public GenericViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Empty by default, so a payload-only update changes nothing unless a subclass overrides it.
     */
    public void applyPayloadToItem(RecyclerView.ViewHolder holder, int position, List<Object> payloads) { }

    public abstract void bind(int position, WBBaseEntry entry, RecyclerAdapter.ItemClickListener itemClickListener);

    /**
     * Clears only the activity reference; the fragment reference stays, and getActivityContext
     * returns null afterwards.
     */
    public void destroy() {
        mActivityContext = null;
    }

    public Activity getActivityContext() {
        return mActivityContext;
    }

    public SuperFragment getSuperFragment() {
        return mSuperFragment;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}

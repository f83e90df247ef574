package com.brilalor.android.app.activity;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.torvozo.corelibrary.core.commons.CompositeKey;
import com.torvozo.corelibrary.core.network.OperationError;
import com.torvozo.corelibrary.core.network.UICallback_Stub;

/**
 * Lookup callback shared by both region requests. The CompositeKey filter says which region a
 * result belongs to.
 */
class ForgotPasswordActivity$6 extends UICallback_Stub {
    final ForgotPasswordActivity activity;

    ForgotPasswordActivity$6(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void operationStarted() {
    }

    @Override
    public void operationCompleted(Object object) {
        // Only the two known filters lead on to the region decision.
        String filter = ((CompositeKey) object).getFilter();
        if ("filter_look_up_us".equals(filter)) {
            activity.fetchRegion("US");
        } else if ("filter_look_up_eu".equals(filter)) {
            activity.fetchRegion("EU");
        }
    }

    @Override
    public void operationFailed(OperationError error, Object object) {
        // A network error takes priority over the lookup error, so at most one of the two dialogs
        // is shown.
        if (AppUtil.isThisNetworkError(error)) {
            activity.runOnUiThread(new ForgotPasswordActivity$6$1(this));
        } else if (object instanceof CompositeKey) {
            String filter = ((CompositeKey) object).getFilter();
            if ("filter_look_up_us".equals(filter) || "filter_look_up_eu".equals(filter)) {
                activity.runOnUiThread(new ForgotPasswordActivity$6$2(this));
            }
        }
        // Posted after either branch, and also when no dialog was shown, so the wait dialog is
        // closed after every failure.
        activity.runOnUiThread(new ForgotPasswordActivity$6$3(this));
    }
}

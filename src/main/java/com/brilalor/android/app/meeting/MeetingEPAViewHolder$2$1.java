package com.brilalor.android.app.meeting;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Continue button of the certificate dialog; it cancels the load the handler holds.
 */
class MeetingEPAViewHolder$2$1 implements DialogInterface.OnClickListener {
    final MeetingEPAViewHolder$2 parent;
    final SslErrorHandler handler;

    MeetingEPAViewHolder$2$1(MeetingEPAViewHolder$2 client, SslErrorHandler errorHandler) {
        this.parent = client;
        this.handler = errorHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
    }
}

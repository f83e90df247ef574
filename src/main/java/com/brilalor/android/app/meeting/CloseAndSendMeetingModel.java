/*
 * Holds the error, pop-up and success strings of a close-and-send meeting result, each set and
 * read through plain accessors with no checks.
 */
package com.brilalor.android.app.meeting;

import com.brilalor.android.app.common.WBBaseEntry;

public class CloseAndSendMeetingModel extends WBBaseEntry
{

    /**
     * All three fields stay null until their setters run.
     */
    private String error;
    private String popUp;
    private String success;

    public void setError(String error)
    {
        this.error = error;
    }

    public String getError()
    {
        return error;
    }

    public void setPopUp(String popUp)
    {
        this.popUp = popUp;
    }

    public String getPopUp()
    {
        return popUp;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSuccess() {
        return success;
    }
}

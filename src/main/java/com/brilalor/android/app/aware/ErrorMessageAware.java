package com.brilalor.android.app.aware;

import java.util.List;

/**
 * Receives the error messages a task parsed from a 400 response.
 */
public interface ErrorMessageAware {
    void setErrorMessages(List<String> errorMessages);
}

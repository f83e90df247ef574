/*
 * A Serializable error description split into client-side and server-side parts, plus the
 * originating VolleyError when one is stored.
 */
package com.torvozo.corelibrary.core.network;

import com.android.volley.VolleyError;

import java.io.Serializable;

public class OperationError implements Serializable {

	static final long serialVersionUID = 42L;
	/**
	 * A fresh instance reports ERROR_NO_ERROR and empty strings, so the getters return non-null
	 * values until a caller stores null.
	 */
	private OperationError.ERROR_CODES_CLIENT mErrorCodeClient = OperationError.ERROR_CODES_CLIENT.ERROR_NO_ERROR;
	private String mErrorMessageClient = "";

	private String mErrorCodeServer = "";
	private String mErrorMessageServer = "";
	private VolleyError volleyError;
	
	public VolleyError getVolleyError(){
		return volleyError;
	}
	
	public void setVolleyError( VolleyError vError){
		volleyError = vError;
	}

	public Exception getException() { return null; }
	public void setException(Exception exp) {  }

	public ERROR_CODES_CLIENT getErrorCodeFromClient() {
		return mErrorCodeClient;
	}

	public String getErrorMessageFromClient() {
		return mErrorMessageClient;
	}

	public void setErrorCodeFromClient(ERROR_CODES_CLIENT clientErrorCode) {
		mErrorCodeClient = clientErrorCode;
	}

	public void setErrorMessageFromClient(String errorMessage) {
		mErrorMessageClient = errorMessage;
	}

	public String getErrorCodeFromServer() {
		return mErrorCodeServer;
	}

	public String getErrorMessageServer() {
		return mErrorMessageServer;
	}

	public void setErrorCodeFromServer(String errorCode) {
		mErrorCodeServer = errorCode;
	}

	public void setErrorMessageFromServer(String errorMessage) {
		mErrorMessageServer = errorMessage;
	}

	/**
	 * Client-side error categories; ERROR_NO_ERROR is the state of a newly created OperationError.
	 */
	public static enum ERROR_CODES_CLIENT {
		ERROR_NO_ERROR,
		ERROR_INVALID_USERNAME,
		ERROR_INVALID_PASSWORD,
		ERROR_INVALID_CREDENTIALS,
		ERROR_NO_NETWORK,
		ERROR_INTERNAL
	};


}

/*
 * Callbacks a UI layer implements to follow an operation from start through progress to
 * completion, failure or an unauthorized result.
 */
package com.torvozo.corelibrary.core.network;

public interface UICallback {
	public void operationUpdated(Object updateObject);
	public void operationCompleted(Object completedObject);
	public void operationInProgress();
	public void operationInitialized();
	public void operationStarted();
	public void operationFailed(OperationError error, Object operationObject);
	public void operationUnauthorized();
}

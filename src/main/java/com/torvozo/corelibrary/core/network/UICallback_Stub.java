/*
 * Implements every UICallback method as a no-op, so a subclass can override only the events it
 * handles and silently ignore the rest.
 */
package com.torvozo.corelibrary.core.network;

public class UICallback_Stub implements UICallback {

	@Override
	public void operationUpdated(Object updateObject) {
	}

	@Override
	public void operationCompleted(Object completedObject) {
	}

	@Override
	public void operationInProgress() {
	}


	@Override
	public void operationFailed(OperationError error,Object operationObject) {
	}

	@Override
	public void operationInitialized() {
	}

	@Override
	public void operationStarted() {
	}

	@Override
	public void operationUnauthorized() {
	}

}

/*
 * Receives the outcome of HttpsHandler.getData on the main thread; serverResponse gets the full
 * body right after onProgressUpdate(100).
 */
package com.evsara.sdk.http;

public interface HttpsHandlerCallback {
	public void onProgressUpdate(int process);

	public void serverResponse(byte[] data);

	public void serverResponseErrorCode(int errorCode);

	public void serverConnectionException(Exception e);
}

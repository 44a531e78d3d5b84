/*
 * Stand-in for the PubMatic SDK's error (the SDK is not served).
 */
package com.pubmatic.sdk.common;

public class POBError {

	private final int errorCode;
	private final String errorMessage;

	public POBError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}

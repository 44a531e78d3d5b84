/*
 * Stand-in for the Smaato SDK's rewarded-ad errors (the SDK is not served).
 */
package com.smaato.sdk.rewarded;

public enum RewardedError {
	NETWORK_ERROR,
	INVALID_REQUEST,
	INTERNAL_ERROR,
	NO_AD_AVAILABLE
}

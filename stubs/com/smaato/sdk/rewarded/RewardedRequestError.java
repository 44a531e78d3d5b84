/*
 * Stand-in for the Smaato SDK's failed rewarded-ad request (the SDK is not served).
 */
package com.smaato.sdk.rewarded;

public final class RewardedRequestError {

	private final RewardedError rewardedError;

	public RewardedRequestError(RewardedError rewardedError) {
		this.rewardedError = rewardedError;
	}

	public RewardedError getRewardedError() {
		return rewardedError;
	}
}

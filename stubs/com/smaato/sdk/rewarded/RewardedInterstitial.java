/*
 * Stand-in for the Smaato SDK's rewarded-ad loader (the SDK and its ad server are not here): a
 * load answers at once with a loaded ad.
 */
package com.smaato.sdk.rewarded;

public final class RewardedInterstitial {

	private RewardedInterstitial() {
	}

	public static void loadAd(String adSpaceId, EventListener listener) {
		if (adSpaceId == null || adSpaceId.isEmpty()) {
			listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.INVALID_REQUEST));
			return;
		}
		listener.onAdLoaded(new RewardedInterstitialAd(listener));
	}
}

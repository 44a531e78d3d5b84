/*
 * Stand-in for the Smaato SDK's rewarded-ad callbacks (the SDK is not served).
 */
package com.smaato.sdk.rewarded;

public interface EventListener {
	void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd);

	void onAdFailedToLoad(RewardedRequestError rewardedRequestError);

	void onAdStarted(RewardedInterstitialAd rewardedInterstitialAd);

	void onAdError(RewardedInterstitialAd rewardedInterstitialAd, RewardedError rewardedError);

	void onAdReward(RewardedInterstitialAd rewardedInterstitialAd);

	void onAdTTLExpired(RewardedInterstitialAd rewardedInterstitialAd);

	void onAdClicked(RewardedInterstitialAd rewardedInterstitialAd);

	void onAdClosed(RewardedInterstitialAd rewardedInterstitialAd);
}

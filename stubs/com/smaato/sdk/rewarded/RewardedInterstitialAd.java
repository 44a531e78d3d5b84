/*
 * Stand-in for the Smaato SDK's loaded rewarded ad (the SDK is not served): showing it plays the
 * ad through its listener (started, reward, closed); it is then no longer available.
 */
package com.smaato.sdk.rewarded;

public class RewardedInterstitialAd {

	private final EventListener listener;
	private boolean available = true;

	RewardedInterstitialAd(EventListener listener) {
		this.listener = listener;
	}

	public boolean isAvailableForPresentation() {
		return available;
	}

	public void showAd() {
		if (!available) {
			return;
		}
		available = false;
		listener.onAdStarted(this);
		listener.onAdReward(this);
		listener.onAdClosed(this);
	}
}

/*
 * Connects AdMob's mediation rewarded-video adapter API to the Smaato rewarded interstitial SDK.
 * AdMob calls initialize, which stores the mediation listener and reports success at once. loadAd
 * then reads an ad space id from the server "parameter" value and asks RewardedInterstitial to
 * load it with an inner event listener. That listener keeps the loaded ad for showVideo and turns
 * each Smaato event into the matching AdMob callbacks, mapping Smaato errors to AdMob error codes.
 * The three nullable fields are shared state that onDestroy clears, after which events no longer
 * reach AdMob.
 */
package com.smaato.sdk.adapters.admob.rewarded;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.interstitial.InterstitialBase;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

import java.util.Map;

public class SMAAdMobSmaatoRewardedVideoAdapter implements MediationRewardedVideoAdAdapter {

    private static final String TAG = SMAAdMobSmaatoRewardedVideoAdapter.class.getSimpleName();

    /**
     * Set only by initialize and never reset, so it stays true even after onDestroy.
     */
    private boolean isInitialized;

    /**
     * Set in initialize; every use is wrapped in Objects.onNotNull, so nothing is forwarded before
     * initialize or after onDestroy.
     */
    @Nullable
    private MediationRewardedVideoAdListener mediationRewardedVideoAdListener;
    /**
     * Created lazily on the first loadAd and reused by later loads until onDestroy clears it.
     */
    @Nullable
    private RewardedInterstitialEventListener eventListener;
    /**
     * Assigned only when Smaato reports a loaded ad; showVideo reads it.
     */
    @Nullable
    private RewardedInterstitialAd rewardedInterstitialAd;

    @Override
    public void initialize(@NonNull Context context, @NonNull MediationAdRequest mediationAdRequest, @NonNull String s,
            @NonNull MediationRewardedVideoAdListener mediationRewardedVideoAdListener, @NonNull Bundle serverParameters,
            @NonNull Bundle bundle1) {
        this.mediationRewardedVideoAdListener = mediationRewardedVideoAdListener;
        // Success is reported before any Smaato work is done, and the flag is set only after the
        // callback returns.
        mediationRewardedVideoAdListener.onInitializationSucceeded(this);
        isInitialized = true;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void loadAd(@NonNull MediationAdRequest mediationAdRequest, @NonNull Bundle serverParameters,
            @NonNull Bundle bundle1) {
        if (eventListener == null) {
            eventListener = new RewardedInterstitialEventListener();
        }

        // adSpaceId
        String parameter = serverParameters.getString("parameter");
        // The ad space id comes from the "parameter" server value under the key adSpaceId; if it
        // is absent or empty, AdMob gets the invalid-request code and no Smaato request is made.
        Map<String, String> parameterMap = TextUtils.parseQueryToCaseInsensitiveMap(parameter);
        String adSpaceId = parameterMap.get("adSpaceId");
        if (TextUtils.isEmpty(adSpaceId)) {
            Log.e(TAG, "Adapter configuration error was detected.");
            Objects.onNotNull(mediationRewardedVideoAdListener, listener -> listener.onAdFailedToLoad(this,
                    AdRequest.ERROR_CODE_INVALID_REQUEST));
            Log.e(TAG, "AdSpaceId can not be extracted. Please check your configuration on AdMob dashboard.");
        } else {
            Log.d(TAG, "Loading Smaato rewarded video ad...");
            // The version strings and network name are set on the InterstitialBase statics before
            // each load, so they are in place when the request is sent.
            InterstitialBase.setMediationNetworkSDKVersion("com.google.android.gms:play-services-ads:18.2.0");
            InterstitialBase.setMediationNetworkName(SMAAdMobSmaatoRewardedVideoAdapter.class.getSimpleName());
            InterstitialBase.setMediationAdapterVersion("com.google.android.gms:play-services-ads:18.2.0");
            RewardedInterstitial.loadAd(adSpaceId, eventListener);
        }
    }

    @Override
    public void showVideo() {
        // With no loaded ad, or one no longer available for presentation, this does nothing and
        // AdMob gets no callback.
        if (rewardedInterstitialAd != null && rewardedInterstitialAd.isAvailableForPresentation()) {
            rewardedInterstitialAd.showAd();
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the listener turns any later Smaato events into no-ops for AdMob, though a late
        // onAdLoaded would still store its ad.
        rewardedInterstitialAd = null;
        eventListener = null;
        mediationRewardedVideoAdListener = null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private class RewardedInterstitialEventListener implements EventListener {

        @NonNull
        private RewardItem getDefaultRewardItem() {
            // Smaato passes no reward details, so every reward reaches AdMob as type "" with
            // amount 1.
            return new RewardItem() {

                @Override
                public String getType() {
                    return "";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            };
        }

        /**
         * Three Smaato errors have direct AdMob codes, for example NETWORK_ERROR becomes
         * ERROR_CODE_NETWORK_ERROR; every other value falls back to no-fill.
         */
        private int mapToAdMobErrorCode(@NonNull RewardedError e) {
            switch (e) {
                case NETWORK_ERROR:
                    return AdRequest.ERROR_CODE_NETWORK_ERROR;
                case INVALID_REQUEST:
                    return AdRequest.ERROR_CODE_INVALID_REQUEST;
                case INTERNAL_ERROR:
                    return AdRequest.ERROR_CODE_INTERNAL_ERROR;
                default:
                    return AdRequest.ERROR_CODE_NO_FILL;
            }
        }

        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            Log.d(TAG, "Smaato rewarded video ad loaded.");

            SMAAdMobSmaatoRewardedVideoAdapter.this.rewardedInterstitialAd = rewardedInterstitialAd;

            Objects.onNotNull(mediationRewardedVideoAdListener, listener -> {
                listener.onAdLoaded(SMAAdMobSmaatoRewardedVideoAdapter.this);
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull RewardedRequestError rewardedRequestError) {
            Log.d(TAG, "Smaato rewarded video ad failed to load. Error: " + rewardedRequestError.getRewardedError().toString());

            Objects.onNotNull(
                    mediationRewardedVideoAdListener,
                    listener -> listener.onAdFailedToLoad(
                            SMAAdMobSmaatoRewardedVideoAdapter.this,
                            mapToAdMobErrorCode(rewardedRequestError.getRewardedError())));
        }

        @Override
        public void onAdStarted(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            Log.d(TAG, "Smaato rewarded video ad opened.");
            Log.d(TAG, "Smaato rewarded video ad started.");

            // One Smaato start event produces two AdMob callbacks, opened first and then video
            // started.
            Objects.onNotNull(mediationRewardedVideoAdListener, listener -> {
                listener.onAdOpened(SMAAdMobSmaatoRewardedVideoAdapter.this);
                listener.onVideoStarted(SMAAdMobSmaatoRewardedVideoAdapter.this);
            });
        }

        @Override
        public void onAdError(
                @NonNull RewardedInterstitialAd rewardedInterstitialAd,
                @NonNull RewardedError sdkError) {
            Log.d(TAG, "Smaato rewarded video ad error. Error: " + sdkError.toString());

            // Errors raised after loading are also reported through onAdFailedToLoad, with the
            // code from mapToAdMobErrorCode.
            Objects.onNotNull(
                    mediationRewardedVideoAdListener,
                    listener -> listener.onAdFailedToLoad(SMAAdMobSmaatoRewardedVideoAdapter.this, mapToAdMobErrorCode(sdkError)));
        }

        @Override
        public void onAdReward(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            Log.d(TAG, "Smaato rewarded video ad reward.");

            Objects.onNotNull(mediationRewardedVideoAdListener, listener -> {
                // Completion is inferred from the reward event, so onVideoCompleted is sent
                // immediately before onRewarded.
                listener.onVideoCompleted(SMAAdMobSmaatoRewardedVideoAdapter.this);
                listener.onRewarded(SMAAdMobSmaatoRewardedVideoAdapter.this, getDefaultRewardItem());
            });
        }

        @Override
        public void onAdTTLExpired(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            Log.d(TAG, "Smaato rewarded video ad expired.");

            // Expiry is reported as a load failure with the internal-error code; the stored ad is
            // kept, and showVideo depends on isAvailableForPresentation to skip it.
            Objects.onNotNull(
                    mediationRewardedVideoAdListener,
                    listener -> listener.onAdFailedToLoad(SMAAdMobSmaatoRewardedVideoAdapter.this, AdRequest.ERROR_CODE_INTERNAL_ERROR));
        }

        @Override
        public void onAdClicked(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            Log.d(TAG, "Smaato rewarded video ad clicked.");

            Objects.onNotNull(mediationRewardedVideoAdListener, listener -> {
                // Each click is also reported to AdMob as leaving the application.
                listener.onAdClicked(SMAAdMobSmaatoRewardedVideoAdapter.this);
                listener.onAdLeftApplication(SMAAdMobSmaatoRewardedVideoAdapter.this);
            });
        }

        @Override
        public void onAdClosed(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            Log.d(TAG, "Smaato rewarded video ad closed.");

            // Only onAdClosed is forwarded; the stored ad field stays set until the next load or
            // onDestroy.
            Objects.onNotNull(mediationRewardedVideoAdListener,
                    listener -> listener.onAdClosed(SMAAdMobSmaatoRewardedVideoAdapter.this));
        }
    }
}

/*
 * Robolectric test of the Smaato rewarded-video adapter as AdMob mediation drives it. The AdMob
 * interfaces are dynamic proxies: the listener records calls as strings, while the request records
 * nothing. Tests initialize, load with a server parameter string, then show the ad, or drive the
 * Smaato EventListener that the adapter created, which is read from a private field by reflection.
 * Each test checks the exact AdMob callbacks, clearing the recording between steps.
 */
package com.smaato.sdk.adapters.admob.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedRequestError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Plays AdMob mediation: hands in its own listener and request and calls the adapter as AdMob does. */
@RunWith(RobolectricTestRunner.class)
public class SMAAdMobSmaatoRewardedVideoAdapterTest {

    /**
     * The AdMob listener calls in order, each as "name arg..."; a test clears it to check one step
     * alone.
     */
    private final List<String> calls = new ArrayList<>();
    private final SMAAdMobSmaatoRewardedVideoAdapter adapter = new SMAAdMobSmaatoRewardedVideoAdapter();
    /**
     * The request proxy is not recorded, so only listener calls reach the list.
     */
    private final MediationAdRequest request = proxy(MediationAdRequest.class, false);

    /** An AdMob interface whose calls are recorded as "name arg...", adapter arguments left out. */
    private <T> T proxy(Class<T> type, boolean record) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (record) {
                StringBuilder call = new StringBuilder(method.getName());
                // Starts at index 1 to leave out the first argument, which is the adapter itself.
                for (int i = 1; args != null && i < args.length; i++) {
                    // A RewardItem is shown as its amount and quoted type; for example, amount 1
                    // with an empty type becomes "1 ''".
                    Object arg = args[i] instanceof RewardItem
                            ? ((RewardItem) args[i]).getAmount() + " '" + ((RewardItem) args[i]).getType() + "'" : args[i];
                    call.append(' ').append(arg);
                }
                calls.add(call.toString());
            }
            Class<?> r = method.getReturnType();
            // Primitive returns need non-null values to unbox, so false for boolean, 0 for int,
            // and null for anything else.
            return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
        }));
    }

    private void initialize() {
        // Only the listener records; the empty string and bundles are placeholders for the user id
        // and extras.
        adapter.initialize(RuntimeEnvironment.getApplication(), request, "",
                proxy(MediationRewardedVideoAdListener.class, true), new Bundle(), new Bundle());
    }

    private void load(String parameter) {
        Bundle serverParameters = new Bundle();
        // The ad space id travels inside the single "parameter" value as a key=value text.
        serverParameters.putString("parameter", parameter);
        adapter.loadAd(request, serverParameters, new Bundle());
    }

    /** The listener that the adapter handed to Smaato with its last load. */
    private EventListener smaatoListener() throws Exception {
        // The adapter keeps the Smaato listener in a private field, so reflection reaches it to
        // fake Smaato's callbacks.
        Field field = SMAAdMobSmaatoRewardedVideoAdapter.class.getDeclaredField("eventListener");
        field.setAccessible(true);
        return (EventListener) field.get(adapter);
    }

    @Test
    public void initializeReportsSuccess() {
        assertFalse(adapter.isInitialized());
        initialize();
        assertTrue(adapter.isInitialized());
        assertEquals(Collections.singletonList("onInitializationSucceeded"), calls);
    }

    @Test
    public void loadsWithAdSpaceIdInAnyCaseThenShowsOnce() {
        initialize();
        calls.clear();
        // The key is upper case here while other tests use adSpaceId, so the key must match in any
        // case.
        load("ADSPACEID=130626424");
        assertEquals(Collections.singletonList("onAdLoaded"), calls);
        calls.clear();
        adapter.showVideo();
        // One show plays the full lifecycle, including a reward of amount 1 with an empty type.
        assertEquals(Arrays.asList("onAdOpened", "onVideoStarted", "onVideoCompleted", "onRewarded 1 ''", "onAdClosed"), calls);
        calls.clear();
        // A second show reports nothing, so a loaded ad is shown only once.
        adapter.showVideo();
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void missingOrEmptyAdSpaceIdFailsAsInvalidRequestWithoutLoading() {
        initialize();
        calls.clear();
        // Null, an empty value and a missing key each fail at once with an invalid-request error
        // and start no load.
        load(null);
        load("adSpaceId=");
        load("other=1");
        String failed = "onAdFailedToLoad " + AdRequest.ERROR_CODE_INVALID_REQUEST;
        assertEquals(Arrays.asList(failed, failed, failed), calls);
    }

    @Test
    public void smaatoErrorsExpiryAndClicksMapToAdMob() throws Exception {
        initialize();
        load("adSpaceId=1");
        EventListener smaato = smaatoListener();
        calls.clear();
        // Load failures map one to one: network to network, invalid to invalid, internal to
        // internal, and no ad to no fill.
        smaato.onAdFailedToLoad(new RewardedRequestError(RewardedError.NETWORK_ERROR));
        smaato.onAdFailedToLoad(new RewardedRequestError(RewardedError.INVALID_REQUEST));
        smaato.onAdFailedToLoad(new RewardedRequestError(RewardedError.INTERNAL_ERROR));
        smaato.onAdFailedToLoad(new RewardedRequestError(RewardedError.NO_AD_AVAILABLE));
        // onAdError uses the same mapping as load failures.
        smaato.onAdError(null, RewardedError.NETWORK_ERROR);
        smaato.onAdError(null, RewardedError.NO_AD_AVAILABLE);
        // An expired ad is reported as an internal-error load failure.
        smaato.onAdTTLExpired(null);
        // A click yields two AdMob calls, onAdClicked then onAdLeftApplication.
        smaato.onAdClicked(null);
        assertEquals(Arrays.asList(
                "onAdFailedToLoad " + AdRequest.ERROR_CODE_NETWORK_ERROR,
                "onAdFailedToLoad " + AdRequest.ERROR_CODE_INVALID_REQUEST,
                "onAdFailedToLoad " + AdRequest.ERROR_CODE_INTERNAL_ERROR,
                "onAdFailedToLoad " + AdRequest.ERROR_CODE_NO_FILL,
                "onAdFailedToLoad " + AdRequest.ERROR_CODE_NETWORK_ERROR,
                "onAdFailedToLoad " + AdRequest.ERROR_CODE_NO_FILL,
                "onAdFailedToLoad " + AdRequest.ERROR_CODE_INTERNAL_ERROR,
                "onAdClicked", "onAdLeftApplication"), calls);
    }

    @Test
    public void nothingReachesAdMobAfterDestroy() throws Exception {
        initialize();
        load("adSpaceId=1");
        EventListener smaato = smaatoListener();
        // After onDestroy, neither showVideo nor the old Smaato listener may reach AdMob, whatever
        // it reports.
        adapter.onDestroy();
        calls.clear();
        adapter.showVideo();
        smaato.onAdClicked(null);
        smaato.onAdReward(null);
        smaato.onAdFailedToLoad(new RewardedRequestError(RewardedError.NETWORK_ERROR));
        assertEquals(Collections.emptyList(), calls);
    }
}

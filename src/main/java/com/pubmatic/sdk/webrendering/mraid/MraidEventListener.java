package com.pubmatic.sdk.webrendering.mraid;

import android.view.View;

import com.pubmatic.sdk.common.viewability.POBObstructionUpdateListener;

/**
 * Interface to handle MRAID ad events.
 */
interface MraidEventListener extends POBObstructionUpdateListener {

    /**
     * callback when mraid ad view changes.
     */
    void onAdViewChanged(View view);

    /**
     * callback when mraid ad user clicked on creative.
     */
    void onMRAIDAdClick();

    /**
     * callback when mraid ad interaction started.
     */
    void onAdInteractionStarted();

    /**
     * callback when mraid ad interaction stopped.
     */
    void onAdInteractionStopped();

    /**
     * callback when mraid ad content unloaded.
     */
    void onAdUnload();

    /**
     * callback to check user interaction for mraid html events.
     */
    boolean isUserInteracted(boolean requiresUserInteraction);

    /**
     * callback when mraid ad open with any url.
     */
    void onOpen(String url);

    /**
     * callback when mraid ad leaves the application.
     */
    void onLeavingApplication();
}

/*
 * Contract for one MRAID command: a name, whether it needs a user gesture, and an execute step
 * that drives the handler it is given.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;

import org.json.JSONObject;

/**
 * An MRAID command that the bridge runs on a handler.
 */
interface MraidCommand {

    /**
     * Runs the command; returns null on success, else the error.
     */
    @Nullable
    POBError execute(JSONObject properties, MraidCommandHandler commandHandler, boolean isUserInteracted);

    /**
     * PlayVideoCommand answers true and UnloadCommand false, as the tests assert.
     */
    boolean requiresUserInteraction();

    String getName();
}

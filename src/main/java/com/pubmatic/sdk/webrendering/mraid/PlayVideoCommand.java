/*
 * Implements the MRAID playVideo command: execute reads "url" from the command's "params" object
 * and passes it, with the interaction flag, to the handler's playVideo, returning null on success.
 * A missing params object or url returns a 1009 error instead, and the handler is not called.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;

import org.json.JSONObject;

/**
 * Represents a playVideo command.
 */
class PlayVideoCommand implements MraidCommand {

    @Nullable
    @Override
    public POBError execute(JSONObject properties, MraidCommandHandler commandHandler, boolean isUserInteracted) {
        JSONObject params = properties.optJSONObject("params");
        if (params != null) {
            // Only an absent url key gives null here; any string value, even an empty one, is
            // passed on to the handler.
            String videoURL = params.optString("url", null);
            if (videoURL != null) {
                commandHandler.playVideo(videoURL, isUserInteracted);
            } else {
                return new POBError(1009, "Invalid MRAID Url for playVideo event");
            }
        } else {
            return new POBError(1009, "Invalid MRAID command for playVideo event");
        }
        return null;
    }

    @Override
    public boolean requiresUserInteraction() {
        return true;
    }

    @Override
    public String getName() {
        return "playVideo";
    }
}

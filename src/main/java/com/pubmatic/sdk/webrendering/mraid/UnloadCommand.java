/*
 * Implements the MRAID unload command, which reads no parameters and needs no user interaction:
 * execute forwards straight to the handler's unload and always returns null as success.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;

import org.json.JSONObject;

/**
 * represents a unload command.
 */
class UnloadCommand implements MraidCommand {

    @Nullable
    @Override
    public POBError execute(JSONObject properties, MraidCommandHandler commandHandler, boolean isUserInteracted) {
        commandHandler.unload();
        return null;
    }

    @Override
    public boolean requiresUserInteraction() {
        return false;
    }

    @Override
    public String getName() {
        return "unload";
    }
}

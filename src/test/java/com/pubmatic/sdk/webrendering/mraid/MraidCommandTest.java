package com.pubmatic.sdk.webrendering.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pubmatic.sdk.common.POBError;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Plays PubMatic's MRAID bridge: hands in its own command handler. */
public class MraidCommandTest {

    /**
     * Filled by the proxy in call order; a fresh list per test, since JUnit builds a new instance
     * for each test.
     */
    private final List<String> calls = new ArrayList<>();
    private final MraidCommandHandler handler = (MraidCommandHandler) Proxy.newProxyInstance(
            MraidCommandHandler.class.getClassLoader(), new Class<?>[]{MraidCommandHandler.class}, (p, method, args) -> {
                // Calls without arguments record just the name, as with "unload"; others record
                // the name plus Arrays.asList of the arguments.
                calls.add(method.getName() + (args == null ? "" : " " + Arrays.asList(args)));
                // A proxy must return a non-null value for primitive boolean methods, or unboxing
                // throws; everything else gets null.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });

    private POBError playVideo(String json) throws Exception {
        // Always passes isUserInteracted as true, so the second recorded argument is that flag.
        return new PlayVideoCommand().execute(new JSONObject(json), handler, true);
    }

    @Test
    public void playVideoPassesTheUrlOn() throws Exception {
        assertNull(playVideo("{\"params\":{\"url\":\"https://v.example/a.mp4\"}}"));
        // An empty URL is still passed to the handler; only a missing url key is refused.
        assertNull(playVideo("{\"params\":{\"url\":\"\"}}"));
        assertEquals(Arrays.asList("playVideo [https://v.example/a.mp4, true]", "playVideo [, true]"), calls);
        assertEquals("playVideo", new PlayVideoCommand().getName());
        assertTrue(new PlayVideoCommand().requiresUserInteraction());
    }

    @Test
    public void playVideoWithoutParamsOrUrlIsRefused() throws Exception {
        // A missing params object and a missing url key both give error 1009, with different
        // messages, and neither reaches the handler.
        POBError noParams = playVideo("{}");
        POBError noUrl = playVideo("{\"params\":{}}");
        assertEquals(1009, noParams.getErrorCode());
        assertEquals("Invalid MRAID command for playVideo event", noParams.getErrorMessage());
        assertEquals(1009, noUrl.getErrorCode());
        assertEquals("Invalid MRAID Url for playVideo event", noUrl.getErrorMessage());
        assertEquals(Collections.emptyList(), calls);
    }

    @Test
    public void unloadCallsUnload() {
        // Unload ignores properties and needs no user gesture, so an empty object with false still
        // succeeds.
        assertNull(new UnloadCommand().execute(new JSONObject(), handler, false));
        assertEquals(Collections.singletonList("unload"), calls);
        assertEquals("unload", new UnloadCommand().getName());
        assertFalse(new UnloadCommand().requiresUserInteraction());
    }
}

package com.pubmatic.sdk.webrendering.mraid;

import org.json.JSONObject;

/**
 * Interface to handle MRAID commands.
 */
interface MraidCommandHandler {

    /**
     * Check if user interaction is required for the handling of this html command.
     *
     * @param requiresUserInteraction Determine whether the command requires user interaction.
     * @return Determine whether user interaction is enabled for the command.
     */
    boolean isUserInteracted(boolean requiresUserInteraction);

    /**
     * Handle MRAID close command.
     */
    void close();

    /**
     * Handle MRAID open command.
     *
     * @param url              url to open
     * @param isUserInteracted Refers to any valid user interaction such as clicks and taps
     */
    void open(String url, boolean isUserInteracted);

    /**
     * Handle MRAID createCalendarEvent command.
     *
     * @param eventJSON        MRAID supported event json.
     * @param isUserInteracted flag to detect respective events are occurred after user interaction or not.
     */
    void createCalendarEvent(JSONObject eventJSON, boolean isUserInteracted);

    /**
     * Handle MRAID expand command.
     *
     * @param url              url of the expanded content
     * @param isUserInteracted Refers to any valid user interaction such as clicks and taps
     */
    void expand(String url, boolean isUserInteracted);

    /**
     * Handle MRAID resize command.
     *
     * @param width            Width of the resized creative
     * @param height           Height of the resized creative
     * @param offsetX          Horizontal offset of the resized creative
     * @param offsetY          Vertical offset of the resized creative
     * @param allowOffscreen   If value is set to true, will allow ad to be resized offscreen.
     * @param isUserInteracted Refers to any valid user interaction such as clicks and taps
     */
    void resize(int width, int height, int offsetX, int offsetY, boolean allowOffscreen, boolean isUserInteracted);

    /**
     * Handle MRAID setOrientationProperties command.
     *
     * @param allowOrientationChange Will allow/disallow the orientation change
     * @param forceOrientation       Forces orientation for the creative
     * @param isUserInteracted       Refers to any valid user interaction such as clicks and taps
     */
    void setOrientationProperties(boolean allowOrientationChange, String forceOrientation, boolean isUserInteracted);

    /**
     * Handle MRAID storePicture command.
     *
     * @param url              url of the picture to store.
     * @param isUserInteracted Refers to any valid user interaction such as clicks and taps
     */
    void storePicture(String url, boolean isUserInteracted);

    /**
     * Handle MRAID playAudio command.
     *
     * @param url              URL for play audio
     * @param isUserInteracted flag to detect respective events are occurred after user interaction or not.
     */
    void playAudio(String url, boolean isUserInteracted);

    /**
     * Handle MRAID playVideo command.
     *
     * @param url              URL of the video
     * @param isUserInteracted Refers to any valid user interaction such as clicks and taps
     */
    void playVideo(String url, boolean isUserInteracted);

    /**
     * Handle MRAID unload command.
     */
    void unload();
}

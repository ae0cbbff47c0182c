package com.xd.ads.subpkg.module;

import org.json.JSONObject;

/**
 * A custom action logged before init, kept until the replay.
 */
public class UnfinishedCustomEvent {
    public final String eventName;
    public final JSONObject params;

    public UnfinishedCustomEvent(String eventName, JSONObject params) {
        this.eventName = eventName;
        this.params = params;
    }
}

package com.xd.ads.subpkg.module;

import com.xd.ads.subpkg.constant.XDADsActionType;

import org.json.JSONObject;

/**
 * A predefined action logged before init, kept until the replay.
 */
public class UnfinishedPredefinedEvent {
    public final XDADsActionType actionType;
    public final JSONObject params;

    public UnfinishedPredefinedEvent(XDADsActionType actionType, JSONObject params) {
        this.actionType = actionType;
        this.params = params;
    }
}

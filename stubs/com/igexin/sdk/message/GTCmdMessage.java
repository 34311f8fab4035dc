package com.igexin.sdk.message;

import android.os.Bundle;

/** Stand-in for the Getui push SDK's command result message (not served by any registry). */
public class GTCmdMessage extends GTMessage {
    private final int action;

    public GTCmdMessage(Bundle extras) {
        super(extras);
        action = extras.getInt("cmdaction");
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + ", clientId=" + getClientId() + "}";
    }
}

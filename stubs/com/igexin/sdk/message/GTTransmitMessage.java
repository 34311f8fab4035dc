package com.igexin.sdk.message;

import android.os.Bundle;

/** Stand-in for the Getui push SDK's pass-through message (not served by any registry). */
public class GTTransmitMessage extends GTMessage {
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(Bundle extras) {
        super(extras);
        taskId = extras.getString("taskid");
        messageId = extras.getString("messageid");
        payload = extras.getByteArray("payload");
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}

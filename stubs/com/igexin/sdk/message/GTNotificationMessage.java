package com.igexin.sdk.message;

import android.os.Bundle;

/** Stand-in for the Getui push SDK's notification message (not served by any registry). */
public class GTNotificationMessage extends GTMessage {
    private final String taskId;
    private final String messageId;
    private final String title;
    private final String content;

    public GTNotificationMessage(Bundle extras) {
        super(extras);
        taskId = extras.getString("taskid");
        messageId = extras.getString("messageid");
        title = extras.getString("title");
        content = extras.getString("content");
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

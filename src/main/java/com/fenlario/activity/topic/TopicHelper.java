package com.fenlario.activity.topic;

import android.app.Activity;
import android.content.Intent;

import com.fenlario.activity.topic.knowledge.LibraryActivity;

/** Opening the module's topic screens. */
public class TopicHelper {

    /** The topics that the member started, in the library's list. */
    public static void openUserTopics(Activity activity, String memberId) {
        Intent intent = new Intent(activity, LibraryActivity.class);
        intent.putExtra("memberId", memberId);
        activity.startActivity(intent);
    }
}

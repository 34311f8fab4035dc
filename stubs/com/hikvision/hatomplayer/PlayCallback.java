package com.hikvision.hatomplayer;

/** Stand-in for the Hikvision player's PlayCallback (not served by any registry). */
public interface PlayCallback {
    enum Status {
        SUCCESS, FAILED, EXCEPTION
    }

    interface PlayStatusCallback {
        /** Called on the thread that started or is running the player. */
        void onPlayerStatus(Status status, String message);
    }
}

package com.hikvision.hatomplayer;

/** Stand-in for the Hikvision player's PlayConfig (not served by any registry). */
public class PlayConfig {
    /** Decode in hardware. */
    public boolean hardDecode;
    /** Show the stream's private data (overlays). */
    public boolean privateData;
}

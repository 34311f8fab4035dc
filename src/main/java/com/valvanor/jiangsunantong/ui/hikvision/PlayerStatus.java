/*
 * Lifecycle states that a stream preview screen records for its player.
 */
package com.valvanor.jiangsunantong.ui.hikvision;

public enum PlayerStatus {
    IDLE,
    LOADING,
    SUCCESS,
    STOPPING,
    FAILED,
    EXCEPTION,
    FINISH
}

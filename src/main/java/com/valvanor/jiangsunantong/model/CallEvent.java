/*
 * Event carrying the phone number that a call should be made to.
 */
package com.valvanor.jiangsunantong.model;

public class CallEvent {
    public String phoneNumber;
}

/*
 * Subclasses the push SDK's PushService without changes, giving the app its own service class.
 */
package com.valvanor.jiangsunantong.push;

import com.igexin.sdk.PushService;

public class CPushService extends PushService {

}

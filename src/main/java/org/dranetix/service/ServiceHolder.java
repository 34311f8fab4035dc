package org.dranetix.service;

import org.dranetix.sdk.remote.service.IRemoteService;

/** The bound remote service, and the lock that a caller waits on until the binding is done. */
public class ServiceHolder {
    public final Object lock = new Object();
    public volatile IRemoteService remoteService;
}

/*
 * Puts the interface of a bound remote service into a shared holder and wakes a thread waiting on
 * the holder's lock; on disconnect it sets that reference back to null.
 */
package org.dranetix.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.dranetix.sdk.remote.service.IRemoteService;

public class RemoteServiceConnection implements ServiceConnection {
    public final ServiceHolder holder;

    public RemoteServiceConnection(ServiceHolder remoteServiceHolder) {
        this.holder = remoteServiceHolder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Set before notifying, so a woken waiter finds it filled.
        this.holder.remoteService = IRemoteService.Stub.asInterface(service);
        // wake up whoever is waiting for the binding to complete
        synchronized (this.holder.lock) {
            // notify wakes at most one waiting thread.
            this.holder.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.holder.remoteService = null;
    }
}

package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import org.dranetix.sdk.remote.service.IRemoteService;
import org.dranetix.service.RemoteServiceConnection;
import org.dranetix.service.ServiceHolder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An example of RemoteServiceConnection as a caller uses it, in the app's host (Robolectric): a
 * caller binds a service that answers with an IRemoteService binder through Android's bindService,
 * waits on the holder's lock until onServiceConnected has set the service, and prints what the
 * holder holds; then the service goes away and onServiceDisconnected empties the holder.
 * Usage: host/remote-service-example
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RemoteServiceExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void bindWaitAndLose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service's part, played by Android here: binding this component hands over its binder.
        ComponentName remote = new ComponentName("org.dranetix.sdk", "org.dranetix.sdk.remote.service.RemoteService");
        shadowOf(app).setComponentNameAndServiceForBindService(remote, new IRemoteService.Stub() {
        });

        ServiceHolder holder = new ServiceHolder();
        RemoteServiceConnection connection = new RemoteServiceConnection(holder);
        // The caller's part, on a thread of its own, since Android calls onServiceConnected on the main thread.
        Thread caller = new Thread(() -> {
            app.bindService(new Intent().setComponent(remote), connection, Context.BIND_AUTO_CREATE);
            try {
                synchronized (holder.lock) {
                    while (holder.remoteService == null) {
                        holder.lock.wait();
                    }
                }
                System.out.println("bound: the holder holds " + holder.remoteService + ", interface "
                        + holder.remoteService.asBinder().getInterfaceDescriptor());
            } catch (InterruptedException | RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
        caller.start();
        while (caller.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            caller.join(20);
        }

        // The service goes away: Robolectric ends no process, so it reports the loss when the binding ends.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(true);
        app.unbindService(connection);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("service gone: the holder holds " + holder.remoteService);
    }
}

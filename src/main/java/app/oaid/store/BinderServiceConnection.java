/*
 * Passes the IBinder of a bound service to a waiting thread through a one-slot blocking queue
 * filled in onServiceConnected.
 */
package app.oaid.store;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

class BinderServiceConnection implements ServiceConnection{
    public boolean connected = false;
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // put blocks while the slot is full, so a second delivery waits until the first binder
            // is taken.
            binders.put(service);
        }catch (Exception e){}
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}

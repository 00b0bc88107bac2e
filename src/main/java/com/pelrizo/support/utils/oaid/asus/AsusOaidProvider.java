/*
 * Gets an OAID from a vendor service by binding to it and waiting for the connection callback to
 * pass the binder through a one-slot queue. The ID is then read through
 * ASUSDeviceIdInterface.ASUSID, and the service is unbound. isAsusServiceInstalled lets a caller
 * check for the service package before binding.
 */
package com.pelrizo.support.utils.oaid.asus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AsusOaidProvider {
    private Context context;

    /**
     * Holds one binder: a binder that arrives after getOaid has timed out stays here and is taken
     * by the next getOaid call, and a put while the slot is full blocks the callback.
     */
    private LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (Exception e) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

    };

    public AsusOaidProvider(Context context) {
        this.context = context;
    }

    @Nullable
    @WorkerThread
    public String getOaid() {
        Intent intent = new Intent();
        intent.setAction("com.asus.msa.action.ACCESS_DID");
        intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
        // Flag 1 is Context.BIND_AUTO_CREATE; a false return means no binding was made, so there
        // is nothing to unbind.
        if (this.context.bindService(intent, this.serviceConnection, 1)) {
            String oaid = null;

            try {
                // Waits up to 3 s for the binder; a service that never connects gives null. The
                // connection callback arrives on the main thread, so this must not run there.
                IBinder binder = this.binderQueue.poll(3, TimeUnit.SECONDS);
                // A timed-out poll gives a null binder, which getDid turns into a null result.
                oaid = (new ASUSDeviceIdInterface.ASUSID(binder)).getDid();
            } catch (Exception e) {
            } finally {
                this.context.unbindService(this.serviceConnection);
            }
            return oaid;
        } else {
            return null;
        }
    }

    public boolean isAsusServiceInstalled() {
        try {
            // getPackageInfo throws when the package is absent, which becomes false here.
            return this.context.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}

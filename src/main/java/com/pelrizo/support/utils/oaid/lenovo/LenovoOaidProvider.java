package com.pelrizo.support.utils.oaid.lenovo;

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
public final class LenovoOaidProvider {
    private Context context;

    /**
     * Capacity 1. It passes the binder from onServiceConnected to the thread waiting in getOaid.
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

    public LenovoOaidProvider(Context context) {
        this.context = context;
    }

    @Nullable
    @WorkerThread
    public String getOaid() {
        Intent intent = new Intent();
        // Explicit class name with no action set.
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        // Flag 1 is Context.BIND_AUTO_CREATE. If the bind fails, nothing is bound and null is
        // returned.
        if (this.context.bindService(intent, this.serviceConnection, 1)) {
            String oaid = null;

            try {
                // Waits up to 3 s for the binder; a service that never connects gives null. Calling
                // this from the main thread would only time out, because the callback arrives there.
                IBinder binder = this.binderQueue.poll(3, TimeUnit.SECONDS);
                oaid = (new LenovoDeviceIdInterface.len_up.len_down(binder)).getOaid();
            } catch (Exception e) {
            } finally {
                // Always unbinds after a successful bind, even when the wait or the read fails.
                this.context.unbindService(this.serviceConnection);
            }
            return oaid;
        } else {
            return null;
        }
    }

    /**
     * Checks only that the package is installed, not that the service answers.
     */
    public boolean isLenovoServiceInstalled() {
        try {
            return this.context.getPackageManager().getPackageInfo("com.zui.deviceidservice", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
}

package com.zui.deviceidservice;

import android.os.IBinder;

import com.pelrizo.support.utils.oaid.lenovo.LenovoDeviceIdInterface;

/**
 * Stand-in for the binder of a Lenovo device's id service, on the interface's own service side:
 * it answers with the id the device holds, null when it holds none.
 */
public class DeviceidBinder extends LenovoDeviceIdInterface.len_up {
    public static String oaid;

    @Override
    public String getOaid() {
        return oaid;
    }

    @Override
    public String getOaidByPackage(String packageName) {
        return oaid;
    }

    @Override
    public String getAaid() {
        return null;
    }

    @Override
    public String getVaidByPackage(String packageName) {
        return null;
    }

    @Override
    public boolean isSupported() {
        return oaid != null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}

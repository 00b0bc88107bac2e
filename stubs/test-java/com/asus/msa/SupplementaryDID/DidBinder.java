package com.asus.msa.SupplementaryDID;

import android.os.Binder;
import android.os.Parcel;

/**
 * Stand-in for the binder of an Asus device's id service: transaction 3 answers with the id the
 * device holds, or with an error when it holds none.
 */
public class DidBinder extends Binder {
    public static String oaid;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 3) {
            return false;
        }
        data.enforceInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
        if (oaid == null) {
            reply.writeException(new IllegalStateException("no id"));
        } else {
            reply.writeNoException();
            reply.writeString(oaid);
        }
        return true;
    }
}

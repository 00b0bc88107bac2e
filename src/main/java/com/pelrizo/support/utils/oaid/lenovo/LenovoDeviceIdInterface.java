/*
 * Binder contract for a vendor device-ID service, with a server-side stub (len_up) and a client
 * proxy (len_down). The stub's onTransact maps transaction codes 1 to 5 onto the abstract methods
 * and writes each result into the reply parcel. The proxy sends only code 1, so getOaid is the
 * only call that reaches the service. Both sides use the same interface token, which must match
 * for enforceInterface to accept a request.
 */
package com.pelrizo.support.utils.oaid.lenovo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LenovoDeviceIdInterface extends IInterface {
    String getOaid();

    String getOaidByPackage(String packageName);

    String getAaid();

    String getVaidByPackage(String packageName);

    boolean isSupported();

    /**
     * Abstract, so subclasses supply the five interface methods and asBinder, which Binder itself
     * does not provide.
     */
    abstract class len_up extends Binder implements LenovoDeviceIdInterface {

        @Override
        protected boolean onTransact(int code, @NonNull Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {
            String respp;
            // Each case checks the token first, then writes writeNoException before the result so
            // that the caller's readException finds no error; an unknown code goes to Binder's
            // default handling.
            switch (code) {
                case 1:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    respp = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(respp);
                    return true;
                case 2:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    respp = this.getAaid();
                    reply.writeNoException();
                    reply.writeString(respp);
                    return true;
                case 3:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    boolean support = this.isSupported();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false.
                    reply.writeInt(support ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    // Codes 4 and 5 expect a package name string right after the token in the
                    // request.
                    String pid = data.readString();
                    String resp = this.getOaidByPackage(pid);
                    reply.writeNoException();
                    reply.writeString(resp);
                    return true;
                case 5:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    pid = data.readString();
                    resp = this.getVaidByPackage(pid);
                    reply.writeNoException();
                    reply.writeString(resp);
                    return true;
                case 1598968902:
                    // Interface descriptor query
                    reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }

        }

        /**
         * Proxy around a remote binder; it extends nothing and keeps no state beyond the binder it
         * was given.
         */
        public static class len_down implements LenovoDeviceIdInterface {
            private IBinder binder;

            public len_down(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override
            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Flags 0 make a blocking two-way call, so the reply is filled when transact
                    // returns.
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally recycles both parcels on every path, including after the return
                    // above.
                    reply.recycle();
                    data.recycle();
                }

                return null;
            }

            @Override
            public String getOaidByPackage(String packageName) {
                // Returns null without contacting the service, as getAaid and getVaidByPackage do;
                // isSupported likewise always gives false.
                return null;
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
                return false;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}

/*
 * Client proxy that reads one device ID string from a bound vendor service through a raw Binder
 * transaction.
 */
package com.pelrizo.support.utils.oaid.asus;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ASUSDeviceIdInterface extends IInterface {

    final class ASUSID implements ASUSDeviceIdInterface {
        private IBinder binder;

        public ASUSID(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }

        /**
         * Sends code 3 with the interface token and reads one string; readException rethrows a
         * failure reported by the service. Any Throwable, including a null binder, recycles both
         * parcels and returns null, because did is only set by the last step.
         */
        public String getDid() {
            String did = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                this.binder.transact(3, data, reply, 0);
                reply.readException();
                did = reply.readString();
            } catch (Throwable e) {
                data.recycle();
                reply.recycle();
                e.printStackTrace();
                return did;
            }

            data.recycle();
            reply.recycle();
            return did;
        }
    }
}

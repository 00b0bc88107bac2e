/*
 * Fetches an identifier by invoking the provider method "getOAID" through a ContentProviderClient.
 * The returned Bundle counts as success only when its "code" entry is 0, and then its "id" string
 * is returned. Any other outcome, including an unreachable provider or an exception, ends in null.
 */
package app.oaid.nubia;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NubiaOaidProvider {

    private Context context;

    public NubiaOaidProvider(Context context){
        this.context = context;
    }

    @Nullable
    public String getOaid(){
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireContentProviderClient(uri);
            if (client != null) {
                final Bundle bundle = client.call("getOAID", null, null);
                // A missing "code" key reads as -1 and so counts as failure.
                if (bundle.getInt("code", -1) == 0) {
                    String value = bundle.getString("id");
                    return value;
                }
            }
        }catch (Exception e){
            //ignore
        }finally {
            if (client != null) {
                // close() takes over from release() from API 24 (N) on, so the branch frees the
                // client on both older and newer devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.close();
                } else {
                    client.release();
                }
            }
        }
        return null;
    }
}

/*
 * Reads an identifier string from a system content provider and reports whether that provider is
 * installed. getOaid queries the provider with "oaid" as the only selection argument and returns
 * the "value" column of the first row. It returns null when no row comes back or anything throws.
 * isSupported only asks PackageManager to resolve the provider's authority, and both methods share
 * just the stored Context.
 */
package app.oaid.meizu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.pelrizo.support.utils.utils.CloseUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MeizuOaidProvider{
    private Context context;

    public MeizuOaidProvider(Context context){
        this.context = context;
    }

    @Nullable
    public String getOaid(){
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        }catch (Exception e){
            //ignore
        }finally {
            // Runs after the return inside the try as well, so the cursor is handed to
            // closeQuietly on success, empty result and exception alike.
            CloseUtils.closeQuietly(cursor);
        }
        return null;
    }

    public boolean isSupported(){
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null) {
                return true;
            }
        }catch (Exception e){
            //ignore
        }
        return false;
    }
}

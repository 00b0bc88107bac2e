/*
 * Stores and reads one string, "fruit_name", in the "pss_market" preferences, kept in
 * device-protected storage from API 24 on.
 */
package app.oaid.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

class FruitPrefs{
    private SharedPreferences prefs;
    FruitPrefs(Context ctx){
        Context localContext = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ctx.createDeviceProtectedStorageContext() : ctx;
        prefs = localContext.getSharedPreferences("pss_market", Context.MODE_PRIVATE);
    }

    String getFruitName(){
        // Returns the empty string when nothing was ever stored.
        return prefs.getString("fruit_name","");
    }

    void setFruitName(String fruitName){
        prefs.edit().putString("fruit_name",fruitName).apply();
    }
}

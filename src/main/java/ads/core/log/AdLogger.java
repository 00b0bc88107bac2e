package ads.core.log;

import android.content.Context;
import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    public static void log(Context context, String tag, String msg) {
        // valueOf turns a null msg into the text "null".
        Log.d(tag, String.valueOf(msg));
    }
}

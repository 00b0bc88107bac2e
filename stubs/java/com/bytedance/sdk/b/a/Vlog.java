package com.bytedance.sdk.b.a;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ad SDK's config decoder. The server stand-in sends its configs as Base64 of
 * UTF-8 text; this decodes them, and gives null for text that does not decode.
 */
public final class Vlog {
    private Vlog() {
    }

    public static String d(Context context, String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

package com.android.id.impl;

import android.content.Context;

/**
 * Stand-in for the device's built-in id provider, reached by reflection: it answers with the ids
 * the device holds.
 */
public class IdProviderImpl {
    public static String oaid;
    public static String vaid;
    public static String aaid;

    public String getOAID(Context context) {
        return oaid;
    }

    public String getVAID(Context context) {
        return vaid;
    }

    public String getAAID(Context context) {
        return aaid;
    }
}

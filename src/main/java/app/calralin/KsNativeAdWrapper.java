/*
 * Holds two integer resource id constants, inlined wherever other code reads them.
 */
package app.calralin;

public final class KsNativeAdWrapper {
    // 资源 id
    public static final int primaryResId = 2131427379;
    public static final int secondaryResId = 2131427380;
}

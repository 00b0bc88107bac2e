/*
 * Lists ad source types with the string codes that are stored and ranked by AdDownloader.
 */
package ads.core;

public enum AdSourceType {
    PANGlE("tt"),
    GDT("gt"),
    KS("ks");

    private final String value;

    AdSourceType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}

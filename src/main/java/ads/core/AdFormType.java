/*
 * Lists ad form types, each with the string code that is stored in AdInfoModel and ranked by
 * AdDownloader.
 */
package ads.core;

public enum AdFormType {
    BANNER("1"),
    SPLASH("2"),
    INFO("3"),
    FULL("4"),
    INTERSTITIAL("5"),
    REWARD("6");

    private final String value;

    AdFormType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}

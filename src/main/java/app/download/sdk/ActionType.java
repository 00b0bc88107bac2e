/*
 * Kinds of action, each tied to a fixed integer code from getCode: 2 to 5, or -1 for
 * TYPE_UNDEFINED.
 */
package app.download.sdk;

public enum ActionType {
    TYPE_SYSTEM_BROWSER(2),

    TYPE_APP_BROWSER(3),

    TYPE_APP_DOWNLOAD(4),

    TYPE_CALL_PHONE(5),

    TYPE_UNDEFINED(-1);
    private final int code;

    public final int getCode() {
        return this.code;
    }

    ActionType( int code) {
        this.code = code;
    }

}

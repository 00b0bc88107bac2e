/*
 * Immutable wrapper around one string that is fixed at construction.
 */
package ad.model;

public final class ValueHolder {
    private final String su;

    public ValueHolder(String su) {
        this.su = su;
    }

    public final String getSu() {
        return su;
    }
}

/*
 * Outcome of one update check: an update is available, there is none, or an error.
 */
package update;

public interface UpdateCallback {

    void onError(String msg, Throwable t);

    void onUpdateAvailable(UpdateInfo info);

    void onNoUpdate();
}

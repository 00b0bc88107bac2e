package app.misoperation

/**
 * Keeps the rewarded video now playing, once the app has registered.
 */
object MisoperationClient {
    private var registered = false

    fun registerApplication() {
        registered = true
    }
}

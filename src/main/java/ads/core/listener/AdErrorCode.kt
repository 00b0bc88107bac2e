package ads.core.listener

/**
 * code and message match the pair AdInteractionListener.onError takes.
 */
enum class AdErrorCode(val code: Int, val message: String) {
    RenderFail(1001, "render failed")
}

package app.core.state

/**
 * Process-wide state that the host app sets at launch; the page-URL providers read it.
 */
object AppState {
    /**
     * Null until the host app sets it, so every reader must allow for null.
     */
    @JvmStatic
    var appParam: AppParam? = null
}

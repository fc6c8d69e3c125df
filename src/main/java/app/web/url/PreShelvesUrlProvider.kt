/*
 * Returns a fixed shelves page address, or the landsdk getBackRole page when AppState.appParam
 * reports landscape; a null appParam counts as portrait.
 */
package app.web.url

import app.core.state.AppState

object PreShelvesUrlProvider : () -> String {
    override fun invoke(): String {
        return if (AppState.appParam?.isLandscape() == true) {
            "https://user-pre.trading.example/landsdk/pages/getBackRole/index"
        } else {
            "https://user-pre.trading.example/pages/h5sdk/shelves/shelves"
        }
    }
}

/*
 * Returns a fixed prod shelves address, or the landsdk getBackRole page when AppState.appParam is
 * landscape; null counts as portrait.
 */
package app.web.url

import app.core.state.AppState

object ProdShelvesUrlProvider : () -> String {
    override fun invoke(): String {
        return if (AppState.appParam?.isLandscape() == true) {
            "https://user.trading.example/landsdk/pages/getBackRole/index"
        } else {
            "https://user.trading.example/pages/h5sdk/shelves/shelves"
        }
    }
}

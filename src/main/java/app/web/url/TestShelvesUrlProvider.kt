/*
 * Returns a fixed test shelves page address, or the landsdk getBackRole page when
 * AppState.appParam reports landscape; null counts as portrait.
 */
package app.web.url

import app.core.state.AppState

object TestShelvesUrlProvider : () -> String {
    override fun invoke(): String {
        return if (AppState.appParam?.isLandscape() == true) {
            "https://user-test.trading.example/landsdk/pages/getBackRole/index"
        } else {
            "https://user-test.trading.example/pages/h5sdk/shelves/shelves"
        }
    }
}

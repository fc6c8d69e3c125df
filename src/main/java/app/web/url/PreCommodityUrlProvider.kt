/*
 * Returns a fixed commodity-list page address, or the landsdk page when AppState.appParam reports
 * landscape; a null appParam counts as portrait.
 */
package app.web.url

import app.core.state.AppState

object PreCommodityUrlProvider : () -> String {
    override fun invoke(): String {
        return if (AppState.appParam?.isLandscape() == true) {
            "https://user-pre.trading.example/landsdk/pages/index/index?fromWhere=game"
        } else {
            "https://user-pre.trading.example/pages/h5sdk/commodityList/list?fromWhere=game"
        }
    }
}

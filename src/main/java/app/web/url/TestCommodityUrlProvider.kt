/*
 * Returns a fixed test commodity-list page address, or the landsdk page when AppState.appParam
 * reports landscape; a null appParam counts as portrait.
 */
package app.web.url

import app.core.state.AppState

object TestCommodityUrlProvider : () -> String {
    override fun invoke(): String {
        return if (AppState.appParam?.isLandscape() == true) {
            "https://user-test.trading.example/landsdk/pages/index/index?fromWhere=game"
        } else {
            "https://user-test.trading.example/pages/h5sdk/commodityList/list?fromWhere=game"
        }
    }
}

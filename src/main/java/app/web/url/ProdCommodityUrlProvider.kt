/*
 * Returns a fixed prod commodity-list address, or the landsdk page when AppState.appParam reports
 * landscape; null counts as portrait.
 */
package app.web.url

import app.core.state.AppState

object ProdCommodityUrlProvider : () -> String {
    override fun invoke(): String {
        return if (AppState.appParam?.isLandscape() == true) {
            "https://user.trading.example/landsdk/pages/index/index?fromWhere=game"
        } else {
            "https://user.trading.example/pages/h5sdk/commodityList/list?fromWhere=game"
        }
    }
}

/*
 * Returns UrlConfig's prod server URL, because the two compared literals never match.
 */
package app.web.url

object ServerUrlProvider : () -> String {
    override fun invoke(): String {
        return if ("release" == "pre") {
            UrlConfig.preServerUrl.value
        } else {
            UrlConfig.prodServerUrl.value
        }
    }
}

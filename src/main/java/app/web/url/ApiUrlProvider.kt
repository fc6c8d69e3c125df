/*
 * Returns UrlConfig's prod API URL, because the two compared literals never match.
 */
package app.web.url

object ApiUrlProvider : () -> String {
    override fun invoke(): String {
        return if ("release" == "pre") {
            UrlConfig.preApiUrl.value
        } else {
            UrlConfig.prodApiUrl.value
        }
    }
}

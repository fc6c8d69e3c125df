package app.web.url

/**
 * Base URLs of the API and the server per environment, on the same hosts as the page providers.
 */
object UrlConfig {
    /**
     * Lazy only defers building constant strings; read them through .value. Every base URL ends in
     * a slash.
     */
    val preApiUrl: Lazy<String> = lazy { "https://api-pre.trading.example/" }
    val prodApiUrl: Lazy<String> = lazy { "https://api.trading.example/" }
    val preServerUrl: Lazy<String> = lazy { "https://server-pre.trading.example/" }
    val prodServerUrl: Lazy<String> = lazy { "https://server.trading.example/" }
}

package app.core.state

import android.content.res.Configuration

/**
 * Launch parameters handed in by the host app; orientation uses Configuration's values.
 */
class AppParam(val orientation: Int = Configuration.ORIENTATION_PORTRAIT) {
    /**
     * Any orientation other than ORIENTATION_LANDSCAPE, such as UNDEFINED or SQUARE, counts as not
     * landscape.
     */
    fun isLandscape(): Boolean = orientation == Configuration.ORIENTATION_LANDSCAPE
}

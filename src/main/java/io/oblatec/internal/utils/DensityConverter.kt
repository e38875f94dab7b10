/*
 * Rounds dp times scale to pixels and sets a non-null popup's layout type.
 */
package io.oblatec.internal.utils

import android.widget.PopupWindow

internal object DensityConverter {
    fun densityPixelsToPixels(scale: Float, dp: Int): Int = Math.round(dp * scale)

    fun setPopUpWindowLayoutType(popup: PopupWindow?, type: Int) {
        popup?.windowLayoutType = type
    }
}

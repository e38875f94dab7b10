package io.oblatec.internal.utils

import android.view.View
import io.oblatec.sdk.AdPosition

internal object PopupPositioner {
    /** The popup's top-left in rootView's window for the position, moved by the offsets. */
    fun positionByAdPosition(rootView: View, width: Int, height: Int, adPosition: AdPosition, xOffset: Int, yOffset: Int): Pair<Int, Int> {
        val location = IntArray(2)
        rootView.getLocationInWindow(location)
        val x = location[0] + (rootView.width - width) * adPosition.column / 2 + xOffset
        val y = location[1] + (rootView.height - height) * adPosition.row / 2 + yOffset
        return Pair(x, y)
    }
}

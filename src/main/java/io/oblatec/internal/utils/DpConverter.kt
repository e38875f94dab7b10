/*
 * Rounds dp times the display density to pixels: 10 dp at 1.5 gives 15.
 */
package io.oblatec.internal.utils

import android.content.Context

internal object DpConverter {
    fun dpToPx(dp: Int, context: Context): Int = Math.round(dp * context.resources.displayMetrics.density)
}

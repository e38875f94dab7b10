package io.oblatec.internal.utils

import android.content.Context

internal object DpConverter {
    /** No value counts as 0. */
    fun dpToPx(dp: Int?, context: Context): Int = Math.round((dp ?: 0) * context.resources.displayMetrics.density)
}

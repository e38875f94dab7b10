/*
 * Horizontal progress bar that passes animated progress changes to a SmoothHelper, which can be
 * injected through the constructor.
 */
package io.oblatec.internal.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

internal class SmoothProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
    val smoothHelper: SmoothHelper = SmoothHelper(),
) : ProgressBar(context, attrs, defStyleAttr) {

    /**
     * SmoothHelper receives the target and duration and calls back with values, each truncated to
     * Int before setProgress.
     */
    fun setSmoothProgress(progress: Int, duration: Long) {
        smoothHelper.setSmoothProgress(progress, duration) { setProgress(it.toInt()) }
    }
}

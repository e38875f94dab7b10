package io.oblatec.internal.view

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

/** Animates from the last value it reached to each new progress over the given duration. */
internal class SmoothHelper {
    private var last = 0f
    private var animator: ValueAnimator? = null

    fun setSmoothProgress(progress: Int, duration: Long, step: (Float) -> Unit) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(last, progress.toFloat()).apply {
            this.duration = duration
            interpolator = LinearInterpolator()
            addUpdateListener {
                last = it.animatedValue as Float
                step(last)
            }
            start()
        }
    }
}

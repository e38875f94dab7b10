package io.oblatec.internal.view

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a click coming less than interval ms after the last one it took. */
internal fun View.setDebounceClickListener(interval: Long = 500L, onClick: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= interval) {
            last = now
            onClick(it)
        }
    }
}

package io.oblatec.internal.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import io.oblatec.internal.errors.ErrorEvent
import io.oblatec.sdk.AdUnit

/**
 * The view an audio ad is shown in. Errors and clicks go to whoever shows the ad through onError
 * and onClick; an error also takes the ad off the screen.
 */
internal class AdView<T>(context: Context) : View(context) {
    var placementData = PlacementData()
    val rewardedData = RewardedData()
    val densityPixelsToPixelScale = context.resources.displayMetrics.density
    var onError: (ErrorEvent) -> Unit = {}
    var onClick: () -> Unit = {}

    fun finishWithError(error: ErrorEvent) {
        (parent as? ViewGroup)?.removeView(this)
        onError(error)
    }

    fun sendClick() {
        onClick()
    }
}

/** The placement's position in dp and the window flags the popup copies. */
internal data class PlacementData(val x: Int = 0, val y: Int = 0, val windowFlags: Int = 0)

/** A rewarded popup's type and, once either is set, its own position in dp. */
internal class RewardedData(var popupType: AdUnit.PopUpType? = null) {
    private var positionSet = false
    var xOffset = 0
        set(value) {
            field = value
            positionSet = true
        }
    var yOffset = 0
        set(value) {
            field = value
            positionSet = true
        }

    fun isPositionSet() = positionSet
}

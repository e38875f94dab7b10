/*
 * Builds and shows a popup window holding an ad image (banner or icon style) with a skip button
 * aligned to its right edge, and reports why it closed through the dismissed callback. buildView
 * must run first: it creates the content views, sizes the window from the popup type and replaces
 * onClose. show then sets the skip button's visibility and places the window at coordinates from
 * PopupPositioner, using offsets taken from either the placement or the rewarded data. Both the
 * image tap and the skip tap go through dismiss.
 */
package io.oblatec.internal.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import io.oblatec.internal.errors.ErrorEvent
import io.oblatec.internal.image.ImagePopupHelper
import io.oblatec.internal.utils.DensityConverter
import io.oblatec.internal.utils.DpConverter
import io.oblatec.internal.utils.PopupPositioner
import io.oblatec.sdk.AdPosition
import io.oblatec.sdk.AdUnit
import io.oblatec.sdk.AudioAd
import io.oblatec.sdk.OblatecSDK
import io.oblatec.sdk.R

internal class SkipButtonPopup {
    /**
     * Stays null until buildView runs; before that, show and dismiss do nothing to a window.
     */
    internal var popUp: PopupWindow? = null
    /**
     * Called by dismiss only while the window is showing, so a second dismiss does not report a
     * reason again.
     */
    internal var dismissed: (AdUnit.CloseReason) -> Unit = {}
    private val imageHelper by lazy { ImagePopupHelper() }
    /**
     * Replaced in buildView by a closure that dismisses with VolumeChanged.
     */
    var onClose: () -> Unit = {}
    internal var skipBtn : View?= null

    fun buildView(
        adView: AdView<*>,
        audioAd: AudioAd
    ) {
        val popupView = FrameLayout(adView.context)
        popupView.background = ColorDrawable(Color.TRANSPARENT)
        popupView.systemUiVisibility = adView.placementData.windowFlags
        popupView.visibility = View.VISIBLE
        //skip
        skipBtn = LayoutInflater.from(adView.context)
            .inflate(
                if (adView.rewardedData.popupType == AdUnit.PopUpType.IconPopUp)
                    R.layout.skip_reward_btn_icon else R.layout.skip_reward_btn_banner, null, false
            )

        // Hidden here; show decides its final visibility from isRewarded.
        skipBtn!!.visibility = View.GONE
        // Skip tap closes the popup as UserCancel, then finishes the ad view with an error event.
        skipBtn!!.setDebounceClickListener {
            this.dismiss(AdUnit.CloseReason.UserCancel)
            adView.finishWithError(ErrorEvent(8012))
        }
        val img = ImageView(adView.context)
        // These defaults from the ImageView's minimum size are kept only when popupType is neither
        // BannerPopUp nor IconPopUp.
        var xPopupSize = DensityConverter.densityPixelsToPixels(
            adView.densityPixelsToPixelScale,
            img.minimumWidth
        )
        var yPopupSize = DensityConverter.densityPixelsToPixels(
            adView.densityPixelsToPixelScale,
            img.minimumHeight
        )
        // Banner is 320x50 dp converted to pixels; the rewarded offsets are zeroed so
        // getXPopupOffset and getYPopupOffset return 0 when isPositionSet() is true.
        if (adView.rewardedData.popupType == AdUnit.PopUpType.BannerPopUp) {
            imageHelper.showImage(
                OblatecSDK.poParameters.configManager.globalConfig.rewardEndlevelPopup,
                img, R.drawable.endlevel_popup,
                audioAd.viewModel.lifecycleOwner, adView.rewardedData.popupType!!
            )

            xPopupSize = DensityConverter.densityPixelsToPixels(
                adView.densityPixelsToPixelScale,
                320
            )
            yPopupSize = DensityConverter.densityPixelsToPixels(
                adView.densityPixelsToPixelScale,
                50
            )
            adView.rewardedData.xOffset = 0
            adView.rewardedData.yOffset = 0
        } else if (adView.rewardedData.popupType == AdUnit.PopUpType.IconPopUp) {
            imageHelper.showImage(
                OblatecSDK.poParameters.configManager.globalConfig.rewardInlevelPopup,
                img,
                R.drawable.icon_popup_bckg,
                audioAd.viewModel.lifecycleOwner, adView.rewardedData.popupType!!
            )
            // Icon popup is a 120 dp square.
            xPopupSize = DensityConverter.densityPixelsToPixels(
                adView.densityPixelsToPixelScale,
                120
            )
            yPopupSize = DensityConverter.densityPixelsToPixels(
                adView.densityPixelsToPixelScale,
                120
            )
        }
        onClose = { dismiss(AdUnit.CloseReason.VolumeChanged) }
        // Image tap dismisses, notifies the view model, and only when adUrl has a value opens it
        // and reports a click.
        img.setDebounceClickListener {
            dismiss(AdUnit.CloseReason.VolumeChanged)
            audioAd.viewModel.onClickViewClosed()
            audioAd.viewModel.adUrl.value?.let {
                ContextHelper.openLink(it, adView.context)
                adView.sendClick()
            }
        }
        popupView.addView(img)
        // Skip button sits at the right; it fills the height for banners and wraps content
        // otherwise.
        val skipBtnLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            if (adView.rewardedData.popupType == AdUnit.PopUpType.BannerPopUp)
                FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.RIGHT
        )

        popupView.addView(skipBtn, skipBtnLayoutParams)

        popUp = PopupWindow(popupView, xPopupSize, yPopupSize)
        popUp?.contentView?.systemUiVisibility = adView.placementData.windowFlags
        DensityConverter.setPopUpWindowLayoutType(popUp, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)

        popUp?.isTouchable = true
    }

    fun dismiss(closeReason: AdUnit.CloseReason) {
        // isShowing returns null when popUp is null, so the == true check skips the callback in
        // that case too.
        if (isShowing() == true) {
            dismissed(closeReason)
        }
        popUp?.dismiss()
    }

    /**
     * Uses placement x unless the rewarded position is set, then the rewarded xOffset; the dp
     * result is converted to pixels.
     */
    internal fun getXPopupOffset(adView: AdView<*>, context: Context): Int {
        var xPopup = if (!adView.rewardedData.isPositionSet()) {
            adView.placementData.x
        } else {
            adView.rewardedData.xOffset
        }
        xPopup = DpConverter.dpToPx(xPopup, context)
        return xPopup
    }

    /**
     * Same choice as getXPopupOffset, applied to the vertical offset.
     */
    internal fun getYPopupOffset(adView: AdView<*>, context: Context): Int {
        var yPopup = if (!adView.rewardedData.isPositionSet()) {
            adView.placementData.y
        } else {
            adView.rewardedData.yOffset
        }
        yPopup = DpConverter.dpToPx(yPopup, context)
        return yPopup
    }

    fun isShowing(): Boolean? = popUp?.isShowing

    fun show(
        isRewarded: Boolean,
        adView: AdView<*>,
        rootView: View,
        adPosition: AdPosition
    ) {
        // Skip button shows only for non-rewarded ads.
        skipBtn?.visibility = if (!isRewarded) View.VISIBLE else View.GONE
        // Falls back to the ad view's size when no window was built.
        val xPopupSize = popUp?.width ?: adView.width
        val yPopupSize = popUp?.height ?: adView.height

        val xPopup = getXPopupOffset(adView, rootView.context)
        val yPopup = getYPopupOffset(adView, rootView.context)
        val pair = PopupPositioner.positionByAdPosition(
            rootView,
            xPopupSize,
            yPopupSize,
            adPosition,
            xPopup,
            yPopup
        )
        val x = pair.first
        val y = pair.second
        // NO_GRAVITY makes x and y plain offsets from the top-left of rootView's window.
        popUp?.showAtLocation(
            rootView, Gravity.NO_GRAVITY, x,
            y
        )
    }
}

/*
 * Robolectric tests of SkipButtonPopup and SmoothProgressBar, run at xhdpi so that one dp is two
 * pixels. Each popup is built over an AdView in the activity content, and every callback writes a
 * line to events, so the tests compare that log with the expected order. A hand-made
 * LifecycleOwner returns the mutable state, which lets a test end the owner without a real
 * lifecycle.
 */
package io.oblatec.internal.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.oblatec.sdk.AdPosition
import io.oblatec.sdk.AdUnit
import io.oblatec.sdk.AudioAd
import io.oblatec.sdk.OblatecSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class SkipButtonPopupTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = activity.findViewById<ViewGroup>(android.R.id.content)!!
    private val events = mutableListOf<String>()
    private var state = Lifecycle.State.RESUMED
    private val owner = object : LifecycleOwner {
        override val lifecycle = object : Lifecycle() {
            override val currentState get() = state
            override fun addObserver(observer: LifecycleObserver) {}
            override fun removeObserver(observer: LifecycleObserver) {}
        }
    }
    private val adView = AdView<AudioAd>(activity).also {
        root.addView(it)
        it.placementData = PlacementData(x = 10, y = 20)
        it.onError = { e -> events += "error ${e.code}" }
        it.onClick = { events += "click" }
    }

    /** Advances the clock a frame at a time, as a device's frames do. */
    private fun advance(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    private fun popup(type: AdUnit.PopUpType, link: String?, isRewarded: Boolean = false) = SkipButtonPopup().apply {
        adView.rewardedData.popupType = type
        val audioAd = AudioAd(owner, link)
        audioAd.viewModel.onViewClosed = { events += "view closed" }
        dismissed = { events += "dismissed $it" }
        buildView(adView, audioAd)
        show(isRewarded, adView, root, AdPosition.BottomCenter)
    }

    @Test
    fun skipDismissesWithUserCancelThenFinishesWithError() {
        val popup = popup(AdUnit.PopUpType.BannerPopUp, "https://example.com/ad")
        // A banner popup measures 640 by 100 pixels at xhdpi and shows its skip button.
        assertEquals(listOf(640, 100, View.VISIBLE), listOf(popup.popUp!!.width, popup.popUp!!.height, popup.skipBtn!!.visibility))
        popup.skipBtn!!.performClick()
        popup.skipBtn!!.performClick()
        // Two clicks leave one dismissal and one error 8012 and take the AdView off the content
        // root; a click 600 ms later adds another error but no second dismissal.
        assertEquals(listOf("dismissed UserCancel", "error 8012"), events)
        assertNull(adView.parent)
        assertEquals(false, popup.isShowing())
        advance(600)
        popup.skipBtn!!.performClick()
        assertEquals(listOf("dismissed UserCancel", "error 8012", "error 8012"), events)
    }

    @Test
    fun aTapOnTheImageOpensTheLinkAndSendsTheClickOnlyWithALink() {
        val popup = popup(AdUnit.PopUpType.IconPopUp, "https://example.com/ad", isRewarded = true)
        assertEquals(View.GONE, popup.skipBtn!!.visibility)
        (popup.popUp!!.contentView as FrameLayout).getChildAt(0).performClick()
        // The tap closes the popup with VolumeChanged, closes the view, sends the click and starts
        // an activity for the link. Without a link the tap still closes both but sends no click
        // and starts no activity.
        assertEquals(listOf("dismissed VolumeChanged", "view closed", "click"), events)
        assertEquals("https://example.com/ad", shadowOf(activity).nextStartedActivity.dataString)
        events.clear()
        (popup(AdUnit.PopUpType.IconPopUp, null).popUp!!.contentView as FrameLayout).getChildAt(0).performClick()
        assertEquals(listOf("dismissed VolumeChanged", "view closed"), events)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun offsetsComeFromThePlacementUntilTheRewardedDataSetsThem() {
        val popup = SkipButtonPopup()
        // Until the rewarded data sets offsets, the placement's 10 and 20 dp are used, giving 20
        // and 40 px. Offsets of 30 and 5 then give 60 and 10, and after a banner popup is shown
        // both read 0.
        assertEquals(listOf(20, 40), listOf(popup.getXPopupOffset(adView, activity), popup.getYPopupOffset(adView, activity)))
        adView.rewardedData.xOffset = 30
        adView.rewardedData.yOffset = 5
        assertEquals(listOf(60, 10), listOf(popup.getXPopupOffset(adView, activity), popup.getYPopupOffset(adView, activity)))
        popup(AdUnit.PopUpType.BannerPopUp, null)
        assertEquals(listOf(0, 0), listOf(popup.getXPopupOffset(adView, activity), popup.getYPopupOffset(adView, activity)))
    }

    @Test
    fun dismissedIsReportedOnlyWhileShowing() {
        val popup = SkipButtonPopup()
        popup.dismissed = { events += "dismissed $it" }
        // A dismiss before any show reports nothing; after onClose has reported VolumeChanged, a
        // second dismiss reports nothing either.
        popup.dismiss(AdUnit.CloseReason.UserCancel)
        val shown = popup(AdUnit.PopUpType.IconPopUp, null)
        assertEquals(true, shown.isShowing())
        shown.onClose()
        shown.dismiss(AdUnit.CloseReason.UserCancel)
        assertEquals(listOf("dismissed VolumeChanged"), events)
    }

    @Test
    fun theImageReplacesThePlaceholderOnlyWhileTheOwnerLives() {
        // The popup image comes from the global config as a file URI; finally restores a default
        // config so that other tests do not load it.
        val image = File("src/main/res/drawable/icon_popup_bckg.png").toURI().toString()
        OblatecSDK.poParameters.configManager.globalConfig = OblatecSDK.GlobalConfig(rewardInlevelPopup = image)
        try {
            for (ended in listOf(false, true)) {
                val img = (popup(AdUnit.PopUpType.IconPopUp, null).popUp!!.contentView as FrameLayout).getChildAt(0) as ImageView
                val placeholder = img.drawable
                if (ended) state = Lifecycle.State.DESTROYED
                // Polls up to 30 times, sleeping 100 ms of real time and advancing 10 ms of looper
                // time, until the drawable changes; with the owner destroyed, the placeholder must
                // stay.
                for (i in 1..30) if (img.drawable === placeholder) Thread.sleep(100).also { advance(10) }
                assertEquals(ended, img.drawable === placeholder)
            }
        } finally {
            OblatecSDK.poParameters.configManager.globalConfig = OblatecSDK.GlobalConfig()
        }
    }

    @Test
    fun progressMovesSmoothlyToEachTarget() {
        // With the choreographer paused, frames come only from the looper time that advance moves.
        ShadowChoreographer.setPaused(true)
        val bar = SmoothProgressBar(activity)
        bar.setSmoothProgress(80, 1000)
        advance(500)
        // Halfway from 0 to 80 the bar should be near 40, and halfway from 80 to 20 near 50, hence
        // the ranges; past the duration it sits exactly on the target.
        assertTrue(bar.progress in 30..50)
        advance(600)
        assertEquals(80, bar.progress)
        bar.setSmoothProgress(20, 1000)
        advance(500)
        assertTrue(bar.progress in 40..60)
        advance(600)
        assertEquals(20, bar.progress)
    }
}

/*
 * A Robolectric test shows an audio ad's skip-button popup in three setups and then animates a
 * progress bar, printing each outcome instead of asserting it. Each popup comes from popup(). That
 * helper attaches a fresh AdView to the activity's content root and places it at 10,20 dp, with
 * optional rewarded offsets. It then wires print-only handlers and has SkipButtonPopup build and
 * show itself at BottomCenter over that AdView and a new AudioAd. The progress part pauses the
 * Choreographer, so animation frames advance only as advance() moves the main looper's clock.
 */
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.oblatec.internal.view.AdView
import io.oblatec.internal.view.SkipButtonPopup
import io.oblatec.internal.view.SmoothProgressBar
import io.oblatec.sdk.AdPosition
import io.oblatec.sdk.AdUnit
import io.oblatec.sdk.AudioAd
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Shows the audio ad's skip-button popup and progress bar on an AdView and an AudioAd it creates. */
@RunWith(RobolectricTestRunner::class)
class AudioExample {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root: ViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)!!
    /**
     * Its lifecycle always reports RESUMED and drops every observer, so a check against DESTROYED
     * never stops work tied to this owner.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle = object : Lifecycle() {
            override val currentState = State.RESUMED
            override fun addObserver(observer: LifecycleObserver) {}
            override fun removeObserver(observer: LifecycleObserver) {}
        }
    }

    /**
     * Runs the main-looper tasks that fall due within ms and moves the clock forward by that much.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun popup(type: AdUnit.PopUpType, link: String?, isRewarded: Boolean, offsets: Boolean): SkipButtonPopup {
        val adView = AdView<AudioAd>(activity)
        root.addView(adView)
        // copy keeps windowFlags and changes only x and y.
        adView.placementData = adView.placementData.copy(x = 10, y = 20)
        adView.rewardedData.popupType = type
        // Setting either offset makes isPositionSet() true; with offsets false it stays false and
        // the offsets stay 0.
        if (offsets) {
            adView.rewardedData.xOffset = 30
            adView.rewardedData.yOffset = 40
        }
        // When the error comes through finishWithError, the view has already been removed, so this
        // prints on screen: false.
        adView.onError = { println("  ad finished with error ${it.code}, on screen: ${adView.parent != null}") }
        adView.onClick = { println("  ad click sent") }
        val audioAd = AudioAd(owner, link)
        audioAd.viewModel.onViewClosed = { println("  view model told the view was closed") }
        val popup = SkipButtonPopup()
        popup.dismissed = { println("  dismissed: $it") }
        popup.buildView(adView, audioAd)
        popup.show(isRewarded, adView, root, AdPosition.BottomCenter)
        println("  $type shown=${popup.isShowing()} size=${popup.popUp?.width}x${popup.popUp?.height} " +
            "offset=${popup.getXPopupOffset(adView, activity)},${popup.getYPopupOffset(adView, activity)} skip visible=${popup.skipBtn?.visibility == View.VISIBLE}")
        return popup
    }

    /**
     * The popup's first content child is taken as the image; the cast fails if the content view is
     * not a FrameLayout.
     */
    private fun image(popup: SkipButtonPopup) = (popup.popUp!!.contentView as FrameLayout).getChildAt(0)

    @Test
    fun run() {
        println("banner popup (its offsets zeroed), not rewarded; tap skip")
        popup(AdUnit.PopUpType.BannerPopUp, "https://example.com/ad", false, false).skipBtn!!.performClick()

        println("icon popup at the rewarded offsets, rewarded; tap the image, then dismiss again")
        val icon = popup(AdUnit.PopUpType.IconPopUp, "https://example.com/ad", true, true)
        image(icon).performClick()
        // nextStartedActivity takes the next recorded start off its queue, so each print shows
        // only a newly started one, or null when none was started.
        println("  opened: ${shadowOf(activity).nextStartedActivity?.data}")
        icon.dismiss(AdUnit.CloseReason.UserCancel)

        println("icon popup at the placement position, with no link; tap the image")
        val noLink = popup(AdUnit.PopUpType.IconPopUp, null, true, false)
        image(noLink).performClick()
        println("  opened: ${shadowOf(activity).nextStartedActivity?.data}")

        println("progress bar to 80 over 1000 ms")
        ShadowChoreographer.setPaused(true) // frames follow the clock, as on a device
        val bar = SmoothProgressBar(activity)
        // Five steps of 250 ms reach 1250 ms, past the 1000 ms given, so the last print comes
        // after the animation has ended.
        bar.setSmoothProgress(80, 1000)
        repeat(5) {
            advance(250)
            println("  progress ${bar.progress}")
        }
    }
}

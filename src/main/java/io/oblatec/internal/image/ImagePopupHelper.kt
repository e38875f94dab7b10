package io.oblatec.internal.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.oblatec.sdk.AdUnit
import java.net.URL
import kotlin.concurrent.thread

internal class ImagePopupHelper {
    /**
     * Shows the placeholder, then the image at the address once it has loaded off the main thread,
     * unless the owner's lifecycle has ended by then. An empty address keeps the placeholder.
     */
    fun showImage(address: String, imageView: ImageView, placeholder: Int, lifecycleOwner: LifecycleOwner, popupType: AdUnit.PopUpType) {
        imageView.scaleType = if (popupType == AdUnit.PopUpType.BannerPopUp) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.FIT_CENTER
        imageView.setImageResource(placeholder)
        if (address.isEmpty()) return
        thread {
            val bitmap = runCatching { URL(address).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            imageView.post {
                if (bitmap != null && lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED)
                    imageView.setImageBitmap(bitmap)
            }
        }
    }
}

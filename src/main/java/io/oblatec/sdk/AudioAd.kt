package io.oblatec.sdk

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** An audio ad: its view model holds the owner's lifecycle and the ad's link, if it has one. */
class AudioAd(lifecycleOwner: LifecycleOwner, adUrl: String?) {
    val viewModel = ViewModel(lifecycleOwner, MutableStateFlow(adUrl))

    class ViewModel(val lifecycleOwner: LifecycleOwner, val adUrl: StateFlow<String?>) {
        var onViewClosed: () -> Unit = {}

        fun onClickViewClosed() {
            onViewClosed()
        }
    }
}

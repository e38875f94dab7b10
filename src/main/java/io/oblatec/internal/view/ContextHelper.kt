package io.oblatec.internal.view

import android.content.Context
import android.content.Intent
import android.net.Uri

internal object ContextHelper {
    /** Opens the address in a browser activity. */
    fun openLink(address: String, context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

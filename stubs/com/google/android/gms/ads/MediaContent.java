/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public final class MediaContent {
    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) { this.mainImage = mainImage; }

    public Drawable getMainImage() { return mainImage; }

    public boolean hasVideoContent() { return false; }

    public VideoController getVideoController() { return new VideoController(); }
}

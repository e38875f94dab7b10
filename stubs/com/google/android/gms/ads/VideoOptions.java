/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) { return this; }

        public Builder setCustomControlsRequested(boolean requested) { return this; }

        public VideoOptions build() { return new VideoOptions(); }
    }
}

/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads;

import android.os.Bundle;

/** The stand-in serves every request alike, so it keeps no network extras. */
public final class AdRequest {
    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}

/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.ads.mediation.admob;

/** The AdMob network's adapter: its class names the network in a response and keys its extras. */
public final class AdMobAdapter {
}

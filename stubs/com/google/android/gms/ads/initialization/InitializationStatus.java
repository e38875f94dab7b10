/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public final class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) { this.adapterStatusMap = adapterStatusMap; }

    public Map<String, AdapterStatus> getAdapterStatusMap() { return adapterStatusMap; }
}

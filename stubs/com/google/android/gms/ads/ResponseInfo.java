/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members this project calls. */
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapterClassName;

    ResponseInfo(String adapterClassName) { this.adapterClassName = adapterClassName; }

    public String getMediationAdapterClassName() { return adapterClassName; }
}

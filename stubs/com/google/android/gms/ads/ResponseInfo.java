// Stand-in for Google Mobile Ads (AdMob) ResponseInfo: no mediation, so no adapter name.
package com.google.android.gms.ads;

public final class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}

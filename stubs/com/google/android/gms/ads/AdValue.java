// Stand-in for Google Mobile Ads (AdMob) AdValue: the paid value of an ad, in micros. The stand-in
// ads earn nothing, so none is ever made.
package com.google.android.gms.ads;

public abstract class AdValue {
    public abstract long getValueMicros();

    public abstract String getCurrencyCode();

    public abstract int getPrecisionType();
}

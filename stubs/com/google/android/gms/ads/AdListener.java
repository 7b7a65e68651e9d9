// Stand-in for Google Mobile Ads' AdListener: empty callbacks the app overrides.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}

// Stand-in for Google Mobile Ads (an ad service, not served here): initialisation completes, and
// every ad load answers "no fill" through the failure callback.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

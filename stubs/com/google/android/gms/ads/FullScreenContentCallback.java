// Stand-in for Google Mobile Ads (an ad service, not served here): initialisation completes, and
// every ad load answers "no fill" through the failure callback.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}

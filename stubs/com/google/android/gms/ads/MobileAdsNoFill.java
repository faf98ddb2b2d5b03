// Stand-in for Google Mobile Ads (an ad service, not served here): initialisation completes, and
// every ad load answers "no fill" through the failure callback.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** How every load of this stand-in ends: "no fill", on the main thread as the real service answers. */
public final class MobileAdsNoFill {
    public static <T> void answer(AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }
}

// Stand-in for Google Mobile Ads (an ad service, not served here): initialisation completes, and
// every ad load answers "no fill" through the failure callback.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

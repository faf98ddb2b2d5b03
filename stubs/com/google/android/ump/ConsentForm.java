// Stand-in for the User Messaging Platform (a consent service, not served here): the consent update
// succeeds, consent is not required, ads may be requested and privacy options are not required.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

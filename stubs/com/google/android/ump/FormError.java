// Stand-in for the User Messaging Platform (a consent service, not served here): the consent update
// succeeds, consent is not required, ads may be requested and privacy options are not required.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

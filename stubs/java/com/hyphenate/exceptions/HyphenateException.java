package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate IM SDK's checked exception, thrown by the in-memory contact manager
 * when no user is logged in or the user name is empty. Carries an {@link com.hyphenate.EMError} code.
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

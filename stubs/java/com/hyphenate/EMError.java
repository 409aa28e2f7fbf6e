package com.hyphenate;

/**
 * Stand-in for the Hyphenate IM SDK's error codes: only the codes the in-memory IM of this
 * project reports.
 */
public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_PERMISSION_DENIED = 210;
}

package com.prirotec.winscore.base;

/**
 * Sent as the "identity" query parameter on every HTTP request.
 */
public class IdentityConstants {
    public static final String APP_IDENTIFIER = "com.prirotec.winscore";
}

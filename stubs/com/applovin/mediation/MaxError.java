/*
 * Stand-in for the AppLovin MAX SDK's MaxError: why a load or a show failed (code and message).
 */
package com.applovin.mediation;

public class MaxError {
    /** The network had no ad to give. */
    public static final int NO_FILL = 204;
    /** showAd() was called for an ad that was not ready. */
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}

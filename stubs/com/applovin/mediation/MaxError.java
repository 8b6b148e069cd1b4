/*
 * Stand-in for the AppLovin MAX SDK's MaxError: why a load or a show failed (code and message).
 */
package com.applovin.mediation;

public class MaxError {
    public static final int NO_FILL = 204;
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}

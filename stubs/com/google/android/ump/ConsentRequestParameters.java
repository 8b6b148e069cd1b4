/*
 * Stand-in for Google's User Messaging Platform ConsentRequestParameters: the options of a consent
 * info update; only the default (empty) parameters are made here.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

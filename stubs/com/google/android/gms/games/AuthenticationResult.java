/* Stand-in for the Play Games Services AuthenticationResult: the result of a successful sign-in check. */
package com.google.android.gms.games;

public class AuthenticationResult {
    AuthenticationResult() {
    }
}

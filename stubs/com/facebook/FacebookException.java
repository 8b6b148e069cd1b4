/* Stand-in for the Facebook SDK's FacebookException: an SDK failure, e.g. a failed login. */
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the Tapjoy SDK's TJConnectListener: hears how Tapjoy.connect() ended. The methods do
 * nothing unless overridden.
 */
package com.tapjoy;

public class TJConnectListener {
    public void onConnectSuccess() {
    }

    public void onConnectWarning(int code, String message) {
    }

    public void onConnectFailure(int code, String message) {
    }
}

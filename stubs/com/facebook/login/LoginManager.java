/*
 * Stand-in for the Facebook SDK's LoginManager. logInWithReadPermissions starts the login activity
 * (LOGIN_ACTIVITY) for a result with REQUEST_CODE_LOGIN. The result, fed back through
 * CallbackManager.onActivityResult, reaches the registered FacebookCallback at once:
 * RESULT_OK with EXTRA_USER_ID and EXTRA_TOKEN succeeds and sets the current AccessToken (valid
 * 60 days), RESULT_CANCELED cancels, anything else is an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.Collection;

/**
 * Permissions passed to logInWithReadPermissions are ignored, and the token's expiry is fixed at
 * now plus LIFETIME_MILLIS (5,184,000,000 ms, or 60 days) rather than taken from the login
 * response as in the real SDK.
 */
public class LoginManager {
    public static final int REQUEST_CODE_LOGIN = 64206;
    public static final String LOGIN_ACTIVITY = "com.facebook.FacebookActivity";
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    public static final String EXTRA_TOKEN = "com.facebook.login.TOKEN";

    private static final long LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager == null) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        callbackManager.registerHandler(REQUEST_CODE_LOGIN,
                (resultCode, data) -> deliver(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, LOGIN_ACTIVITY));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /**
     * Clears only the access token, whereas the real logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onError(new FacebookException("Login failed: result code " + resultCode));
            return;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (userId == null || token == null) {
            callback.onError(new FacebookException("Login result carries no user id or token"));
            return;
        }
        AccessToken accessToken = new AccessToken(token, userId, System.currentTimeMillis() + LIFETIME_MILLIS);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }

    public static void reset() {
        instance = null;
    }
}

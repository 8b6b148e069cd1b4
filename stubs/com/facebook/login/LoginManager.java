/*
 * Stand-in for the Facebook SDK's LoginManager. logInWithReadPermissions starts a login activity for a
 * result (component com.facebook.FacebookActivity, request code REQUEST_CODE_LOGIN, permissions in
 * EXTRA_PERMISSIONS). The result, fed back through CallbackManager.onActivityResult, is turned into the
 * registered FacebookCallback's onSuccess / onCancel / onError, synchronously on that (main) thread:
 * RESULT_OK with EXTRA_USER_ID and EXTRA_TOKEN succeeds and sets the current AccessToken,
 * RESULT_CANCELED cancels, anything else is an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LoginManager {
    /** Request code of the login activity. */
    public static final int REQUEST_CODE_LOGIN = 64206;
    /** Class name of the login activity the Intent names (in the host app's package). */
    public static final String LOGIN_ACTIVITY = "com.facebook.FacebookActivity";
    /** Request extra: the asked permissions (ArrayList<String>). */
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    /** Result extra: the logged-in user's id (String). */
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    /** Result extra: the access token string (String). */
    public static final String EXTRA_TOKEN = "com.facebook.login.TOKEN";
    /** Optional result extra: token expiry as System.currentTimeMillis() time (long); default 60 days on. */
    public static final String EXTRA_EXPIRES_AT = "com.facebook.login.EXPIRES_AT";

    private static final long DEFAULT_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    /** The permissions of each logInWithReadPermissions call, in order. */
    public static final List<List<String>> loginRequests = Collections.synchronizedList(new ArrayList<>());
    /** How many times logOut() was called. */
    public static int logOutCount;
    /** How many times registerCallback was called. */
    public static int registerCallbackCount;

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
        registerCallbackCount++;
        callbackManager.registerHandler(REQUEST_CODE_LOGIN,
                (resultCode, data) -> deliver(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        ArrayList<String> asked = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
        loginRequests.add(Collections.unmodifiableList(new ArrayList<>(asked)));
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, LOGIN_ACTIVITY));
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, asked);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public void logOut() {
        logOutCount++;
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
        long expiresAt = data.getLongExtra(EXTRA_EXPIRES_AT, System.currentTimeMillis() + DEFAULT_LIFETIME_MILLIS);
        AccessToken accessToken = new AccessToken(token, userId, expiresAt);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }

    public static void reset() {
        instance = null;
        loginRequests.clear();
        logOutCount = 0;
        registerCallbackCount = 0;
    }
}

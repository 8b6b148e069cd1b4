/*
 * Stand-in for the Play Games Services v2 entry point (PlayGames): hands out the sign-in and players
 * clients, and keeps the test-steered state they answer from. Nobody is signed in until a test calls
 * signIn(playerId); requestServerSideAccess fails while a test has set failServerSideAccess(code).
 */
package com.google.android.gms.games;

import android.app.Activity;
import com.google.android.gms.common.api.ApiException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayGames {
    /** Status code of the ApiException given when nobody is signed in (CommonStatusCodes.SIGN_IN_REQUIRED). */
    public static final int SIGN_IN_REQUIRED = 4;

    /** Every client call, in order: "isAuthenticated", "signIn", "getCurrentPlayer", "requestServerSideAccess:<clientId>:<forceRefresh>". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Every server auth code handed out, in order. */
    public static final List<String> issuedAuthCodes = Collections.synchronizedList(new ArrayList<>());

    private static String signedInPlayerId;
    private static Integer serverSideAccessFailure;

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        requireActivity(activity);
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        requireActivity(activity);
        return new PlayersClient();
    }

    // ---- test controls ----

    /** Signs a player in (a test's stand-in for the user having a Play Games account). */
    public static void signIn(String playerId) {
        signedInPlayerId = playerId;
    }

    public static void signOut() {
        signedInPlayerId = null;
    }

    /** The signed-in player's id, or null. */
    public static String getSignedInPlayerId() {
        return signedInPlayerId;
    }

    /** Makes requestServerSideAccess fail with an ApiException of this status code; null lets it succeed again. */
    public static void failServerSideAccess(Integer statusCode) {
        serverSideAccessFailure = statusCode;
    }

    public static void reset() {
        calls.clear();
        issuedAuthCodes.clear();
        signedInPlayerId = null;
        serverSideAccessFailure = null;
    }

    // ---- used by the clients ----

    static ApiException signInRequired() {
        return new ApiException(SIGN_IN_REQUIRED, SIGN_IN_REQUIRED + ": SIGN_IN_REQUIRED");
    }

    static Integer serverSideAccessFailure() {
        return serverSideAccessFailure;
    }

    static String issueAuthCode(String playerId, String clientId) {
        String code = "authcode-" + playerId + "-" + Integer.toHexString(clientId.hashCode())
                + "-" + (issuedAuthCodes.size() + 1);
        issuedAuthCodes.add(code);
        return code;
    }

    private static void requireActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
    }
}

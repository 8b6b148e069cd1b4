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
import java.util.Objects;

public final class PlayGames {
    /** Every server auth code handed out, in order. */
    public static final List<String> issuedAuthCodes = Collections.synchronizedList(new ArrayList<>());

    static String signedInPlayerId;
    static Integer serverSideAccessFailure;

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        return new PlayersClient();
    }

    // ---- test controls ----

    public static void signIn(String playerId) {
        signedInPlayerId = playerId;
    }

    public static void signOut() {
        signedInPlayerId = null;
    }

    /** Makes requestServerSideAccess fail with an ApiException of this status code; null lets it succeed again. */
    public static void failServerSideAccess(Integer statusCode) {
        serverSideAccessFailure = statusCode;
    }

    public static void reset() {
        issuedAuthCodes.clear();
        signedInPlayerId = null;
        serverSideAccessFailure = null;
    }

    // ---- used by the clients ----

    /** CommonStatusCodes.SIGN_IN_REQUIRED. */
    static ApiException signInRequired() {
        return new ApiException(4, "4: SIGN_IN_REQUIRED");
    }

    static String issueAuthCode(String playerId, String clientId) {
        String code = "authcode-" + playerId + "-" + Integer.toHexString(clientId.hashCode())
                + "-" + (issuedAuthCodes.size() + 1);
        issuedAuthCodes.add(code);
        return code;
    }
}

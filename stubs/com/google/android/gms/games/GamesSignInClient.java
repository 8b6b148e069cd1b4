/*
 * Stand-in for the Play Games Services GamesSignInClient: sign-in checks and server auth codes,
 * answered from PlayGames' test-steered state through Tasks (whose listeners run on the main Looper).
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    GamesSignInClient() {
    }

    /** Succeeds with an authenticated result if a player is signed in; fails with ApiException otherwise. */
    public Task<AuthenticationResult> isAuthenticated() {
        PlayGames.calls.add("isAuthenticated");
        return authenticationTask();
    }

    /** The interactive sign-in: succeeds if a player is signed in; fails with ApiException otherwise. */
    public Task<AuthenticationResult> signIn() {
        PlayGames.calls.add("signIn");
        return authenticationTask();
    }

    /** Gives a fresh server auth code for the signed-in player and this client id. */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        PlayGames.calls.add("requestServerSideAccess:" + serverClientId + ":" + forceRefreshToken);
        Task<String> task = new Task<>();
        String playerId = PlayGames.getSignedInPlayerId();
        Integer failure = PlayGames.serverSideAccessFailure();
        if (playerId == null) {
            task.setException(PlayGames.signInRequired());
        } else if (failure != null) {
            task.setException(new ApiException(failure, failure + ": server side access failed"));
        } else if (serverClientId == null || serverClientId.isEmpty()) {
            task.setException(new ApiException(10, "10: DEVELOPER_ERROR (no server client id)"));
        } else {
            task.setResult(PlayGames.issueAuthCode(playerId, serverClientId));
        }
        return task;
    }

    private Task<AuthenticationResult> authenticationTask() {
        Task<AuthenticationResult> task = new Task<>();
        if (PlayGames.getSignedInPlayerId() != null) {
            task.setResult(new AuthenticationResult(true));
        } else {
            task.setException(PlayGames.signInRequired());
        }
        return task;
    }
}

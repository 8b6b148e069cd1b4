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

    public Task<AuthenticationResult> isAuthenticated() {
        return authenticationTask();
    }

    /** The interactive sign-in: the same answer as isAuthenticated(). */
    public Task<AuthenticationResult> signIn() {
        return authenticationTask();
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        Task<String> task = new Task<>();
        String playerId = PlayGames.signedInPlayerId;
        Integer failure = PlayGames.serverSideAccessFailure;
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
        // As the real client: the task succeeds, and its result tells whether a player is signed in.
        Task<AuthenticationResult> task = new Task<>();
        task.setResult(new AuthenticationResult(PlayGames.signedInPlayerId != null));
        return task;
    }
}

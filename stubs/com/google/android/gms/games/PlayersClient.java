/* Stand-in for the Play Games Services PlayersClient: the current (signed-in) player, through a Task. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    PlayersClient() {
    }

    /** Succeeds with the signed-in player; fails with ApiException when nobody is signed in. */
    public Task<Player> getCurrentPlayer() {
        PlayGames.calls.add("getCurrentPlayer");
        Task<Player> task = new Task<>();
        String playerId = PlayGames.getSignedInPlayerId();
        if (playerId != null) {
            task.setResult(new Player(playerId));
        } else {
            task.setException(PlayGames.signInRequired());
        }
        return task;
    }
}

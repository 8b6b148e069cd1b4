/* Stand-in for the Play Games Services PlayersClient: the current (signed-in) player, through a Task. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        Task<Player> task = new Task<>();
        String playerId = PlayGames.signedInPlayerId;
        if (playerId != null) {
            task.setResult(new Player(playerId));
        } else {
            task.setException(PlayGames.signInRequired());
        }
        return task;
    }
}

/*
 * Removes a player from a running game. It clears each field the player owns, drops them from the
 * active player list and marks them as left. It then optionally broadcasts the leave, moves their
 * connection to session 1 and advances the turn.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;
import monopoly.game.gameEvents.EVENTS;

import org.apache.log4j.Logger;

public class LeaveCommand extends BaseCommand {
    private static Logger log = Logger.getLogger(LeaveCommand.class.getName());

    private BytePacket leaveGamePacket;
    private SessionManager sessionManager;

    public LeaveCommand() {

    }

    /**
     * Always broadcasts the leave and proceeds with the turn; only session removal is chosen by
     * the caller.
     */
    public void execute(Game game, PlayerData playerData, Boolean isRemoveFromSession) {
        execute(game, playerData, isRemoveFromSession, true, true);
    }

    /**
     * The Boolean flags are unboxed in the if tests, so passing null for any of them throws
     * NullPointerException.
     */
    public void execute(Game game, PlayerData playerData, Boolean isRemoveFromSession, Boolean proceedTurn, Boolean isSendLeaved) {
        // A null player is ignored, and nothing is changed or sent.
        if (playerData == null) return;

        for (Field field : playerData.ownFields) {
            field.clear();
        }

        // This is captured before any state changes, so that the turn step below knows whether the
        // leaver was the acting player.
        boolean isThatPlayerTurn = game.gameData.currentPlayer == playerData;

        game.gameData.currentPlayersList.remove(playerData);
        playerData.lastTurnDouble = false;
        playerData.leave = true;

        if (isSendLeaved) {
            leaveGamePacket.input = new ArrayList<Object>();
            leaveGamePacket.input.add(playerData.connection.connectionId);
            game.broadcastForAll(leaveGamePacket);
        }

        if (isRemoveFromSession) {
            // Moves the connection from this game to session 1, the session that receives the
            // join, leave and start announcements.
            sessionManager.transfer(playerData.connection, game, sessionManager.getSession(1));
        }

        if (proceedTurn) {
            // If it was the leaver's turn, NEXT_PLAYER is dispatched to move play on. Otherwise
            // the player is only removed from the turn queue, and the current turn continues.
            if (isThatPlayerTurn) {
                game.dispatcher.dispatch(EVENTS.NEXT_PLAYER);
            } else {
                game.gameData.turnQueue.remove(playerData);
            }
        }
    }

    public void setLeaveGamePacket(BytePacket leaveGamePacket) {
        this.leaveGamePacket = leaveGamePacket;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}

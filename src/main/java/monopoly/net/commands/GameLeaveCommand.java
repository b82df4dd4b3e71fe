/*
 * Announces to everyone in session 1 that a player has left a match. It uses three values:
 * connection id, match id, then 0.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.lobby.matchMaker.Match;

public class GameLeaveCommand extends BaseCommand {
    private SessionManager sessionManager;
    private BytePacket gameLeavePacket;

    public GameLeaveCommand() {
    }

    public void execute(PlayerConnection player, Match match){
        Session session = sessionManager.getSession(1);
        ArrayList<Object> data = new ArrayList<Object>();
        gameLeavePacket.input = data;
        data.add(player.connectionId);
        data.add(match.matchId);
        // The third value is always 0. It fills the slot where GameJoinCommand sends the chosen
        // place, so a leave has the same shape as a join.
        data.add(0);
        session.broadcastForAll(gameLeavePacket);
    }

    public void setGameLeavePacket(BytePacket gameLeavePacket) {
        this.gameLeavePacket = gameLeavePacket;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}

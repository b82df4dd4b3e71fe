/*
 * Announces to everyone in session 1 that a player has taken a place in a match. The packet
 * carries the connection id, the match id and the place, in that order.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.lobby.matchMaker.Match;

public class GameJoinCommand extends BaseCommand {
    private SessionManager sessionManager;
    private BytePacket gameJoinPacket;

    public GameJoinCommand() {
    }

    public void execute(PlayerConnection player, Match match, int place){
        // Session id 1 is fixed, so the announcement reaches the same session that LeaveCommand
        // moves players back into, whatever session the joining player is in.
        Session session = sessionManager.getSession(1);
        ArrayList<Object> data = new ArrayList<Object>();
        gameJoinPacket.input = data;
        data.add(player.connectionId);
        data.add(match.matchId);
        data.add(place);
        session.broadcastForAll(gameJoinPacket);
    }

    public void setGameJoinPacket(BytePacket gameJoinPacket) {
        this.gameJoinPacket = gameJoinPacket;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}

/*
 * Announces to session 1 that a match has become a game. It sends the match id, GameFactory's
 * static gameId, and the list of user ids in the match.
 */
package monopoly.net.commands;

import core.net.Session;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.game.GameFactory;
import monopoly.lobby.matchMaker.Match;

import org.apache.log4j.Logger;

public class GameStartCommand extends BaseCommand {
    private static Logger log = Logger.getLogger(GameStartCommand.class.getName());

    private SessionManager sessionManager;
    private BytePacket gameStartPacket;

    public GameStartCommand() {
    }

    public void execute(Match match){
        Session session = sessionManager.getSession(1);
        ArrayList<Object> data = new ArrayList<Object>();
        gameStartPacket.input = data;
        data.add(match.matchId);
        // GameFactory.gameId is a static field read at call time, so the id sent is whatever value
        // it holds at that moment.
        data.add(GameFactory.gameId);
        ArrayList<Integer> usersList = match.getUsersIds();
        log.debug("game start for "+usersList);
        // The whole id list is added as one element, so the packet has three entries and the last
        // one is a nested list.
        data.add(usersList);

        session.broadcastForAll(gameStartPacket);
    }

    public void setGameStartPacket(BytePacket gameStartPacket) {
        this.gameStartPacket = gameStartPacket;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }
}

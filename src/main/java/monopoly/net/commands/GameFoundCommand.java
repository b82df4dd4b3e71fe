/*
 * Tells one player about every match currently held in GameMatchController.matchesList. It sends
 * one packet per match, carrying the match id and the match's total size.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.lobby.matchMaker.GameMatchController;
import monopoly.lobby.matchMaker.Match;

public class GameFoundCommand extends BaseCommand {
    private BytePacket gameFoundPacket;

    private GameMatchController gameMatchController;

    public GameFoundCommand() {

    }

    /**
     * With zero matches nothing is sent. The same packet object is refilled and sent once for each
     * match, in list order.
     */
    public void execute(PlayerConnection player){
        for (Match match : gameMatchController.matchesList) {
            sendGameFound(player, match);
        }
    }

    private void sendGameFound(PlayerConnection player, Match match) {
        // A fresh list is made for each match, so each send carries only that match's two values.
        ArrayList<Object> data = new ArrayList<Object>();
        gameFoundPacket.output = data;
        data.add(match.matchId);
        data.add(match.matchSizeTotal);
        player.send(gameFoundPacket);
    }

    public void setGameFoundPacket(BytePacket gameFoundPacket) {
        this.gameFoundPacket = gameFoundPacket;
    }

    public void setGameMatchController(GameMatchController gameMatchController) {
        this.gameMatchController = gameMatchController;
    }
}

/*
 * Broadcasts the current player's connection id and money to everyone in the game, and logs that
 * player's login with the amount.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;

import org.apache.log4j.Logger;

public class GamePlayerStatusCommand extends BaseCommand {
    private static Logger log = Logger.getLogger(GamePlayerStatusCommand.class.getName());

    private BytePacket gamePlayerStatusPacket;

    public GamePlayerStatusCommand() {
    }

    /**
     * Reports whichever player is current at call time. A change to any other player's money is
     * not sent by this method.
     */
    public void execute(Game game) {
        gamePlayerStatusPacket.input = new ArrayList<Object>();
        gamePlayerStatusPacket.input.add(game.gameData.currentPlayer.connection.connectionId);
        gamePlayerStatusPacket.input.add(game.gameData.currentPlayer.money);
        log.debug("GamePlayerStatus "+game.gameData.currentPlayer.connection.login+", "+game.gameData.currentPlayer.money);
        game.broadcastForAll(gamePlayerStatusPacket);
    }

    public void setGamePlayerStatusPacket(BytePacket gamePlayerStatusPacket) {
        this.gamePlayerStatusPacket = gamePlayerStatusPacket;
    }
}

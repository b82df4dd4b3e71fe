/*
 * Sends the game's current recketValue to a single player through the game's send method, rather
 * than broadcasting it.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class RecketCommand extends BaseCommand {
    private static Logger log = Logger.getLogger(RecketCommand.class.getName());

    private BytePacket recketPacket;

    public RecketCommand() {
    }

    /**
     * The value comes from game.gameData.recketData. playerData only chooses the recipient
     * connection, and the value is also logged at debug level.
     */
    public void execute(Game game, PlayerData playerData) {
        recketPacket.input = new ArrayList<Object>();
        recketPacket.input.add(game.gameData.recketData.recketValue);
        log.debug("Recket "+game.gameData.recketData.recketValue);
        game.send(recketPacket, playerData.connection);
    }

    public void setRecketPacket(BytePacket recketPacket) {
        this.recketPacket = recketPacket;
    }
}

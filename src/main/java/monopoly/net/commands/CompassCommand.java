/*
 * Broadcasts to everyone in a game the current player's connection id and the field that player
 * moves to. One injected packet is reused, and its input list is rebuilt on each call.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;

public class CompassCommand extends BaseCommand {
    private BytePacket compassPacket;

    public CompassCommand() {

    }

    /**
     * setCompassPacket must have been called before this. The payload order is the connection id,
     * then the new field.
     */
    public void execute(Game game, int newField) {
        compassPacket.input = new ArrayList<Object>();
        compassPacket.input.add(game.gameData.currentPlayer.connection.connectionId);
        compassPacket.input.add(newField);
        game.broadcastForAll(compassPacket);
    }

    public void setCompassPacket(BytePacket compassPacket) {
        this.compassPacket = compassPacket;
    }
}

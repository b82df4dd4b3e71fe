/*
 * Broadcasts a jail-release roll to the whole game, with the current player's connection id and
 * both dice. Unlike TurnCommand, it sends no field.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;

public class UnjileRollCommand extends BaseCommand {
    private BytePacket unjailRollPacket;

    public UnjileRollCommand() {
    }

    /**
     * The dice are read from the same rollData as a normal turn, so they must be set before this
     * is called.
     */
    public void execute(Game game){
        unjailRollPacket.input = new ArrayList<Object>();
        unjailRollPacket.input.add(game.gameData.currentPlayer.connection.connectionId);
        unjailRollPacket.input.add(game.gameData.rollData.dice1);
        unjailRollPacket.input.add(game.gameData.rollData.dice2);
        game.broadcastForAll(unjailRollPacket);
    }

    public void setUnjailRollPacket(BytePacket unjailRollPacket) {
        this.unjailRollPacket = unjailRollPacket;
    }
}

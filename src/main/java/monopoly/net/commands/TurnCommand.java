/*
 * Broadcasts a roll to the whole game: the current player's connection id, both dice, and the
 * field stored as that player's current position.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;

public class TurnCommand extends BaseCommand {
    private BytePacket doTurnPacket;

    public TurnCommand() {

    }

    public void execute(Game game){
        doTurnPacket.input = new ArrayList<Object>();
        doTurnPacket.input.add(game.gameData.currentPlayer.connection.connectionId);
        doTurnPacket.input.add(game.gameData.rollData.dice1);
        doTurnPacket.input.add(game.gameData.rollData.dice2);
        // currentField is read at call time, so the packet carries whatever position is stored at
        // that moment.
        doTurnPacket.input.add(game.gameData.currentPlayer.currentField);
        game.broadcastForAll(doTurnPacket);
    }

    public void setDoTurnPacket(BytePacket doTurnPacket) {
        this.doTurnPacket = doTurnPacket;
    }
}

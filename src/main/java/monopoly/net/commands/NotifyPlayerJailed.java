/*
 * Broadcasts to every client in a game the connection id of the current player as the jail notice,
 * and logs that id at debug level.
 */
package monopoly.net.commands;

import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class NotifyPlayerJailed extends BaseCommand {
    private BytePacket jailNotifyPacket;
    private static Logger log = Logger.getLogger(NotifyPlayerJailed.class.getName());

    public NotifyPlayerJailed() {
    }

    public void execute(Game game){
        // The jailed player is taken to be game.gameData.currentPlayer, so this only names the
        // right player while that player still holds the turn.
        PlayerData playerData = game.gameData.currentPlayer;
        jailNotifyPacket.input = new ArrayList<Object>();
        jailNotifyPacket.input.add(playerData.connection.connectionId);
        log.debug("jail notify "+playerData.connection.connectionId);
        game.broadcastForAll(jailNotifyPacket);
    }

    public void setJailNotifyPacket(BytePacket jailNotifyPacket) {
        this.jailNotifyPacket = jailNotifyPacket;
    }
}

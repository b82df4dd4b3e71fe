/*
 * Upgrades a field for whichever player in the game sent the request, with no current-player
 * check. It then reuses the incoming packet as the notice: its input becomes [upgrader's
 * connectionId, fieldId], and it goes to game.broadcast along with the sender.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GameFactory;

import org.apache.log4j.Logger;

public class UpgradeFieldEvent extends BaseEventHandler {
	private static Logger log = Logger.getLogger(UpgradeFieldEvent.class
			.getName());

	private GameFactory gameFactory;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		if (game != null) {

			int fieldId = (Integer) packet.output.get(0);
			game.upgradeField(fieldId);
			packet.input = new ArrayList<Object>();

			packet.input.add(from.connectionId);
			packet.input.add(fieldId);
			game.broadcast(packet, from);

		}
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}
}

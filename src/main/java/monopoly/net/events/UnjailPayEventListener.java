/*
 * Lets the current player pay to leave jail. The jail takes the payment, and every player receives
 * the payer's connectionId in the reused incoming packet. A ROLL event is then dispatched, so the
 * turn continues with a roll.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.gameEvents.EVENTS;

import org.apache.log4j.Logger;

public class UnjailPayEventListener extends BaseEventHandler {
	private static Logger log = Logger.getLogger(UnjailPayEventListener.class
			.getName());

	private GameFactory gameFactory;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);

		// Requests from anyone but the current player are ignored.
		if (game != null && game.isCurrentPlayer(from)) {
			log.debug("Unjail pay " + from.connectionId + ", "
					+ game.gameData.playersList);

			game.jail.payForUnjail(game.gameData.getPlayer(from.connectionId));
			packet.input = new ArrayList<Object>();

			packet.input.add(from.connectionId);

			game.broadcastForAll(packet);

			game.dispatcher.dispatch(EVENTS.ROLL);
		}

	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}
}

/*
 * Handles a request to pay a player's way out of jail in the game that owns the connection. The
 * payment goes through the game's jail. The injected packet then gets a new input list holding
 * only the payer's connectionId and is passed to game.broadcast along with the sender.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GameFactory;

import org.apache.log4j.Logger;

public class PayForUnjailEventListener extends BaseEventHandler {
	private static Logger log = Logger.getLogger(PayForUnjailEventListener.class
			.getName());

	private GameFactory gameFactory;
	private BytePacket payForUnjailPacket;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);

		// With no game for the connection, the request is ignored and nothing is sent.
		if (game != null) {
			game.jail.payForUnjail(game.gameData.getPlayer(from.connectionId));
			payForUnjailPacket.input= new ArrayList<Object>();
			payForUnjailPacket.input.add(from.connectionId);
			game.broadcast(payForUnjailPacket, from);
		}

	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}

	public void setPayForUnjailPacket(BytePacket payForUnjailPacket) {
		this.payForUnjailPacket = payForUnjailPacket;
	}
}

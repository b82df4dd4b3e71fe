/*
 * Ends the turn by dispatching NEXT_PLAYER to the sender's game.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.gameEvents.EVENTS;

import org.apache.log4j.Logger;

public class EndTurnEventListener extends BaseEventHandler {
	private static Logger log = Logger.getLogger(EndTurnEventListener.class
			.getName());

	private GameFactory gameFactory;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		// A player in no game, or not the current player, is ignored without any reply.
		if (game != null && game.isCurrentPlayer(from)) {
			game.dispatch(EVENTS.NEXT_PLAYER);
		}
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}
}

/*
 * Lets the current player try to leave jail by rolling. The game's own rollData is rolled, the
 * jail decides on the result, and every player receives [connectionId, dice1, dice2]. A double
 * moves the player by the dice total, wrapping past the last field, and dispatches the field
 * action; any other roll passes the turn.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GAME_CONSTANTS;
import monopoly.game.GameFactory;
import monopoly.game.gameEvents.EVENTS;

import org.apache.log4j.Logger;

public class UnjailDiceEventListener extends BaseEventHandler {
	private static Logger log = Logger.getLogger(UnjailDiceEventListener.class
			.getName());

	private GameFactory gameFactory;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);

		if (game != null && game.isCurrentPlayer(from)) {
			game.gameData.rollData.roll();
			log.debug("Unjail dice "
					+ from.connectionId + ", " + game.gameData.rollData);

			game.jail.tryUnjail(game.gameData);
			packet.input = new ArrayList<Object>();

			packet.input.add(from.connectionId);
			packet.input.add(game.gameData.rollData.dice1);
			packet.input.add(game.gameData.rollData.dice2);

			game.broadcastForAll(packet);

			if (game.gameData.rollData.isDouble) {

				game.gameData.currentPlayer.currentField += game.gameData.rollData.diceTotal;

				// Wrap example: a player on field FIELDS_COUNT − 2 who rolls a total of 6 lands on
				// field 4, and CIRCLE_END is dispatched before DO_FIELD_ACTION.
				if (game.gameData.currentPlayer.currentField >= GAME_CONSTANTS.FIELDS_COUNT) {
					game.gameData.currentPlayer.currentField -= GAME_CONSTANTS.FIELDS_COUNT;
					game.dispatcher.dispatch(EVENTS.CIRCLE_END);
				}
				game.dispatcher.dispatch(EVENTS.DO_FIELD_ACTION);
			} else {
				game.dispatcher.dispatch(EVENTS.NEXT_PLAYER);
			}

		}

	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}
}

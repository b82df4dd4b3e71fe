/*
 * Lets only the current player of a game buy the field they stand on, and only if it has a price
 * and no owner. It then broadcasts the buyer's connection id and the field id.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.Field;

import org.apache.log4j.Logger;

public class BuyFieldEvent extends BaseEventHandler {
	private static Logger log = Logger.getLogger(BuyFieldEvent.class
			.getName());

	private GameFactory gameFactory;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		if (game != null && game.isCurrentPlayer(from)) {
			int fieldId = game.gameData.currentPlayer.currentField;
			Field field = game.gameField.getFieldData(fieldId);
			// A field without price data cannot be bought at all. An owned field cannot be bought
			// again. Either request is only logged.
			if (field.getPriceData() == null || field.getOwner() != null) {
				log.debug("field can't be bought " + field);
				return;
			}
			game.buyOperation();

			// The packet is shared by every frame of its type, so input is rebuilt here rather
			// than reused from an earlier purchase.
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

/*
 * Pays the current player GAME_CONSTANTS.CIRCLE_MONEY_ADD when RollEvent reports that a move
 * passed the end of the board.
 */
package monopoly.game.gameEvents;

import monopoly.game.GAME_CONSTANTS;
import monopoly.game.data.GameData;

import org.apache.log4j.Logger;

public class CircleEndEvent extends GameEvent {
	private static Logger log = Logger.getLogger(CircleEndEvent.class.getName());

	public CircleEndEvent() {
		type = EVENTS.CIRCLE_END;
	}

	/**
	 * Must be assigned before handle runs; nothing in this class sets it.
	 */
	public GameData gameData;

	@Override
	public void handle() {
		super.handle();
		gameData.currentPlayer.money += GAME_CONSTANTS.CIRCLE_MONEY_ADD;
		log.debug("CircleEndEvent "+ gameData.currentPlayer);
		
	}
}

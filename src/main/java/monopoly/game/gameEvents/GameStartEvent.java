/*
 * Starts play by logging the game id and dispatching NEXT_PLAYER, which picks the first player and
 * starts the roll chain.
 */
package monopoly.game.gameEvents;

import org.apache.log4j.Logger;

public class GameStartEvent extends GameEvent {
	private static Logger log = Logger.getLogger(GameStartEvent.class.getName());

	public GameStartEvent() {
		type = EVENTS.GAME_START;
	}

	@Override
	public void handle() {
		super.handle();
		log.debug("Game started "+getGame().gameId);
		dispatch(EVENTS.NEXT_PLAYER);
	}

}

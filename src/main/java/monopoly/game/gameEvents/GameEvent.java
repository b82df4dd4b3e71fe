/*
 * Base of game events, holding the type id, the game it belongs to and the dispatcher that
 * dispatch delegates to. setGame must be called before handle and setGameDispatcher before
 * dispatch.
 */
package monopoly.game.gameEvents;

import monopoly.game.Game;

import org.apache.log4j.Logger;

public abstract class GameEvent {
	private static Logger log = Logger.getLogger(GameEvent.class.getName());

	public int type;

	private Game game;
	private IGameDispatcher gameDispatcher;

	public void handle() {
		log.debug("handle event " + type + " in game " + game.gameId);
	}

	public boolean dispatch(int eventType) {
		return gameDispatcher.dispatch(eventType);
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public void setGameDispatcher(IGameDispatcher gameDispatcher) {
		this.gameDispatcher = gameDispatcher;
	}
}

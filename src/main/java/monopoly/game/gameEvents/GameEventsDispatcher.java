/*
 * Keeps registered events in insertion order and runs the first one whose type matches a
 * dispatched code.
 */
package monopoly.game.gameEvents;

import java.util.ArrayList;

import monopoly.game.Game;

public class GameEventsDispatcher implements IGameDispatcher {

	private ArrayList<GameEvent> eventsList = new ArrayList<GameEvent>();
	private Game game;
	public GameEventsDispatcher(Game game) {
		this.game = game;
	}

	public ArrayList<GameEvent> getEventsList() {
		return eventsList;
	}

	public void setEventsList(GameEvent[] events) {
		for (GameEvent event:events) {
			addEvent(event);
		}
	}

	/**
	 * Gives the event the game and this dispatcher as it is registered.
	 */
	public void addEvent(GameEvent event) {
		event.setGame(game);
		eventsList.add(event);
		event.setGameDispatcher(this);
	}	
	
	/**
	 * Only the first matching event runs, so a later event of the same type is never reached.
	 * Handlers run synchronously, so chains of nested dispatches grow the call stack. Returns
	 * false if nothing matches.
	 */
	public boolean dispatch(int eventType) {
		for (GameEvent gameEvent:eventsList) {
			if (gameEvent.type == eventType) {
				gameEvent.handle();
				return true;
			}
		}
		
		return false;
	}

}

/*
 * Registers events and runs one by its integer code from EVENTS.
 */
package monopoly.game.gameEvents;

public interface IGameDispatcher {
	public void addEvent(GameEvent gameEvent);
	public boolean dispatch(int eventType);
}

package monopoly.lobby.matchMaker;

/**
 * Callback for a match that has filled and is being turned into a game.
 */
public interface IGameMatchControllerListener {

	public void handleCreateGame(Match match);

}

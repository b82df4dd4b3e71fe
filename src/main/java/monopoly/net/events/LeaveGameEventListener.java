/*
 * Takes a player out of their game. If they are still playing, the game end command records the
 * leave first; then LeaveCommand runs in any case. A player not found in any game is ignored.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.PlayerData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.GameEndCommand;
import monopoly.net.commands.LeaveCommand;

import org.apache.log4j.Logger;

public class LeaveGameEventListener extends BaseEventHandler {
	private static Logger log = Logger.getLogger(LeaveGameEventListener.class
			.getName());

	private GameFactory gameFactory;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		if (game != null) {
			// The player's data in this game, found by connectionId.
			PlayerData playerData = game.gameData.getWholePlayer(from.connectionId);
			// a player whose game is over goes back to the lobby without a leave
			boolean isPlay = playerData.isPlay;
			log.debug("leave game " + playerData + ", " + isPlay);
			if (isPlay) {
				GameEndCommand gameEndCommand = (GameEndCommand) CommandsManager.getInstance().getCommand(GameEndCommand.class);
				gameEndCommand.leave(from, game);
				// Cleared after the leave is recorded, so a repeated leave packet does not record
				// it twice.
				playerData.isPlay = false;
			}
			LeaveCommand leaveCommand = (LeaveCommand) CommandsManager.getInstance().getCommand(LeaveCommand.class);
			// isPlay is the value read before it was cleared.
			leaveCommand.execute(game, playerData, true, isPlay, true);
		}
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}
}

/*
 * Settles the current player's answer to a racket event. It subtracts money from that player
 * according to the game's RecketData and then runs GamePlayerStatusCommand for the game.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RecketData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.GamePlayerStatusCommand;

import org.apache.log4j.Logger;

public class RecketAnswerEventListener extends BaseEventHandler {
	private static Logger log = Logger.getLogger(RecketAnswerEventListener.class
			.getName());

	private GameFactory gameFactory;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);

		// Answers from anyone but the current player are dropped.
		if (game != null && game.isCurrentPlayer(from)) {
			Integer answer = (Integer) packet.output.get(0);

			PlayerData currentPlayer = game.gameData.currentPlayer;
			RecketData recketData = game.gameData.recketData;
			log.debug("on recket answer " + currentPlayer + ", "
					+ answer);
			// Answer 1 costs double the racket value when recketSuccess is false and nothing when
			// it is true. Any other answer costs the value once. Example: with recketValue 100,
			// answer 1 after a failed racket lowers money by 200, and answer 0 lowers it by 100.
			if (answer == 1) {
				if (recketData.recketSuccess == false) {
					modifyMoney(game, currentPlayer,
							recketData.recketValue * 2);
				}
			} else {
				modifyMoney(game, currentPlayer, recketData.recketValue);
			}
		}
	}

	public void modifyMoney(Game game, PlayerData playerData, int value) {
		playerData.money -= value;

		GamePlayerStatusCommand gamePlayerStatusCommand = (GamePlayerStatusCommand) CommandsManager
				.getInstance().getCommand(GamePlayerStatusCommand.class);
		gamePlayerStatusCommand.execute(game);
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}
}

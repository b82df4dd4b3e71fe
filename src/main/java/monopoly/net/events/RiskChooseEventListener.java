/*
 * Plays a risk-field bet for the current player. The packet gives a risk level and a stake. Two
 * dice totals are rolled on a fresh RollData, so the game's own roll is untouched. The player's
 * money is updated before GamePlayerStatusCommand runs for the game.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.game.Game;
import monopoly.game.GameFactory;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.GamePlayerStatusCommand;

import org.apache.log4j.Logger;

public class RiskChooseEventListener extends BaseEventHandler {
	private static Logger log = Logger.getLogger(RiskChooseEventListener.class
			.getName());

	private GameFactory gameFactory;

	public void handle(BytePacket packet, PlayerConnection from) {
		Game game = gameFactory.getGameByPlayer(from);
		if (game != null && game.isCurrentPlayer(from)) {
			Integer riskRate = (Integer) packet.output.get(0);
			Integer betMoney = (Integer) packet.output.get(1);

			PlayerData currentPlayer = game.gameData.currentPlayer;
			// Bets below zero or above the player's current money are dropped silently.
			if (betMoney < 0 || betMoney > currentPlayer.money) {
				return;
			}
			int rate = 0;
			// Levels 0, 1 and 2 map to multipliers 2, 3 and 5.
			if (riskRate == 0) {
				rate = 2;
			} else if (riskRate == 1) {
				rate = 3;
			} else if (riskRate == 2) {
				rate = 5;
			} 

			RollData dice = new RollData();
			dice.roll();
			int diceValue1 = dice.diceTotal - rate;

			dice.roll();
			int diceValue2 = dice.diceTotal;

			log.debug("Risk field " + diceValue1 + ", " + diceValue2);

			// To win, the first total minus the multiplier must reach the second total. Example:
			// at level 1 (rate 3), totals 9 and 5 give 6 − 5 ≥ 0, so money grows by three times
			// the bet. Totals 7 and 5 give 4 − 5 < 0, and the bet is lost.
			if (diceValue1 - diceValue2 >= 0) {
				currentPlayer.money += betMoney * rate;
			} else {
				currentPlayer.money -= betMoney;
			}

			GamePlayerStatusCommand gamePlayerStatusCommand = (GamePlayerStatusCommand) CommandsManager
					.getInstance().getCommand(GamePlayerStatusCommand.class);
			gamePlayerStatusCommand.execute(game);
		}
	}

	public void setGameFactory(GameFactory gameFactory) {
		this.gameFactory = gameFactory;
	}
}

/*
 * Picks the racket sum and its outcome, stores them in the game's recketData and then runs
 * RecketCommand, so the command and the later answer read values already set.
 */
package monopoly.game.operations;

import monopoly.game.Game;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RecketData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.RecketCommand;

import org.apache.log4j.Logger;

public class RecketFieldOperation {
	private static Logger log = Logger.getLogger(RecketFieldOperation.class.getName());

	/** The racket demands money; resisting succeeds or costs double (RecketAnswerEventListener). */
	public void doBonus(PlayerData playerData, Game game) {
		RecketData recketData = game.gameData.recketData;
		// A multiple of 1000 from randInt(50, 150).
		recketData.recketValue = BonusFieldOperation.randInt(50, 150) * 1000;
		// An even chance that resisting succeeds.
		recketData.recketSuccess = Math.random() < 0.5;
		log.debug("doRecket " + playerData + ", " + recketData.recketValue + ", " + recketData.recketSuccess);
		RecketCommand recketCommand = (RecketCommand) CommandsManager.getInstance().getCommand(RecketCommand.class);
		recketCommand.execute(game, playerData);
	}
}

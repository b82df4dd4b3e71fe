/*
 * Moves a player to a uniformly random field from 0 to FIELDS_COUNT - 1 and reports it through
 * CompassCommand; no lap bonus is paid here.
 */
package monopoly.game.operations;

import monopoly.game.Game;
import monopoly.game.GAME_CONSTANTS;
import monopoly.game.data.PlayerData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.CompassCommand;

import org.apache.log4j.Logger;

public class CompassFieldOperation {
	private static Logger log = Logger.getLogger(CompassFieldOperation.class.getName());

	
	public void doCompass(PlayerData playerData,Game game) {
		// Math.random is below 1, so the cast never reaches FIELDS_COUNT.
		int value = (int) (Math.random() * GAME_CONSTANTS.FIELDS_COUNT);
		playerData.currentField = value;
		log.debug("CompassFieldOperation " + playerData + ", " + value);
		CompassCommand command = (CompassCommand) CommandsManager.getInstance().getCommand(CompassCommand.class);
		command.execute(game,value);
	}
}

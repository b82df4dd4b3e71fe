/*
 * Rolls the dice for the current player, then jails them, keeps them in jail, or moves them. A
 * third double in a row jails the player. A jailed player is only released when turnsInJail
 * reaches 4; until then only the field action runs. A move wraps past the end of the board with a
 * lap bonus, sends TurnCommand, then runs the action of the field landed on.
 */
package monopoly.game.gameEvents;

import monopoly.game.GAME_CONSTANTS;
import monopoly.game.Jail;
import monopoly.game.data.GameData;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.TurnCommand;

import org.apache.log4j.Logger;

public class RollEvent extends GameEvent {
	private static Logger log = Logger.getLogger(RollEvent.class.getName());

	private PlayerData playerData;
	private RollData rollData;
	/**
	 * Set through setJail; handle needs it for the triple-double and jail cases.
	 */
	private Jail jail;

	public RollEvent() {
		type = EVENTS.ROLL;
	}

	public void handle() {
		super.handle();
		log.debug("-------------------------------------");
		GameData gameData = getGame().gameData;
		rollData = gameData.rollData;
		playerData = gameData.currentPlayer;

		roll();

		if (rollData.isDouble) {
			playerData.turnsInRow++;
		}

		if (playerData.turnsInRow == 3) {
			jail.jailPlayer();
			return;
		}

		if (playerData.isJail) {
			if (playerData.turnsInJail == 4) {
				jail.unjail(playerData);
			} else {
				dispatch(EVENTS.DO_FIELD_ACTION);
				return;
			}
		}

		turn();
	}

	private void roll() {
		rollData.roll();

		log.debug("RollEvent Roll result " + rollData.diceTotal + ", " + rollData);
	}

	private void turn() {
		playerData.currentField += rollData.diceTotal;
		playerData.lastTurnDouble = rollData.isDouble;
		log.debug("turn " + playerData);
		// One subtraction wraps any roll shorter than the board; with FIELDS_COUNT at 40, field 38
		// plus 5 gives 43, which becomes field 3.
		if (playerData.currentField >= GAME_CONSTANTS.FIELDS_COUNT) {
			playerData.currentField -= GAME_CONSTANTS.FIELDS_COUNT;
			dispatch(EVENTS.CIRCLE_END);
		}
		TurnCommand turnCommand = (TurnCommand) CommandsManager.getInstance().getCommand(TurnCommand.class);
		turnCommand.execute(getGame());
		dispatch(EVENTS.DO_FIELD_ACTION);
	}

	public void setJail(Jail jail) {
		this.jail = jail;

	}
}

/*
 * Applies the effect of the field the current player stands on, chosen by the field's type, then
 * sends the player status through GamePlayerStatusCommand. Most types hand off to one operation
 * object held in a field, and prison hands off to the game's jail. A compass move relocates the
 * player and dispatches this same event again so the new field's action runs. Any other field
 * charges rent only when another player owns it.
 */
package monopoly.game.gameEvents;

import monopoly.game.Game;
import monopoly.game.data.Field;
import monopoly.game.data.FieldsTypes;
import monopoly.game.data.GameData;
import monopoly.game.data.GameField;
import monopoly.game.data.PlayerData;
import monopoly.game.operations.BonusFieldOperation;
import monopoly.game.operations.CompassFieldOperation;
import monopoly.game.operations.LoveFieldOperation;
import monopoly.game.operations.PayForStayingOperation;
import monopoly.game.operations.RecketFieldOperation;
import monopoly.game.operations.SurprizeFieldOperation;
import monopoly.game.operations.TaxFieldOperation;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.GamePlayerStatusCommand;

import org.apache.log4j.Logger;

public class FieldActionEvent extends GameEvent {
	private static Logger log = Logger.getLogger(FieldActionEvent.class.getName());

	/**
	 * Not set in this class; must be assigned before handle runs.
	 */
	public GameData gameData;
	public GameField gameField;
	public PayForStayingOperation payForStayingOperation = new PayForStayingOperation();
	public BonusFieldOperation bonusFieldOperation = new BonusFieldOperation();
	public TaxFieldOperation taxFieldOperation = new TaxFieldOperation();
	public CompassFieldOperation compassFieldOperation = new CompassFieldOperation();
	public RecketFieldOperation recketFieldOperation = new RecketFieldOperation();
	/**
	 * Both of these need the Game, so they are only created in setGame; handling a surprise, cafe
	 * or love field before setGame would find them null.
	 */
	public SurprizeFieldOperation surprizeFieldOperation;
	public LoveFieldOperation loveFieldOperation;

	public FieldActionEvent() {
		type = EVENTS.DO_FIELD_ACTION;
	}

	public void setGame(Game game) {
		super.setGame(game);
		loveFieldOperation = new LoveFieldOperation(game);
		surprizeFieldOperation = new SurprizeFieldOperation(game);
	}

	@Override
	public void handle() {
		super.handle();
		PlayerData currentPlayer = gameData.currentPlayer;
		Field currentField = gameField.getFieldData(currentPlayer.currentField);
		log.debug("FieldActionEvent " + currentField);
		// Returns early, so no status command is sent from here for prison fields.
		if (currentField.type == FieldsTypes.PRISON) {
			getGame().jail.doJailFieldAction();
			return;
		} else if (currentField.type == FieldsTypes.PAYD_BONUS) {
			bonusFieldOperation.doPaydBonus(currentPlayer);
		} else if (currentField.type == FieldsTypes.MONEY_TREE) {
			bonusFieldOperation.doMoneyTree(currentPlayer);
		} else if (currentField.type == FieldsTypes.BONUS2) {
			// this field type has no action
		} else if (currentField.type == FieldsTypes.BONUS_KAFE) {
			// Cafe fields draw from the same surprise deck as SURPRIZE fields.
			surprizeFieldOperation.doField();
		} else if (currentField.type == FieldsTypes.TAX) {
			taxFieldOperation.getTax(currentPlayer);
		} else if (currentField.type == FieldsTypes.RAID) {
			recketFieldOperation.doBonus(currentPlayer, getGame());
		} else if (currentField.type == FieldsTypes.COMPAS) {
			compassFieldOperation.doCompass(currentPlayer, getGame());
			// Handles the field the compass chose through a nested dispatch; the return leaves
			// status reporting to that nested call instead of sending it twice.
			dispatch(EVENTS.DO_FIELD_ACTION);
			return;
		} else if (currentField.type == FieldsTypes.NEGATIVE_BONUS) {
			bonusFieldOperation.doNegativeBonus(currentPlayer);
		} else if (currentField.type == FieldsTypes.LOVE) {
			loveFieldOperation.doField();
		} else if (currentField.type == FieldsTypes.SURPRIZE) {
			surprizeFieldOperation.doField();
		} else if (currentField.getOwner() != null && currentField.getOwner() != currentPlayer) {
			log.debug("pay for staying " + currentField);
			payForStayingOperation.pay(currentPlayer, currentField.getOwner(), currentField.getStayingPrice());
		}

		GamePlayerStatusCommand gamePlayerStatusCommand = (GamePlayerStatusCommand) CommandsManager.getInstance()
				.getCommand(GamePlayerStatusCommand.class);
		gamePlayerStatusCommand.execute(getGame());
	}

}

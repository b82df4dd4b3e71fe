/*
 * Money card whose amount is computed on each call from the current player's monopolies instead of
 * being stored.
 */
package monopoly.game.operations.gameCards;

import monopoly.game.data.Field;
import monopoly.game.data.GameData;
import monopoly.game.data.Group;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class MegapolisTaxCard extends MoneyCard {

	private static Logger log = Logger.getLogger(MegapolisTaxCard.class.getName());

	private GameData gameData;

	public MegapolisTaxCard(GameData gameData) {
		this.gameData = gameData;
	}

	@Override
	public int getMoneyValue() {
		PlayerData currentPlayer = gameData.currentPlayer;

		int taxValue = 0;
		for (Group ownMonopoly : currentPlayer.ownMonopolies) {
			for (Field ownField : ownMonopoly.getFields()) {
				// A field at max level 3 costs 100000 + (3 - 1) * 50000 = 200000.
				if (ownField.level == ownField.maxLevel) {
					// field at max level
					int taxForField = 100000;
					taxForField += (ownField.level - 1) * 50000;
					log.debug("tax for " + ownField.name + " " + taxForField);
					taxValue += taxForField;
				} else {
					// field below max level
					taxValue += ownField.level * 50000;
					log.debug("tax for #2" + ownField.name + " " + (ownField.level * 50000));
				}
			}
		}
		return -taxValue;
	}
}

/*
 * Buys, upgrades and sells fields by changing the player's money together with the field's level
 * or ownership.
 */
package monopoly.game.operations;

import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;
import monopoly.game.data.WayField;

import org.apache.log4j.Logger;

public class FieldOperations {
	private static Logger log = Logger.getLogger(FieldOperations.class.getName());

	public void buy(Field field, PlayerData buyer) {
		log.debug("FieldOperations.buy " + buyer+", "+field);
		buyer.addOwnField(field);
		buyer.money -= field.getBuyPrice();
	}

	public void upgrade(Field fieldData, PlayerData owner) {
		log.debug("FieldOperations.upgrade " + owner+", "+fieldData);
		// At max level nothing happens and no money is taken.
		if (fieldData.level != fieldData.maxLevel) {
			owner.money -= fieldData.getUpgradePrice();
			fieldData.level++;
		}
	}

	public void sell(Field field, PlayerData owner) {
		log.debug("FieldOperations.sell " + field);
		owner.money += field.getSellPrice();
		// Selling a built-up field that is not a WayField removes only one level; a WayField or a
		// level-0 field is given up entirely. The sell price is credited in every case.
		if (field.level > 0 && !(field instanceof WayField)) {
			field.level--;
		} else {
			owner.removeOwnField(field);
		}
		log.debug("sell " + owner);
	}	
}

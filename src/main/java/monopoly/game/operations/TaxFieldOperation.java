/*
 * Takes 18% of the player's money, rounded toward zero; for example, 150001 gives a tax of 27000
 * and leaves 123001.
 */
package monopoly.game.operations;

import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class TaxFieldOperation {

	private static Logger log = Logger.getLogger(TaxFieldOperation.class.getName());

	public void getTax(PlayerData playerData) {
		int taxValue = (int) (playerData.money * 0.18);
		playerData.money -= taxValue;
		log.debug("TaxFieldOperation " + playerData + ", " + taxValue);

	}
}

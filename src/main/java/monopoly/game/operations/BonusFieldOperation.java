/*
 * Changes a player's money by a random or fixed amount and logs it; each random amount is a whole
 * number of thousands.
 */
package monopoly.game.operations;

import java.util.Random;

import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class BonusFieldOperation {

	private static Logger log = Logger.getLogger(BonusFieldOperation.class.getName());

	public void doBonus(PlayerData playerData) {
		// randInt is inclusive, so this gives 30000 to 150000.
		int value = (randInt(30, 150)*1000);
		playerData.money += value;
		log.debug("doBonus " + playerData + ", " + value);

	}
	
	public void doNegativeBonus(PlayerData playerData) {
		int value = (-200000);
		playerData.money += value;
		log.debug("doNegativeBonus " + playerData + ", " + value);

	}
	
	public void doMoneyTree(PlayerData playerData) {
		int value = (randInt(100, 350)*1000);
		playerData.money += value;
		log.debug("doMoneyTree " + playerData + ", " + value);

	}
	
	public void doKofeeBonus(PlayerData playerData) {
		int value = (randInt(30, 150)*1000);
		playerData.money += value;
		log.debug("doKofeeBonus " + playerData + ", " + value);

	}
	
	/**
	 * Inclusive at both ends: nextInt(max - min + 1) yields 0 to max - min, which is then shifted
	 * by min, so (30, 150) gives 30 to 150. A new Random is built on each call.
	 */
	public static int randInt(int min, int max) {
	    Random rand = new Random();
	    int randomNum = rand.nextInt((max - min) + 1) + min;
	    return randomNum;
	}
	
	public void doPaydBonus(PlayerData playerData) {
		// Pays only while the player's bonus flag is on; otherwise nothing changes.
		if(playerData.isBonusActive) {
			int value = randInt(0,300)*1000;
			playerData.money += value;
			log.debug("doPaydBonus " + playerData + ", " + value);
		}
	}
	
}

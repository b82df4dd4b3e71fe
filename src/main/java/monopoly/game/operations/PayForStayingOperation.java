/*
 * Moves the rent from the visitor to the owner; the visitor's money may go negative, which
 * NextPlayerEvent treats as a loss.
 */
package monopoly.game.operations;

import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class PayForStayingOperation {
	private static Logger log = Logger.getLogger(PayForStayingOperation.class.getName());

	public void pay(PlayerData currentPlayer, PlayerData owner, int payValue) {
		log.debug("pay for staying "+currentPlayer+", "+owner+", "+payValue);
		currentPlayer.money -= payValue;
		owner.money += payValue;
	}
}

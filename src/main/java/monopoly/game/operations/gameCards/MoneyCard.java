/*
 * Card with a fixed signed money amount, defaulting to zero; subclasses may override the getter to
 * compute it.
 */
package monopoly.game.operations.gameCards;

public class MoneyCard extends CardBase {

	private int moneyValue = 0;

	public MoneyCard() {

	}

	public MoneyCard(int moneyValue) {
		this.moneyValue = moneyValue;
	}

	public int getMoneyValue() {
		return moneyValue;
	}

	public void setMoneyValue(int moneyValue) {
		this.moneyValue = moneyValue;
	}

}

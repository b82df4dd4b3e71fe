/*
 * Card that carries a single board index, readable and replaceable through its accessors.
 */
package monopoly.game.operations.gameCards;

public class GoToCard extends CardBase {

	/**
	 * Target position stored as given; no range check happens here.
	 */
	private int goToIndex;

	public GoToCard(int goToIndex) {
		this.goToIndex = goToIndex;
	}

	public int getGoToIndex() {
		return goToIndex;
	}

	public void setGoToIndex(int goToIndex) {
		this.goToIndex = goToIndex;
	}

}

/*
 * Base type for game cards, holding only the card's public description text.
 */
package monopoly.game.operations.gameCards;

public class CardBase {

	public String cardDescription;

}

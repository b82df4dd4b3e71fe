/*
 * Holds one trade proposal between an offering player and a wanted player, with money and field
 * lists for each side.
 */
package monopoly.game.data;

import java.util.ArrayList;

public class ExchangeData {
    public int offerPlayerId = -1;
    public int wantPlayerId = -1;

    public int offerMoney = 0;
    public int wantMoney = 0;

    public ArrayList<Integer> offerFields;
    public ArrayList<Integer> wantFields;
}

/*
 * Price table for a Field: buy, upgrade and top-level prices plus per-level rents, which
 * addLevelPrice appends in level order and returns this so calls chain.
 */
package monopoly.game.data;

import java.util.ArrayList;

public class FieldPrice {
    public int buyPrice;
    public int upgradePrice;
    public int holdingPrice;

    public ArrayList<Integer> levelStandInPrices = new ArrayList<Integer>();

    public FieldPrice(int buyPrice, int upgradePrice, int holdingPrice) {
        this.buyPrice = buyPrice;
        this.holdingPrice = holdingPrice;
        this.upgradePrice = upgradePrice;
    }

    public FieldPrice addLevelPrice( int price ){
        levelStandInPrices.add( price );
        return this;
    }
}

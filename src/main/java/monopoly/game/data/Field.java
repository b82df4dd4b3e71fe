/*
 * Models one board square: its index, name, type code and level, plus an owner, group and
 * FieldPrice set after construction. Every price method reads the FieldPrice, so setPriceData must
 * come first. getStayingPrice also needs a levelStandInPrices entry for the current level.
 * Group.checkMonopoly writes isMonopoly directly, and clear resets owner, level and that flag
 * together.
 */
package monopoly.game.data;

public class Field {
    //  информация о поле
    public int index;
    public String name;
    public int type = -1;

    // информация владельца
    public int level = 0;
    public int maxLevel = 5;

    protected boolean isMonopoly = false;

    // Данные поля
    private PlayerData owner = null;
    public Group group;
    private FieldPrice priceData;


    public FieldPrice getPriceData() {
        return priceData;
    }

    public void setPriceData( FieldPrice priceData ) {
        this.priceData = priceData;
    }

    public Field(String name, int index, int type ) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public Field(String name, int index ) {
        this.index = index;
        this.name = name;
    }

    public boolean isMonopoly() {
        return isMonopoly;
    }

    public void setMonopoly( boolean isMonopoly ) {
        this.isMonopoly = isMonopoly;
    }

    public PlayerData getOwner() {
        return owner;
    }

    public void setOwner( PlayerData owner ) {
        this.owner = owner;
    }

    public void clear() {
        this.owner = null;
        this.level = 0;
        isMonopoly = false;
    }

    /**
     * Upgraded fields refund half the cost of their current level, otherwise half the buy price;
     * e.g. level 2 with upgradePrice 400 sells for 200.
     */
    public int getSellPrice() {
        if ( level != 0 ) {
            return getSellUpgradePrice() / 2;
        }
        else {
            return getBuyPrice() / 2;
        }
    }

    /**
     * At maxLevel the last step bought was the holdingPrice one, so selling refunds against
     * holdingPrice; e.g. with maxLevel 5, level 5 uses holdingPrice and level 4 uses upgradePrice.
     */
    public int getSellUpgradePrice() {
        if ( level == maxLevel ) {
            return priceData.holdingPrice;
        }
        else {
            return priceData.upgradePrice;
        }
    }

    /**
     * Checks maxLevel - 1 because this is the cost of the next step; e.g. with maxLevel 5, going
     * from level 4 to 5 costs holdingPrice.
     */
    public int getUpgradePrice() {
        if ( level == maxLevel - 1 ) {
            return priceData.holdingPrice;
        }
        else {
            return priceData.upgradePrice;
        }
    }

    public int getBuyPrice() {
        return priceData.buyPrice;
    }

    /**
     * Rent is indexed by level and is doubled only for an unupgraded monopoly; e.g. a level-0
     * entry of 50 becomes 100 when isMonopoly is set.
     */
    public int getStayingPrice() {
        int price = priceData.levelStandInPrices.get( level );
        if ( level == 0 && isMonopoly ) {
            price *= 2;
        }
        return price;
    }


    @Override
    public String toString() {
        return "Field{" +
                "index=" + index +
                ", name='" + name + '\'' +
                ", owner=" + owner +
                ", type=" + type +
                '}';
    }
}

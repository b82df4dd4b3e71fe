/*
 * Integer codes for Field.type, used by the Field constructors and GameField.addGroup. Each code
 * is distinct, 7 is skipped, and Field's default of -1 matches none of them.
 */
package monopoly.game.data;

public class FieldsTypes {
    public static final int START_FIELD     = 0;
    public static final int SITY            = 1;
    public static final int EVENT           = 2;
    public static final int PAYD_BONUS      = 3;
    public static final int BONUS2          = 4;
    public static final int BONUS_KAFE      = 5;
    public static final int SURPRIZE        = 6;

    public static final int COMPAS          = 8;
    public static final int TAX             = 9;
    public static final int MAFIA           = 10;
    public static final int NEGATIVE_BONUS  = 11;
    public static final int RAID            = 12;
    public static final int MONEY_TREE      = 13;
    public static final int LOVE            = 14;
    public static final int PRISON          = 15;
}

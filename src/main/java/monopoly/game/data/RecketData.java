/*
 * Holds one racket amount and a flag for whether it succeeded; GameData keeps one instance.
 */
package monopoly.game.data;

public class RecketData {
    public int recketValue;
    public boolean recketSuccess;
}

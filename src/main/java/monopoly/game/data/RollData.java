/*
 * Two-dice roll shared through GameData.
 */
package monopoly.game.data;

public class RollData {
    public int dice1 = 0;
    public int dice2 = 0;
    public int diceTotal = 0;
    
    public Boolean isDouble = false;
    
    /**
     * Each die is 1 + floor(random * 6), giving 1 to 6; e.g. random 0.99 gives 6. isDouble is true
     * when both dice match.
     */
    public void roll() {
        dice1  = ( int ) ( 1 + Math.floor( Math.random() * 6 ) );
        dice2 = ( int ) ( 1 + Math.floor( Math.random() * 6 ) );

        diceTotal = dice1 + dice2;
        isDouble = ( dice1 == dice2 );
    }

    @Override
    public String toString() {
        return "RollData{" +
                "diceTotal=" + diceTotal +
                ", isDouble=" + isDouble +
                '}';
    }
}

/*
 * Holds fixed integer game settings; FIELDS_COUNT sets the board size that Game builds.
 */
package monopoly.game;

public class GAME_CONSTANTS
{
	public static final int FIELDS_COUNT 		= 40;

	public static final int CIRCLE_MONEY_ADD 	= 200000;
	public static final int TURN_TIME 			= 1000;
	public static final int UNJAIL_PRICE 		= 50000;
	
}

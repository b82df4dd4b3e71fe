/*
 * Awards experience to a player's UserData at the end of a game and writes the user's stats back
 * to the database. Games shorter than 50 turns give nothing. Players below level 3 get a flat
 * BASE_EXP. Higher-level players get BASE_EXP scaled by the outcome rate plus turns/100. At most
 * one level-up happens per call, and the stats are saved in every case.
 */
package monopoly.game;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;

import org.apache.log4j.Logger;

public class GameExpController
{
	private static Logger 		log 			= Logger.getLogger(GameExpController.class.getName());
	private ApplicationData 	applicationData;
	private DBManager 			dbManager;
	private DBQueryData 		dbQueryData 	= new DBQueryData();

	/**
	 * Static and non-final, so changing these values affects every caller.
	 */
	public static int 			BASE_EXP 		= 500;
	public static double 		LOSE_EXP_RATE 	= 1;
	public static double 		WIN_EXP_RATE 	= 1;
	
	public void addExpToWinner(Game game, UserData userData, PlayerConnection playerConnection) 
	{
		addExp(game, userData, playerConnection, WIN_EXP_RATE);
		
	}
	public void addExpToLoser(Game game, UserData userData, PlayerConnection playerConnection) 
	{
		addExp(game, userData, playerConnection, LOSE_EXP_RATE);
	}

	public void addExp(Game game, UserData userData, PlayerConnection playerConnection, double rate) 
	{
		// The game's turn counter is the only length measure used.
		int gameLength = game.gameData.turn;
		
		if(gameLength < 50)
		{
			log.debug(userData.name+" add exp no exp turn less then 50 " + gameLength);
			// Saves even when no experience is given, so other stat changes still reach the
			// database.
			saveData(userData);
			return;
		}
		
		if(userData.level < 3)
		{
			userData.currentExp += BASE_EXP;
			log.debug(userData.name+" add exp " + BASE_EXP);
		}
		else
		{
			// For example, at rate 1 and 120 turns the rate becomes 2.2, and floor(500 × 2.2) adds
			// 1100 experience.
			double gameLengthRate 	= (double)gameLength/100;
			rate 					+= gameLengthRate;
			userData.currentExp 	+= Math.floor(BASE_EXP*rate);
			log.debug(userData.name+ " add exp gameLengthRate" + gameLengthRate );
			log.debug(userData.name+ " add exp " + (BASE_EXP*rate) );
		}
		
		
		// Reads the standard experience table for the threshold of the current level.
		int expToLevel = applicationData.standartExpTable.getLevel(userData.level);
		
		// Only one level is gained per call, and the excess experience carries over. For example,
		// 1300 experience against a threshold of 1000 becomes the next level with 300 left.
		if(userData.currentExp >= expToLevel)
		{
			userData.level++;
			userData.currentExp -= expToLevel;
			log.debug(userData.name+" new level " + userData.level +", " + userData.currentExp +", " + userData.expToLevel);
		}
		
		saveData(userData);
	}

	private void saveData(UserData userData) 
	{
		// Reuses one DBQueryData per controller, cleared first, to build an UPDATE on the user row
		// matched by uid, then passes it to dbManager.insert.
		dbQueryData.clear()
		.addArgument("UPDATE").addArgument("user").addArgument("SET")
		.addData("currentExp",userData.currentExp)
		.addData("expToLevel",userData.expToLevel)
		.addData("winCount",userData.winCount)
		.addData("drawCount",userData.drawCount)
		.addData("loseCount",userData.loseCount)
		.addData("leaveCount",userData.leaveCount)
		.addData("level",userData.level)
		
		.addData("money_real",userData.money_real)
		.addData("money_game",userData.getMoney_game())
		.addData("money_earn",userData.money_earn)
		
		
		.addArgument("WHERE").addData("uid", userData.uid);
		dbManager.insert(dbQueryData.getData());
	}


	public void setApplicationData(ApplicationData applicationData)
	{
		this.applicationData = applicationData;
		
	}

	public void setDBManager(DBManager dbManager) {
		this.dbManager = dbManager;
		
	}

}

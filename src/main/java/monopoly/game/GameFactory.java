/*
 * Creates games when the match controller reports a formed match; initialize registers this
 * factory as that controller's listener. For each match, handleCreateGame allocates an id,
 * registers a new Game session, charges every player energy and the stake, writes their money and
 * game counts to the database, and moves each player into the session. It then sets up and starts
 * the game. getGameByPlayer finds a player's game by scanning the tracked games.
 */
package monopoly.game;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;
import core.threading.SessionManager;

import java.util.Vector;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.lobby.matchMaker.GameMatchController;
import monopoly.lobby.matchMaker.IGameMatchControllerListener;
import monopoly.lobby.matchMaker.Match;
import monopoly.periodicServices.EnergyService;

public class GameFactory implements IGameMatchControllerListener
{
	private SessionManager 			sessionManager;
	/**
	 * A static counter shared by all factories; each new game takes the next value.
	 */
	public static int 				gameId 				= 1000000;
	private GameMatchController 	gameMatchController;
	private DBManager 				dbManager;
	
	private DBQueryData 			dbQueryData 		= new DBQueryData();
	private Vector<Game> 			activeGames 		= new Vector<Game>();
	private ApplicationData 		applicationData;
	private EnergyService 			energyService;

	/**
	 * Returns the first tracked game whose player list holds the connection, or null if none does.
	 */
	public Game getGameByPlayer(PlayerConnection player) 
	{
		for (Game activeGame : activeGames) 
		{
			if(activeGame.isContainsPlayer(player))
			{
				return activeGame;
			}
		}
		
		return null;
	}

	@Override
	public void handleCreateGame(Match match) 
	{
		// Post-increment takes the old value as the id, while the name uses the incremented
		// counter. For example, id 1000000 gets the name "monopoly/game1000001".
		int currentGameId 		= gameId++;
		String gameName 		= "monopoly/game" + gameId;
		
		Game newGame 			= new Game(gameName, currentGameId);
		newGame.stake 			= match.stake * match.matchSizeTotal;
		newGame.stakeType 		= match.stakeType;
		
		sessionManager.addSession(newGame);
		
		//charge the stake and transfer each player to the new session
		for(PlayerConnection playerConnection : match.getPlayersList())
		{
			UserData userData = applicationData.usersMap.get(playerConnection.connectionId);
			
			energyService.decrementEnergy(userData, playerConnection);
			
			
			// A stakeType of 0 charges game money through addMoneyGame with a negative amount; any
			// other value subtracts from money_real.
			if(match.stakeType == 0)
			{
				userData.addMoneyGame(-match.stake);	
			}
			else
			{
				userData.money_real -= match.stake;
			}
			
			userData.gamesPlayed++;
			// Players are moved into the session before the game reads the match's player list in
			// initGame.
			sessionManager.transfer(playerConnection, 1, currentGameId);
			dbQueryData.clear().addArgument("UPDATE").addArgument("user").addArgument("SET")
			.addData("money_game",userData.getMoney_game())
			.addData("money_real",userData.money_real)
			.addData("gamesPlayed",userData.gamesPlayed)
			.addArgument("WHERE").addData("uid",userData.uid);
			
			dbManager.insert(dbQueryData.getData());
		}
		
		// setApplicationData must come before initGame, which reads usersMap, and start comes last
		// so GAME_START fires with every player in place.
		activeGames.add(newGame);
		newGame.setApplicationData(applicationData);
		newGame.initGame(match);
		newGame.start();
	}

	/**
	 * Call after setGameMatchController, because it registers this factory with that controller.
	 */
	public void initialize() 
	{
		gameMatchController.setListener(this);
	}

	public void setSessionManager(SessionManager sessionManager)
	{
		this.sessionManager = sessionManager;
	}

	public void setGameMatchController(GameMatchController gameMatchController)
	{
		this.gameMatchController = gameMatchController;
		
	}

	public void setApplicationData(ApplicationData applicationData) {
		this.applicationData = applicationData;
	}

	public void setEnergyService(EnergyService energyService) {
		this.energyService = energyService;
	}

	public void setDBManager(DBManager dbManager) {
		this.dbManager = dbManager;
		
	}

}

/*
 * Runs one match as a network session: on construction it builds a fixed 40-square board, a shared
 * GameData and a dispatcher preloaded with the turn events. GameFactory must then call
 * setApplicationData, initGame and start, in that order, because initGame reads per-user bonus
 * flags from the application data and start fires GAME_START through the dispatcher. During play,
 * buy, sell and upgrade requests go to a FieldOperations helper, and sales and purchases recheck
 * the affected group's monopoly. Disconnects, wins, draws and losses each update the player's
 * isPlay flag and send the matching LeaveCommand or GameEndCommand.
 */
package monopoly.game;

import core.net.PlayerConnection;
import core.net.Session;

import java.util.Vector;

import monopoly.data.ApplicationData;
import monopoly.game.data.Field;
import monopoly.game.data.FieldPrice;
import monopoly.game.data.FieldsTypes;
import monopoly.game.data.GameData;
import monopoly.game.data.GameField;
import monopoly.game.data.PlayerData;
import monopoly.game.data.WayField;
import monopoly.game.gameEvents.CircleEndEvent;
import monopoly.game.gameEvents.EVENTS;
import monopoly.game.gameEvents.FieldActionEvent;
import monopoly.game.gameEvents.GameEvent;
import monopoly.game.gameEvents.GameEventsDispatcher;
import monopoly.game.gameEvents.GameStartEvent;
import monopoly.game.gameEvents.IGameDispatcher;
import monopoly.game.gameEvents.NextPlayerEvent;
import monopoly.game.gameEvents.RollEvent;
import monopoly.game.operations.FieldOperations;
import monopoly.lobby.matchMaker.Match;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.GameEndCommand;
import monopoly.net.commands.LeaveCommand;

import org.apache.log4j.Logger;

public class Game extends Session implements IGameDispatcher
{
	private static Logger 					log 				= Logger.getLogger(Game.class.getName());
	/**
	 * Holds the same id passed to the Session constructor; GameFactory uses that id when it
	 * transfers players into this session.
	 */
	public int 								gameId;
	public GameField 						gameField;
	public GameData 						gameData;

	/**
	 * Holds the whole pot: GameFactory sets it to the per-player stake times the match size, for
	 * example 1000 × 4 = 4000.
	 */
	public int 								stake 				= 0;
	/**
	 * Holds 0 when GameFactory charged the stake as game money, or any other value when it charged
	 * real money.
	 */
	public int 								stakeType 			= 0;

	private Session 						session;
	
	/**
	 * Stays null until initGame copies the match's players, so isContainsPlayer and removePlayer
	 * need initGame to have run.
	 */
	private Vector<PlayerConnection> 		playersList;
	public GameEventsDispatcher 			dispatcher;

	/**
	 * One helper per game does the money and ownership work for buyOperation, sellField and
	 * upgradeField.
	 */
	private FieldOperations 				fieldOperations 	= new FieldOperations();
	private ApplicationData 				applicationData;
	/**
	 * Created before the events so the same Jail instance can be handed to RollEvent.
	 */
	public Jail 							jail;

	/**
	 * The board, GameData and events all exist once the constructor returns, before any player has
	 * been added.
	 */
	public Game(String name, int gameId)
	{	
		super(name,gameId);
		this.gameId = gameId;
		
		initialize();
	}
	
	/**
	 * The PlayerData is looked up before the connection is removed anywhere, because the leave and
	 * end-of-game reports need it.
	 */
	public void onClose(PlayerConnection connection)
	{
		PlayerData playerData = gameData.getPlayer(connection.connectionId);
		log.debug("leave game " + playerData);
		LeaveCommand leaveCommand = (LeaveCommand)CommandsManager.getInstance().getCommand(LeaveCommand.class);
		leaveCommand.execute(this, gameData.getPlayer(connection.connectionId), false);
		
		
		// A player already marked as not playing, or one with no PlayerData, gets no leave report;
		// clearing isPlay afterwards stops a second report for the same player.
		if(playerData != null && playerData.isPlay) 
		{
			GameEndCommand gameEndCommand = (GameEndCommand)CommandsManager.getInstance().getCommand(GameEndCommand.class);
			gameEndCommand.leave(connection, this);
			playerData.isPlay = false;
		}
		
		// The game's own player list is updated first, then the base Session handles the closed
		// connection.
		removePlayer(connection);
		super.onClose(connection);
	}
	
	/**
	 * Unlike onClose, this drops the connection from both lists but sends no leave or game-end
	 * command.
	 */
	public void remove(PlayerConnection playerConnection) 
	{
		super.remove(playerConnection);
		removePlayer(playerConnection);
	}

	/**
	 * Only this outcome removes the player from currentPlayersList here; it then clears isPlay and
	 * reports the win to that player's connection.
	 */
	public void onWin(PlayerData playerData) 
	{
		log.debug("win game " + playerData);
		gameData.currentPlayersList.remove(playerData);
		playerData.isPlay = false;
		GameEndCommand gameEndCommand = (GameEndCommand)CommandsManager.getInstance().getCommand(GameEndCommand.class);
		gameEndCommand.win(playerData.connection, this);
	}
	
	/**
	 * Leaves currentPlayersList untouched, and sends the draw report after isPlay is cleared.
	 */
	public void onDraw(PlayerData playerData) 
	{
		log.debug("draw game " + playerData);
		playerData.isPlay = false;
		GameEndCommand gameEndCommand = (GameEndCommand)CommandsManager.getInstance().getCommand(GameEndCommand.class);
		gameEndCommand.draw(playerData.connection, this);
	}
	
	/**
	 * The leave is processed before isPlay is cleared and the loss is reported.
	 */
	public void onLose(PlayerData playerData) 
	{
		log.debug("lose game " + playerData);
		LeaveCommand leaveCommand = (LeaveCommand)CommandsManager.getInstance().getCommand(LeaveCommand.class);
		leaveCommand.execute(this, playerData, false, false, false);
		
		playerData.isPlay = false;
		GameEndCommand gameEndCommand = (GameEndCommand)CommandsManager.getInstance().getCommand(GameEndCommand.class);
		gameEndCommand.lose(playerData.connection, this);
	}
	
	/**
	 * Call only after initGame so the start event sees the players.
	 */
	public void start() {
		dispatch(EVENTS.GAME_START);
	}

	/**
	 * The order matters: the board and GameData must exist before they are handed to the events
	 * that read them.
	 */
	private void initialize()
	{
		jail 			= new Jail(this);
		
		createGameField();
		
		gameData 				= new GameData();
		dispatcher 				= new GameEventsDispatcher(this);
		
		//creating events....
		GameStartEvent gameStartEvent = new GameStartEvent();
		
		NextPlayerEvent nextPlayerEvent = new NextPlayerEvent();
		RollEvent rollEvent = new RollEvent();
		rollEvent.setJail(jail);
		// FieldActionEvent gets references to the board and the shared GameData, so it sees the
		// same state the buy, sell and upgrade methods change.
		FieldActionEvent fieldActionEvent = new FieldActionEvent();
		fieldActionEvent.gameField = gameField;
		fieldActionEvent.gameData = gameData;
		// CircleEndEvent needs only the shared GameData.
		CircleEndEvent circleEndEvent = new CircleEndEvent();
		circleEndEvent.gameData = gameData;
		
		
		//then add them to dispatcher
		dispatcher.addEvent(gameStartEvent);
		dispatcher.addEvent(nextPlayerEvent);
		dispatcher.addEvent(rollEvent);
		dispatcher.addEvent(fieldActionEvent);
		dispatcher.addEvent(circleEndEvent);
	}
	/**
	 * The seller is the field's recorded owner; afterwards the group holding this field is
	 * rechecked so its monopoly state matches the new ownership.
	 */
	public void sellField(int fieldId)
	{	
		Field field = gameField.getFieldData(fieldId);
		fieldOperations.sell(field, field.getOwner());
		gameField.getGroupFrom(fieldId).checkMonopoly();
	}
	/**
	 * The field's recorded owner pays and gains the upgrade; unlike a sale, no group recheck
	 * follows.
	 */
	public void upgradeField(int fieldId)
	{	
		Field field = gameField.getFieldData(fieldId);
		fieldOperations.upgrade(field, field.getOwner());
	}
	/**
	 * Buys the square the current player is standing on for that player, then rechecks that
	 * square's group.
	 */
	public void buyOperation() 
	{
		fieldOperations.buy(gameField.getFieldData(gameData.currentPlayer.currentField), gameData.currentPlayer);
		gameField.getGroupFrom(gameData.currentPlayer.currentField).checkMonopoly();
	}
	
	/**
	 * Compares against the copy made in initGame, so removals through removePlayer are reflected.
	 */
	public boolean isContainsPlayer(PlayerConnection player) 
	{
		return playersList.contains(player);
	}

	/**
	 * Compares object identity between the connection's PlayerData and the current player's
	 * PlayerData.
	 */
	public boolean isCurrentPlayer(PlayerConnection player) 
	{
		return gameData.getPlayer(player.connectionId) == gameData.currentPlayer;
	}
	
	public void removePlayer(PlayerConnection player) 
	{
		playersList.remove(player);
	}

	/**
	 * The size is set and the board initialised before any square is stored. Each square's id
	 * equals its position, 0 to 39. Ownable squares use type -1 and a FieldPrice with one level
	 * price per addLevelPrice call, six for city squares and five for the WayField squares, whose
	 * first level is 0. For example, square 39 ranges from 50000 at the first level to 2000000 at
	 * the sixth.
	 */
	private void createGameField() 
	{
		gameField = new GameField();
		gameField.setSize(GAME_CONSTANTS.FIELDS_COUNT);
		gameField.initialize();
		gameField.setFieldData(new Field("Start", 0,FieldsTypes.START_FIELD));
		gameField.setFieldData(new Field("tekirdag", 1, -1)).setPriceData(new FieldPrice(60000, 50000, 100000).addLevelPrice(2000).addLevelPrice(10000).addLevelPrice(30000).addLevelPrice(90000).addLevelPrice(160000).addLevelPrice(250000));
		gameField.setFieldData(new Field("Pay and go",2,FieldsTypes.NEGATIVE_BONUS));
		gameField.setFieldData(new Field("canakkale", 3, -1)).setPriceData(new FieldPrice(60000, 50000, 100000).addLevelPrice(4000).addLevelPrice(20000).addLevelPrice(60000).addLevelPrice(180000).addLevelPrice(320000).addLevelPrice(450000));
		gameField.setFieldData(new Field("Compass", 4, FieldsTypes.COMPAS));
		gameField.setFieldData(new WayField("kara yolu",5, -1)).setPriceData(new FieldPrice(200000,0,0).addLevelPrice(0).addLevelPrice(25000).addLevelPrice(50000).addLevelPrice(100000).addLevelPrice(200000));
		gameField.setFieldData(new Field("sivas", 6, -1)).setPriceData(new FieldPrice(100000, 50000, 100000).addLevelPrice(6000).addLevelPrice(30000).addLevelPrice(90000).addLevelPrice(270000).addLevelPrice(400000).addLevelPrice(550000));
		gameField.setFieldData(new Field("erzurum", 7, -1)).setPriceData(new FieldPrice(100000, 50000, 100000).addLevelPrice(6000).addLevelPrice(30000).addLevelPrice(90000).addLevelPrice(270000).addLevelPrice(400000).addLevelPrice(550000));
		gameField.setFieldData(new Field("Surprize",8,FieldsTypes.SURPRIZE));
		gameField.setFieldData(new Field("malatya", 9, -1)).setPriceData(new FieldPrice(120000,50000,100000).addLevelPrice(8000).addLevelPrice(40000).addLevelPrice(100000).addLevelPrice(300000).addLevelPrice(450000).addLevelPrice(600000));	
		gameField.setFieldData(new Field("cete reket",10,FieldsTypes.RAID));
		gameField.setFieldData(new Field("diyarbakir",11, -1)).setPriceData(new FieldPrice(140000,100000,200000).addLevelPrice(10000).addLevelPrice(50000).addLevelPrice(150000).addLevelPrice(450000).addLevelPrice(625000).addLevelPrice(750000));
		gameField.setFieldData(new Field("Borsa", 12, FieldsTypes.BONUS2));
		gameField.setFieldData(new Field("sanliurfa", 13 , -1)).setPriceData(new FieldPrice(140000, 100000, 200000).addLevelPrice(10000).addLevelPrice(50000).addLevelPrice(150000).addLevelPrice(450000).addLevelPrice(625000).addLevelPrice(750000));
		gameField.setFieldData(new Field("mardin", 14, -1)).setPriceData(new FieldPrice(160000, 100000, 200000).addLevelPrice(12000).addLevelPrice(60000).addLevelPrice(180000).addLevelPrice(500000).addLevelPrice(700000).addLevelPrice(900000));
		gameField.setFieldData(new WayField("demir yolu",15, -1)).setPriceData(new FieldPrice(200000,0,0).addLevelPrice(0).addLevelPrice(25000).addLevelPrice(50000).addLevelPrice(100000).addLevelPrice(200000));
		gameField.setFieldData(new Field("kayseri", 16, -1)).setPriceData(new FieldPrice(180000,100000,200000).addLevelPrice(14000).addLevelPrice(70000).addLevelPrice(200000).addLevelPrice(550000).addLevelPrice(750000).addLevelPrice(950000));
		gameField.setFieldData(new Field("kahve fali", 17, FieldsTypes.BONUS_KAFE));
		gameField.setFieldData(new Field("eskisehir",18, -1)).setPriceData(new FieldPrice(180000,100000,200000).addLevelPrice(14000).addLevelPrice(70000).addLevelPrice(200000).addLevelPrice(550000).addLevelPrice(750000).addLevelPrice(950000));
		gameField.setFieldData(new Field("konya",19, -1)).setPriceData(new FieldPrice(200000,100000,200000).addLevelPrice(16000).addLevelPrice(80000).addLevelPrice(220000).addLevelPrice(600000).addLevelPrice(800000).addLevelPrice(1000000));
		gameField.setFieldData(new Field("para agaci", 20, FieldsTypes.MONEY_TREE));
		gameField.setFieldData(new Field("mersin", 21, -1)).setPriceData(new FieldPrice(220000,150000,300000).addLevelPrice(18000).addLevelPrice(90000).addLevelPrice(250000).addLevelPrice(700000).addLevelPrice(875000).addLevelPrice(1050000));
		gameField.setFieldData(new Field("adana",22, -1)).setPriceData(new FieldPrice(220000,150000,300000).addLevelPrice(18000).addLevelPrice(90000).addLevelPrice(250000).addLevelPrice(700000).addLevelPrice(875000).addLevelPrice(1050000));
		gameField.setFieldData(new Field("Bonus",23, FieldsTypes.PAYD_BONUS));
		gameField.setFieldData(new Field("antalya",24, -1)).setPriceData(new FieldPrice(240000,150000,300000).addLevelPrice(20000).addLevelPrice(100000).addLevelPrice(300000).addLevelPrice(750000).addLevelPrice(925000).addLevelPrice(1100000));
		gameField.setFieldData(new WayField("deniz yolu",25, -1)).setPriceData(new FieldPrice(200000,0,0).addLevelPrice(0).addLevelPrice(25000).addLevelPrice(50000).addLevelPrice(100000).addLevelPrice(200000));
		gameField.setFieldData(new Field("denizli",26, -1)).setPriceData(new FieldPrice(260000,150000,300000).addLevelPrice(22000).addLevelPrice(110000).addLevelPrice(330000).addLevelPrice(800000).addLevelPrice(975000).addLevelPrice(1100000));
		gameField.setFieldData(new Field("Surprize",27,FieldsTypes.SURPRIZE));
		gameField.setFieldData(new Field("manisa",28, -1)).setPriceData(new FieldPrice(260000,150000,300000).addLevelPrice(22000).addLevelPrice(110000).addLevelPrice(330000).addLevelPrice(800000).addLevelPrice(975000).addLevelPrice(1100000));
		gameField.setFieldData(new Field("izmir",29, -1)).setPriceData(new FieldPrice(280000,150000,300000).addLevelPrice(24000).addLevelPrice(120000).addLevelPrice(360000).addLevelPrice(850000).addLevelPrice(1025000).addLevelPrice(1200000));
		gameField.setFieldData(new Field("Prison", 30, FieldsTypes.PRISON));
		gameField.setFieldData(new Field("giresun",31, -1)).setPriceData(new FieldPrice(300000,200000,400000).addLevelPrice(26000).addLevelPrice(130000).addLevelPrice(390000).addLevelPrice(900000).addLevelPrice(1100000).addLevelPrice(1275000));
		gameField.setFieldData(new Field("mafya",32, FieldsTypes.MAFIA));
		gameField.setFieldData(new Field("rize",33, -1)).setPriceData(new FieldPrice(300000,200000,400000).addLevelPrice(26000).addLevelPrice(130000).addLevelPrice(390000).addLevelPrice(900000).addLevelPrice(1100000).addLevelPrice(1275000));
		gameField.setFieldData(new Field("trabzon",34, -1)).setPriceData(new FieldPrice(320000,200000,400000).addLevelPrice(28000).addLevelPrice(150000).addLevelPrice(450000).addLevelPrice(1000000).addLevelPrice(1200000).addLevelPrice(1400000));
		gameField.setFieldData(new WayField("hava yolu",35, -1)).setPriceData(new FieldPrice(200000,0,0).addLevelPrice(0).addLevelPrice(25000).addLevelPrice(50000).addLevelPrice(100000).addLevelPrice(200000));
		gameField.setFieldData(new Field("ask", 36, FieldsTypes.LOVE));
		gameField.setFieldData(new Field("ankara",37, -1)).setPriceData(new FieldPrice(350000,200000,500000).addLevelPrice(35000).addLevelPrice(175000).addLevelPrice(500000).addLevelPrice(1100000).addLevelPrice(1300000).addLevelPrice(1700000));
		gameField.setFieldData(new Field("vergi daires",38, FieldsTypes.TAX));
		gameField.setFieldData(new Field("istanbul",39, -1)).setPriceData(new FieldPrice(400000,200000,500000).addLevelPrice(50000).addLevelPrice(200000).addLevelPrice(600000).addLevelPrice(1400000).addLevelPrice(1700000).addLevelPrice(2000000));

		// Groups are listed by square id, and only ids in a group can be resolved by getGroupFrom
		// for a monopoly check. The last group holds the four WayField squares and is tagged SITY
		// like the city groups.
		gameField.addGroup(new Integer[]{1,3},FieldsTypes.SITY);
		gameField.addGroup(new Integer[]{6,7,9},FieldsTypes.SITY);
		gameField.addGroup(new Integer[]{11,13,14},FieldsTypes.SITY);
		gameField.addGroup(new Integer[]{16,18,19},FieldsTypes.SITY);
		gameField.addGroup(new Integer[]{21,22,24},FieldsTypes.SITY);
		gameField.addGroup(new Integer[]{26,28,29},FieldsTypes.SITY);
		gameField.addGroup(new Integer[]{31,33,34},FieldsTypes.SITY);
		gameField.addGroup(new Integer[]{37,39},FieldsTypes.SITY);
		gameField.addGroup(new Integer[]{5,15,25,35},FieldsTypes.SITY);
	}
	
	

	/**
	 * Cloning gives this game its own Vector, so removing players here does not change the match's
	 * list. Every connection must have an entry in applicationData.usersMap, and players are added
	 * to GameData in match order.
	 */
	public void initGame(Match match) 
	{
		playersList = (Vector<PlayerConnection>) match.getPlayersList().clone();
		
		for (PlayerConnection player : playersList) 
		{
			PlayerData  playerData = new PlayerData();
			playerData.connection = player;
			
			
			playerData.isBonusActive = applicationData.usersMap.get(player.connectionId).bonusBonusActive;
			playerData.isMafiaActive = applicationData.usersMap.get(player.connectionId).mafiaBonusActive;
			
			gameData.addPlayer(playerData);
		}
		
		
	}

	@Override
	public void addEvent(GameEvent event) 
	{
		dispatcher.addEvent(event);
	}	

	/**
	 * Returns whatever the dispatcher reports for the event type.
	 */
	@Override
	public boolean dispatch(int eventType) 
	{
		return dispatcher.dispatch(eventType);
	}

	/**
	 * Must be set before initGame, which reads each player's bonus flags from it.
	 */
	public void setApplicationData(ApplicationData applicationData) 
	{
		this.applicationData = applicationData;
	}
}

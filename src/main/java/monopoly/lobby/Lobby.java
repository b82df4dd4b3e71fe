/*
 * Lobby session that wires player arrival and departure to energy, bonus, chat and match services.
 * On add, it refreshes the user's derived data, sends user records both ways and replays the chat
 * log, then reports current match seating. On close it announces the departure and removes the
 * player from any match. All user records go out through one shared packet that is refilled before
 * each send. Services arrive through setters, and all must be set before the first add or close.
 */
package monopoly.lobby;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;
import java.util.Map;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.lobby.matchMaker.GameMatchController;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendChatMessageCommand;
import monopoly.periodicServices.DailyBonus;
import monopoly.periodicServices.EnergyService;
import monopoly.periodicServices.PaydBonusesService;

import org.apache.log4j.Logger;

public class Lobby extends Session {

	private static Logger log = Logger.getLogger(Lobby.class.getName());

	public Lobby() {
		super("monopoly/lobby", 1);
	}

	@Override
	public void onClose(PlayerConnection connection) {
		super.onClose(connection);

		SendChatMessageCommand chatMessageCommand = (SendChatMessageCommand) CommandsManager.getInstance().getCommand(SendChatMessageCommand.class);
		ChatMessage chatMessage = new ChatMessage(-1, 1, applicationData.usersMap.get(connection.connectionId).name + " leave lobby");
		chatMessageCommand.broadcast(chatMessage, this, connection);

		gameMatchController.onPlayerPart(connection);
	}

	// Services
	private BytePacket userDataPacket;
	private SessionManager sessionManager;
	private GameMatchController gameMatchController;
	private ApplicationData applicationData;
	private EnergyService energyService;
	private PaydBonusesService paydBonusesService;
	private DailyBonus dailyBonus;

	private void initialize() {
		sessionManager.addSession(this);
	}

	private void fillUserDataPacket(UserData userData) {
		// Values go in this fixed order, so reordering them changes what receivers read from the
		// packet.
		userDataPacket.input = new ArrayList<Object>();
		userDataPacket.input.add(userData.uid);
		userDataPacket.input.add(userData.name);
		userDataPacket.input.add(userData.money_real);
		userDataPacket.input.add(userData.getMoney_game());
		userDataPacket.input.add(userData.level);
		userDataPacket.input.add(userData.currentExp);
		userDataPacket.input.add(userData.expToLevel);
		userDataPacket.input.add(userData.energy);
		userDataPacket.input.add(userData.energyMax);
		userDataPacket.input.add(userData.gamesPlayed);
		userDataPacket.input.add(userData.winCount);
		userDataPacket.input.add(userData.loseCount);
		userDataPacket.input.add(userData.drawCount);
		userDataPacket.input.add(userData.money_earn);
		// Sends the time of the next energy tick, not the last one.
		userDataPacket.input.add(userData.lastEnergyRegenTime + EnergyService.energyRegenerationRate); // next
		userDataPacket.input.add(userData.photo_url);
	}

	// Utils
	@Override
	public void afterRun() {
		super.afterRun();

		for (Map.Entry<Integer, PlayerConnection> entry : clients.entrySet()) {
			PlayerConnection currentConnection = entry.getValue();
			UserData currentUserData = applicationData.usersMap.get(currentConnection.connectionId);
			// regen energy
			energyService.checkEnergyRegeneration(currentUserData, currentConnection);
		}
	}

	// Main methods
	@Override
	public void add(PlayerConnection connection) {
		// A connection whose id is already present has its old entry closed first, so one id keeps
		// a single live connection.
		if (contains(connection)) {
			get(connection.connectionId).internalClose();
		}
		super.add(connection);

		UserData userData = applicationData.usersMap.get(connection.connectionId);
		// The experience needed for the next level is recomputed from the table on every join.
		userData.expToLevel = applicationData.standartExpTable.getLevel(userData.level);

		// regen energy
		energyService.checkEnergyRegeneration(userData, connection);
		// check paid bonuses
		paydBonusesService.checkBonusesExpired(userData);

		// Energy, bonus expiry and daily bonus run before any data is sent, so the records sent
		// below reflect their updates.
		dailyBonus.checkDailyBonus(connection, userData);

		sendUserDatas(connection, userData);
		sendChatBackLog(connection, userData);

		gameMatchController.notifyAboutMatches(connection);

	}

	/**
	 * Two-way exchange: the joining user's record goes to everyone, then each other client's
	 * record goes to the joining connection alone.
	 */
	private void sendUserDatas(PlayerConnection connection, UserData userData) {

		fillUserDataPacket(userData);
		// The packet is refilled below, so this broadcast must happen before the loop.
		broadcastForAll(userDataPacket);
		for (Map.Entry<Integer, PlayerConnection> entry : clients.entrySet()) {
			PlayerConnection currentConnection = entry.getValue();
			if (currentConnection == connection)
				continue;
			UserData currentUserData = applicationData.usersMap.get(currentConnection.connectionId);
			fillUserDataPacket(currentUserData);
			send(userDataPacket, connection);
		}

	}

	/**
	 * Sends a welcome with the client count, which already includes the new connection, then
	 * replays the stored lobby messages in order, then announces the join to others.
	 */
	private void sendChatBackLog(PlayerConnection connection, UserData userData) {

		SendChatMessageCommand chatMessageCommand = (SendChatMessageCommand) CommandsManager.getInstance().getCommand(SendChatMessageCommand.class);
		ChatMessage chatMessage = new ChatMessage(-1, 1, "Welcome - users in lobby: " + clients.size());
		chatMessageCommand.send(chatMessage, connection);

		// Tracks senders whose record was already sent, so each sender's record goes out once,
		// before that sender's first replayed message.
		ArrayList<Integer> usersThatRecentlySended = new ArrayList<Integer>();

		for (ChatMessage message : applicationData.lobbyMessagesLog) {
			if (usersThatRecentlySended.contains(message.userId) == false) {
				// The joining user's own record was sent earlier, so it is skipped here, yet its
				// messages are still replayed.
				if (message.userId != connection.connectionId) {
					UserData currentUserData = applicationData.usersMap.get(message.userId);
					fillUserDataPacket(currentUserData);
					send(userDataPacket, connection);

					usersThatRecentlySended.add(message.userId);
				}
				chatMessageCommand.send(message, connection);
			} else {
				chatMessageCommand.send(message, connection);
			}
		}
		chatMessage = new ChatMessage(-1, 1, userData.name + " join to lobby");
		chatMessageCommand.broadcast(chatMessage, this, connection);

	}

	// Setters
	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public void setUserDataPacket(BytePacket userDataPacket) {
		this.userDataPacket = userDataPacket;
	}

	public void setGameMatchController(GameMatchController gameMatchController) {
		this.gameMatchController = gameMatchController;
	}

	public void setApplicationData(ApplicationData applicationData) {
		this.applicationData = applicationData;
	}

	public void setEnergyService(EnergyService energyService) {
		this.energyService = energyService;
	}

	public void setPaydBonusesService(PaydBonusesService paydBonusesService) {
		this.paydBonusesService = paydBonusesService;
	}

	public void setDailyBonus(DailyBonus dailyBonus) {
		this.dailyBonus = dailyBonus;
	}

}

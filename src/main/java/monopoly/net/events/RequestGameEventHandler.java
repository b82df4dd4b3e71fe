/*
 * Checks whether a connection may take a seat in a match and, if so, passes it to
 * GameMatchController.onPlayerJoinMatch. Three checks run in order, and a failure only logs and
 * returns with no reply. The connection must be in session 1, the lobby. Its user in usersMap must
 * have energy of at least 1. The money that matches the match's stake type must cover the stake.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.Session;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import monopoly.data.ApplicationData;
import monopoly.lobby.matchMaker.GameMatchController;
import monopoly.lobby.matchMaker.Match;

import org.apache.log4j.Logger;

public class RequestGameEventHandler extends BaseEventHandler {
	private static Logger log = Logger.getLogger(RequestGameEventHandler.class
			.getName());

	private GameMatchController gameMatchController;
	private SessionManager sessionManager;
	private ApplicationData applicationData;

	public void handle(BytePacket packet, PlayerConnection from) {
		// The packet carries the match id, then the place id.
		int matchId = (Integer) packet.output.get(0);
		int placeId = (Integer) packet.output.get(1);

		Session lobbySession = sessionManager.getSession(1);

		Match match = gameMatchController.getMatch(matchId);

		if (lobbySession.contains(from.connectionId) == false) {
			log.debug("try to join game while not in lobby " + from);
			return;
		}

		if (applicationData.usersMap.get(from.connectionId).energy < 1) {
			log.debug("try to join game with 0 energy " + from);
			return;
		}
		int stakeValue = match.stake;
		int playerMoney = 0;
		// Stake type 0 is checked against game money, and any other type against real money.
		// Example: a stake of 500 with 400 game money is rejected.
		if (match.stakeType == 0) {
			playerMoney = applicationData.usersMap.get(from.connectionId)
					.getMoney_game();
		} else {
			playerMoney = applicationData.usersMap.get(from.connectionId).money_real;
		}

		if (playerMoney < stakeValue) {
			log.debug("try to join game but not enough money " + from);
			return;
		}

		gameMatchController.onPlayerJoinMatch(from, matchId, placeId);
	}

	public void setGameMatchController(GameMatchController gameMatchController) {
		this.gameMatchController = gameMatchController;
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public void setApplicationData(ApplicationData applicationData) {
		this.applicationData = applicationData;
	}

}

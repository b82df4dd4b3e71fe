/*
 * Keeps a fixed set of match slots, seats players by place and starts a game when a slot fills. A
 * join first removes the player from any current match, then checks the place, seats the player
 * and sends a join notice. A full match is started, handed to the listener and emptied for reuse.
 * The join, leave and start commands and the listener come through setters and must be set before
 * players join.
 */
package monopoly.lobby.matchMaker;

import core.net.PlayerConnection;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import monopoly.net.commands.GameJoinCommand;
import monopoly.net.commands.GameLeaveCommand;
import monopoly.net.commands.GameStartCommand;

import org.apache.log4j.Logger;

public class GameMatchController {

	private static Logger log = Logger.getLogger(GameMatchController.class.getName());

	public Vector<PlayerConnection> playersInQueue = new Vector<PlayerConnection>();

	public Vector<Match> matchesList = new Vector<Match>();
	private IGameMatchControllerListener listener;

	public GameMatchController() {
		initialize();
	}

	/**
	 * Indexes by list position; ids match positions only because initialize creates ids 0 to 14 in
	 * order.
	 */
	public Match getMatch(int matchId) {
		return matchesList.get(matchId);
	}

	private void initialize() {
		// Arguments are id, size, stake and stake type; a size of 1 means the match starts as soon
		// as one player sits.
		createGame(0, 1, 100, 0);
		createGame(1, 2, 100, 0);
		createGame(2, 5, 100, 0);

		createGame(3, 3, 500, 0);
		createGame(4, 4, 500, 0);
		createGame(5, 5, 500, 0);

		createGame(6, 3, 1000, 0);
		createGame(7, 4, 1000, 0);
		createGame(8, 5, 1000, 0);

		createGame(9, 3, 5000, 0);
		createGame(10, 4, 5000, 0);
		createGame(11, 5, 5000, 0);

		createGame(12, 3, 10, 1);
		createGame(13, 4, 10, 1);
		createGame(14, 5, 10, 1);
	}

	private void createGame(int gameId, int gameSize, int stake, int stakeType) {
		Match match = new Match(gameSize, gameId, stake, stakeType);
		matchesList.add(match);
	}

	final ReentrantLock lock = new ReentrantLock();

	// Main methods
	public void notifyAboutMatches(PlayerConnection connection) {
		// Replays a join notice for every seated player in every match to the given connection,
		// under the lock.
		lock.lock();
		try {
			for (Match match : matchesList) {
				for (PlayerConnection player : match.getPlayersList()) {
					gameJoinCommand.execute(player, match, player.sittingPlace);
				}
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Removes the player from the first match that contains it and sends the leave notice;
	 * sittingPlace is left unchanged here.
	 */
	public void onPlayerPart(PlayerConnection player) {

		log.debug("onPlayerPart " + player.connectionId);
		// part lobby
		for (Match match : matchesList) {
			if (match.isContainsPlayer(player)) {
				leaveMatch(match, player);
				gameLeaveCommand.execute(player, match);
				break;
			}
		}

	}

	/**
	 * Same as onPlayerPart but also clears the seat to -1 first.
	 */
	public void onPlayerLeaveMatch(PlayerConnection player) {
		log.debug("onPlayerLeaveMatch " + player.connectionId);

		for (Match match : matchesList) {
			if (match.isContainsPlayer(player)) {
				player.sittingPlace = -1;
				leaveMatch(match, player);
				gameLeaveCommand.execute(player, match);
				break;
			}
		}

	}

	public void onPlayerJoinMatch(PlayerConnection player, int matchId, int placeId) {
		log.debug("onPlayerJoinMatch " + player.connectionId + ", " + matchId + ", " + placeId);

		// leaveMatch if in another game
		onPlayerLeaveMatch(player);

		// join to match
		for (Match match : matchesList)
			if (match.matchId == matchId) {
				joinToMatch(match, player, placeId);
				break;
			}
	}

	// Utils
	private void leaveMatch(Match match, PlayerConnection player) {
		log.debug("leaveMatch " + match.matchId + ", " + player.connectionId);
		match.removePlayer(player);
	}

	private void joinToMatch(Match match, PlayerConnection player, int placeId) {
		log.debug("joinToMatch " + match.matchId + ", " + player.connectionId);
		// Rejects negative places, full matches and places already held by a seated player.
		if (placeId < 0 || !match.isHaveFreeSlots() || isPlaceTaken(match, placeId)) {
			log.debug("place not available " + match.matchId + ", " + placeId);
			return;
		}
		player.sittingPlace = placeId;
		match.addPlayer(player);
		gameJoinCommand.execute(player, match, placeId);

		// Only when the last seat is filled does the match start.
		if (!match.isHaveFreeSlots()) {
			initMatch(match);
		}
	}

	/**
	 * Linear scan of seated players' sittingPlace values.
	 */
	private boolean isPlaceTaken(Match match, int placeId) {
		for (PlayerConnection seated : match.getPlayersList()) {
			if (seated.sittingPlace == placeId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Order matters: the listener is called before clear, while the player list still holds the
	 * seated players, and clear then empties the slot for new players.
	 */
	private void initMatch(Match match) {
		log.debug("initMatch " + match.matchId);
		gameStartCommand.execute(match);
		listener.handleCreateGame(match);
		match.clear();

	}

	// Setters
	public void setListener(IGameMatchControllerListener listener) {
		this.listener = listener;
	}

	private GameJoinCommand gameJoinCommand;
	private GameLeaveCommand gameLeaveCommand;
	private GameStartCommand gameStartCommand;

	public void setGameJoinCommand(GameJoinCommand gameJoinCommand) {
		this.gameJoinCommand = gameJoinCommand;
	}

	public void setGameLeaveCommand(GameLeaveCommand gameLeaveCommand) {
		this.gameLeaveCommand = gameLeaveCommand;
	}

	public void setGameStartCommand(GameStartCommand gameStartCommand) {
		this.gameStartCommand = gameStartCommand;
	}

}

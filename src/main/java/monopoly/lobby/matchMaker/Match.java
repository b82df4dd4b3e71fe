/*
 * Mutable record of one match slot: size, id, stake, stake type and the connections seated in it.
 * Seat and place checks live in the controller; this type only stores and counts players.
 */
package monopoly.lobby.matchMaker;

import core.net.PlayerConnection;

import java.util.ArrayList;
import java.util.Vector;

public class Match {

	public int matchSizeTotal;

	public int matchId;

	private Vector<PlayerConnection> playersList = new Vector<PlayerConnection>();

	public double matchInitTime = 0;

	public int stakeType = 0;
	public int stake = 0;

	public Match(int matchSizeTotal, int matchId, int stake, int stakeType) {
		this.matchId = matchId;
		this.matchSizeTotal = matchSizeTotal;
		this.stakeType = stakeType;
		this.stake = stake;
	}

	public Match(int matchSizeTotal, int matchId) {
		this.matchId = matchId;
		this.matchSizeTotal = matchSizeTotal;
	}

	/**
	 * Builds a new list of the seated players' connection ids in seating order.
	 */
	public ArrayList<Integer> getUsersIds() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (PlayerConnection playerConnection : playersList) {
			list.add(playerConnection.connectionId);
		}
		return list;

	}

	// getters

	public Vector<PlayerConnection> getPlayersList() {
		return playersList;
	}

	// Utils
	public void clear() {
		playersList.clear();
	}

	public void addPlayer(PlayerConnection player) {
		playersList.add(player);
	}

	/**
	 * True while fewer players are seated than the size, so a size-3 match with 2 players still
	 * has a slot.
	 */
	public boolean isHaveFreeSlots() {
		return matchSizeTotal > playersList.size();
	}

	/**
	 * Removes the first matching entry; does nothing if the player is absent.
	 */
	public void removePlayer(PlayerConnection player) {
		playersList.remove(player);
	}

	public boolean isContainsPlayer(PlayerConnection player) {
		return playersList.contains(player);
	}
}

/*
 * Shared state of one game: turn order, current player, last roll, and scratch data for racket and
 * exchange steps. addPlayer registers a player in turnQueue, currentPlayersList and playersList in
 * one call.
 */
package monopoly.game.data;

import core.collections.LinkedList;

import java.util.ArrayList;

public class GameData {

    public RecketData recketData = new RecketData();
    public ExchangeData exchangeData = new ExchangeData();

	public PlayerData currentPlayer;
	public int currentPlayerIndex;
    public ArrayList<PlayerData> currentPlayersList = new ArrayList<PlayerData>();
    public ArrayList<PlayerData> playersList = new ArrayList<PlayerData>();

    public LinkedList<PlayerData> turnQueue = new LinkedList<PlayerData>();
	public int turn = 0;

	public RollData rollData = new RollData();

    public void addPlayer( PlayerData playerData ) {
        turnQueue.add( playerData );
        currentPlayersList.add( playerData );
        playersList.add( playerData );
    }

    /**
     * Searches only currentPlayersList and returns null when no connection id matches. Each listed
     * player needs a non-null connection, or the lookup throws a NullPointerException.
     */
    public PlayerData getPlayer( int connectionId ) {
        for ( PlayerData playerData: currentPlayersList ) {
            if ( playerData.connection.connectionId == connectionId ) {
                return playerData;
            }
        }
        return null;
    }

    /**
     * Searches playersList instead, so it can still find players who are no longer in
     * currentPlayersList.
     */
    public PlayerData getWholePlayer( int connectionId ) {
        for ( PlayerData playerData: playersList ) {
            if ( playerData.connection.connectionId == connectionId ) {
                return playerData;
            }
        }
        return null;
    }
}

/*
 * Tracks jail state by changing flags on PlayerData rather than moving players into a separate
 * structure. jailPlayer sets the current player's jail fields, sends the NotifyPlayerJailed
 * command and dispatches NEXT_PLAYER. unjail resets the same counters and is reached through
 * tryUnjail, checkUnjail and payForUnjail. doJailFieldAction picks between jailing the current
 * player and only re-sending the notification.
 */
package monopoly.game;

import java.util.ArrayList;

import monopoly.game.data.GameData;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;
import monopoly.game.gameEvents.EVENTS;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.NotifyPlayerJailed;

import org.apache.log4j.Logger;

public class Jail {

    private static Logger log = Logger.getLogger(Jail.class.getName());

    // Players prisoner
    private ArrayList<PlayerData> prisoners = new ArrayList<PlayerData>();

    private Game game;

    public Jail( Game game ) {
        this.game = game;
    }

    /**
     * Releases only on a double and, unlike checkUnjail, never counts failed attempts.
     */
    public void tryUnjail( GameData gameData ) {
        if ( gameData.rollData.isDouble ) {
            unjail( gameData.currentPlayer );
        }
    }

    public void jailPlayer() {
        GameData gameData = game.gameData;
        PlayerData playerData = gameData.currentPlayer;
        log.debug( "==JAIL== " + playerData );

        playerData.isJail = true;
        playerData.turnsInRow = 0;
        playerData.currentField = 30;
        playerData.turnsInJail = 0;
        playerData.lastTurnDouble = false;

        // This runs while gameData.currentPlayer is still the jailed player, because NEXT_PLAYER
        // is dispatched only afterwards.
        NotifyPlayerJailed jailNotify = ( NotifyPlayerJailed ) CommandsManager.getInstance().getCommand( NotifyPlayerJailed.class );
        jailNotify.execute( game );

        game.dispatcher.dispatch( EVENTS.NEXT_PLAYER );
    }

    public void unjail( PlayerData playerData ) {
        playerData.turnsInJail = 0;
        playerData.turnsInRow = 0;
        playerData.isJail = false;
        playerData.lastTurnDouble = false;
        log.debug( "==UNJAIL== " + playerData );
    }

    /**
     * The price is subtracted unconditionally before the jail flags are reset.
     */
    public void payForUnjail( PlayerData playerData ) {
        playerData.money -= GAME_CONSTANTS.UNJAIL_PRICE;
        unjail( playerData );
    }

    /**
     * Calls made with turnsInJail at 0 and at 1 fail on a non-double and raise it to 1 and 2. The
     * third call releases the player whatever the dice show.
     */
    public Boolean checkUnjail( PlayerData playerData, RollData rollData ) {
        if ( rollData.isDouble || playerData.turnsInJail == 2 ) {
            unjail( playerData );
            return true;
        }
        else {
            playerData.turnsInJail++;
            return false;
        }
    }

    public void doJailFieldAction() {
        PlayerData currentPlayer = game.gameData.currentPlayer;
        if ( !currentPlayer.isJail ) {
            jailPlayer();
        }
        else {
            // Already in jail: just notify about it
            NotifyPlayerJailed jailNotify = ( NotifyPlayerJailed ) CommandsManager.getInstance().getCommand( NotifyPlayerJailed.class );
            jailNotify.execute( game );
        }
    }
}

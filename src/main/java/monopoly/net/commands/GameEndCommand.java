/*
 * Settles a player's result at the end of a game. It bumps the matching counter in that user's
 * data, awards experience through GameExpController, and for win, draw and lose broadcasts a
 * result packet to the whole game. The user is looked up in ApplicationData.usersMap by connection
 * id, so both setters must run before any outcome method. Leave updates the counter and experience
 * but sends nothing.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.game.Game;
import monopoly.game.GameExpController;

import org.apache.log4j.Logger;

public class GameEndCommand extends BaseCommand {
    private static Logger log = Logger.getLogger(GameEndCommand.class.getName());

    /**
     * These status codes are written as the second value of the end-game packet.
     */
    public static int GAME_END_STATUS_WIN = 0;
    public static int GAME_END_STATUS_DRAW = 1;
    public static int GAME_END_STATUS_LOSE = 2;
    public static int GAME_END_STATUS_LEAVE = 3;

    private BytePacket gameEndPacket;

    private GameExpController gameExpController;
    private ApplicationData applicationData;

    public GameEndCommand() {

    }

    public void lose(PlayerConnection player, Game game) {
        UserData userData = applicationData.usersMap.get(player.connectionId);
        userData.loseCount++;

        // The loser's experience goes through addExpToLoser, and the packet below reports a win
        // value of 0.
        gameExpController.addExpToLoser(game, userData, player);

        sendEndGame(player.connectionId, GAME_END_STATUS_LOSE, 0, game);
    }

    public void win(PlayerConnection player, Game game) {
        UserData userData = applicationData.usersMap.get(player.connectionId);
        userData.winCount++;

        // stake type 0 is paid in game money, anything else in real money
        if (game.stakeType == 0) {
            userData.addMoneyGame(game.stake);
        } else {
            userData.money_real += game.stake;
        }

        gameExpController.addExpToWinner(game, userData, player);

        // The win value sent is the raw stake, whichever currency it was paid in. For example, a
        // stake of 500 with stakeType 1 adds 500 to money_real and sends 500.
        sendEndGame(player.connectionId, GAME_END_STATUS_WIN, game.stake, game);

    }

    public void draw(PlayerConnection player, Game game) {
        UserData userData = applicationData.usersMap.get(player.connectionId);
        userData.drawCount++;

        // A draw increments drawCount and awards experience through the winner method, but pays no
        // money and sends a win value of 0.
        gameExpController.addExpToWinner(game, userData, player);

        sendEndGame(player.connectionId, GAME_END_STATUS_DRAW, 0, game);
    }

    /**
     * Counts the leave and gives loser experience, but unlike the other outcomes it broadcasts no
     * end-game packet.
     */
    public void leave(PlayerConnection player, Game game) {
        UserData userData = applicationData.usersMap.get(player.connectionId);
        userData.leaveCount++;
        gameExpController.addExpToLoser(game, userData, player);
    }

    /**
     * The payload order is connection id, status, then win value. The packet goes to every client
     * of the game, not only the player whose result it is.
     */
    private void sendEndGame(int id, int status, int winValue, Game game) {
        gameEndPacket.input = new ArrayList<Object>();
        gameEndPacket.input.add(id);
        gameEndPacket.input.add(status);
        gameEndPacket.input.add(winValue);

        log.debug("send game end "+id+", "+status+", "+winValue+", "+game.gameId+", "+game.getClients().size());

        game.broadcastForAll(gameEndPacket);
    }

    public void setGameExpController(GameExpController gameExpController) {
        this.gameExpController = gameExpController;
    }

    public void setApplicationData(ApplicationData applicationData) {
        this.applicationData = applicationData;
    }

    public void setGameEndPacket(BytePacket gameEndPacket) {
        this.gameEndPacket = gameEndPacket;
    }
}

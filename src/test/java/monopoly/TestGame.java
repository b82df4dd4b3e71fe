/*
 * Builds a two-player game for tests. It logs in two fresh users, seats a at match 1, place 0, and
 * then b at place 1, which fills the match and starts it. It keeps the start packet and the Game
 * session, looked up on the session loop. reset and fixDice change that game's in-memory state on
 * the session loop so tests can set positions and dice; close closes both clients.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import core.threading.SessionManager;

import monopoly.TestClient.Packet;
import monopoly.game.Game;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;

/** Two new players who sat down at match 1 (two places, stake 100): a plays first. */
public class TestGame implements AutoCloseable {

    public final TestClient a;
    public final TestClient b;
    public final Packet start;
    public final Game game;

    private TestGame(TestClient a, TestClient b, Packet start, Game game) {
        this.a = a;
        this.b = b;
        this.start = start;
        this.game = game;
    }

    public static TestGame start() throws Exception {
        return start("");
    }

    /** extra: ", column=value, ..." for both players' rows */
    public static TestGame start(String extra) throws Exception {
        // noDailyBonus keeps both players at their default money, so stake arithmetic stays exact.
        TestClient a = TestClient.login(TestServer.newUser(TestServer.noDailyBonus() + extra));
        TestClient b = TestClient.login(TestServer.newUser(TestServer.noDailyBonus() + extra));
        a.send(7, 1, 0);
        // Waiting for a's seat notice makes a take its place before b sits.
        a.expect(10, p -> p.i(0) == a.uid);
        b.send(7, 1, 1);
        // b's seat fills the match: b gets the type 12 start, and a gets the first turn packet
        // (uid, die 1, die 2, total).
        Packet start = b.expect(12);
        Packet turn = a.expect(13);
        assertEquals(a.uid, turn.i(0));
        for (int die = 1; die <= 2; die++) {
            assertTrue("a die shows 1 to 6", turn.i(die) >= 1 && turn.i(die) <= 6);
        }
        assertEquals(turn.i(1) + turn.i(2), turn.i(3));
        // The start packet's second field is the id of the game's session.
        Game game = TestServer.onLoop(() -> (Game) TestServer.bean(SessionManager.class).getSession(start.i(1)));
        return new TestGame(a, b, start, game);
    }

    public PlayerData player(TestClient client) {
        return game.gameData.getWholePlayer(client.uid);
    }

    /** Back to a's turn on the start field, both with their first money, nothing owned. */
    public void reset() throws Exception {
        // Returns null only because onLoop takes a Callable.
        TestServer.onLoop(() -> {
            for (PlayerData playerData : game.gameData.playersList) {
                playerData.currentField = 0;
                playerData.money = 1500000;
                playerData.isJail = false;
                playerData.turnsInRow = 0;
                playerData.turnsInJail = 0;
                playerData.lastTurnDouble = false;
            }
            game.gameData.currentPlayer = player(a);
            return null;
        });
        // sync on both clients drops what was queued before, so later expect calls see only
        // packets sent after the reset.
        a.sync();
        b.sync();
    }

    /** The dice of every roll in this game from now on. */
    public void fixDice(int first, int second) throws Exception {
        // Every later roll() sets these fixed dice; for example, fixDice(3, 3) gives a total of 6
        // and a double.
        TestServer.onLoop(() -> game.gameData.rollData = new RollData() {
            @Override
            public void roll() {
                dice1 = first;
                dice2 = second;
                diceTotal = first + second;
                isDouble = first == second;
            }
        });
    }

    @Override
    public void close() throws Exception {
        // Closing both sockets lets the server see both players disconnect.
        a.close();
        b.close();
    }
}

/*
 * Drives a running server over TestClient sockets to check lobby behaviour: join and leave
 * notices, chat, energy regeneration, the daily bonus, top lists, seating, and a full match that
 * starts a game. Each test inserts fresh user rows with TestServer.newUser, logs in over the wire,
 * and then checks the packets received, the database rows, or in-memory state. In-memory state is
 * read through TestServer.onLoop, so it is never touched alongside the handlers. Because expect
 * discards every packet it skips, consecutive expect calls must follow the order in which the
 * server sends.
 */
package monopoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import core.threading.SessionManager;

import java.util.Arrays;

import monopoly.TestClient.Packet;
import monopoly.data.ApplicationData;
import monopoly.data.UserData;
import monopoly.periodicServices.DailyBonus;
import monopoly.periodicServices.EnergyService;

import org.junit.Test;

public class LobbyTest {

    /**
     * Looks the uid up in ApplicationData.usersMap on the session loop, the same thread the
     * handlers use.
     */
    private static UserData userData(int uid) throws Exception {
        return TestServer.onLoop(() -> TestServer.bean(ApplicationData.class).usersMap.get(uid));
    }

    @Test
    public void joiningShowsPlayersToEachOtherWithTheSeats() throws Exception {
        // b logs in by hand instead of through TestClient.login, because login would consume the
        // type 2 user data packets checked below.
        String loginB = TestServer.newUser("");
        try (TestClient a = TestClient.login(TestServer.newUser(""))) {
            // Sits a at match 2, place 0, and waits for the type 10 seat notice, so a's seat
            // exists before b joins.
            a.send(7, 2, 0);
            a.expect(10, p -> p.i(0) == a.uid);
            try (TestClient b = new TestClient()) {
                b.send(1, loginB, "secret");
                int uidB = b.expect(1).i(0);
                // b's own data comes first: 16 values, one per letter of the type 2 layout.
                assertEquals(16, b.expect(2, p -> p.i(0) == uidB).values.size());
                // Other users' data must arrive after the newcomer's own; a reversed order would
                // discard a's packet in the previous expect.
                b.expect(2, p -> p.i(0) == a.uid);
                b.expect(3, p -> p.s(2).startsWith("Welcome"));
                // The newcomer is told of seats already taken: a at match 2, place 0.
                b.expect(10, p -> p.i(0) == a.uid && p.i(1) == 2 && p.i(2) == 0);
                a.expect(2, p -> p.i(0) == uidB);
                // Sender -1 marks the server's own join notice, sent to users already in the
                // lobby.
                a.expect(3, p -> p.i(0) == -1 && p.s(2).equals(loginB + " join to lobby"));
            }
            // Closing b's socket alone is enough for the server to announce that b left.
            a.expect(3, p -> p.s(2).equals(loginB + " leave lobby"));
        }
    }

    @Test
    public void chatGoesToTheLobbyAndToLaterComers() throws Exception {
        try (TestClient a = TestClient.login(TestServer.newUser("")); TestClient b = TestClient.login(TestServer.newUser(""))) {
            // The nanoTime suffix keeps this message from matching chat left by other tests.
            String message = "hello " + System.nanoTime();
            a.send(3, message);
            a.expect(3, p -> p.i(0) == a.uid && p.s(2).equals(message));
            // b gets the same line with the second field at 1, while the sender's own echo is
            // checked only for uid and text.
            b.expect(3, p -> p.i(0) == a.uid && p.i(1) == 1 && p.s(2).equals(message));
            // c joins after the chat, so the message can only reach it as history sent after the
            // welcome line and the users' data.
            try (TestClient c = new TestClient()) {
                c.send(1, TestServer.newUser(""), "secret");
                c.expect(3, p -> p.s(2).startsWith("Welcome"));
                c.expect(2, p -> p.i(0) == a.uid);
                c.expect(3, p -> p.i(0) == a.uid && p.s(2).equals(message));
            }
        }
    }

    @Test
    public void energyComesBackAtJoinAndWhileInTheLobby() throws Exception {
        int rate = EnergyService.energyRegenerationRate;
        // Puts the last regeneration 2.5 intervals in the past, so two whole intervals have passed
        // at login.
        long last = System.currentTimeMillis() - 2 * rate - rate / 2;
        String login = TestServer.newUser("energy=3, energyMax=10, lastEnergyRegenTime=" + last);
        try (TestClient client = new TestClient()) {
            client.send(1, login, "secret");
            int uid = client.expect(1).i(0);
            Packet energy = client.expect(4);
            // 3 + 2 whole intervals = 5.
            assertEquals(5, energy.i(0));
            // The long is last + 3·rate, one interval past the two that were credited.
            assertEquals(last + 3L * rate, energy.l(1));
            // The regained energy is already stored in the row at login.
            assertEquals(5, TestServer.selectLong("SELECT energy FROM user WHERE login='" + login + "'"));

            UserData userData = userData(uid);
            // Moves the in-memory time 20 intervals back while the user stays in the lobby. 5 + 20
            // would be 25, so the next periodic pass caps it at energyMax 10. That pass must come
            // within expect's 5 s.
            TestServer.onLoop(() -> userData.lastEnergyRegenTime -= 20L * rate);
            assertEquals(10, client.expect(4).i(0));
            assertEquals(10, TestServer.selectLong("SELECT energy FROM user WHERE login='" + login + "'"));
        }
    }

    @Test
    public void dailyBonusGrowsWithDaysInARowAndPaidBonusHoldsUntilItsDate() throws Exception {
        long now = System.currentTimeMillis();
        String inARow = TestServer.newUser("dailyBonusLastReceivedDate=" + (now - DailyBonus.DAY)
                + ", dayLoginIn=2, bonusBonusExpiredDate=" + (now + 60000));
        String missedADay = TestServer.newUser("dailyBonusLastReceivedDate=" + (now - 3 * DailyBonus.DAY)
                + ", dayLoginIn=4, bonusBonusExpiredDate=" + (now - 1000));
        String today = TestServer.newUser(TestServer.noDailyBonus());
        // Rows are login, message prefix, money_game, dayLoginIn, bonusBonusActive. inARow:
        // received a day ago with a streak of 2 → 3 days, 1500, 10000 + 1500 = 11500, expiry ahead
        // so active. missedADay: three days ago → streak resets to 1, 500 → 10500, expiry passed.
        // today: received now → no bonus, plain Welcome.
        String[][] cases = {{inARow, "Daily bonus: 1500 for 3 days in a row", "11500", "3", "true"},
                {missedADay, "Daily bonus: 500 for 1 days in a row", "10500", "1", "false"},
                {today, "Welcome", "10000", "0", "false"}};
        for (String[] expected : cases) {
            try (TestClient client = new TestClient()) {
                client.send(1, expected[0], "secret");
                int uid = client.expect(1).i(0);
                // Waits for either a bonus line or the welcome, then checks which one came.
                assertTrue(client.expect(3, p -> p.s(2).startsWith("Daily") || p.s(2).startsWith("Welcome")).s(2)
                        .startsWith(expected[1]));
                String where = " FROM user WHERE uid=" + uid;
                assertEquals(Long.parseLong(expected[2]), TestServer.selectLong("SELECT money_game" + where));
                assertEquals(Long.parseLong(expected[3]), TestServer.selectLong("SELECT dayLoginIn" + where));
                // lastVisitDate is written at login for every case.
                assertTrue(TestServer.selectLong("SELECT lastVisitDate" + where) >= now);
                assertEquals(Boolean.parseBoolean(expected[4]), userData(uid).bonusBonusActive);
            }
        }
    }

    @Test
    public void topListsRankPlayersBestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // Zeroes every existing row, so users from other tests cannot rank above the two made
        // here.
        TestServer.update("UPDATE user SET winCount=0, gamesPlayed=0, money_game=0, money_real=0, friendsList=''");
        String seenThisWeek = TestServer.newUser(TestServer.noDailyBonus()
                + ", winCount=9, gamesPlayed=10, money_game=500, money_real=7, friendsList='1,2,3'");
        // Last seen eight days ago, which keeps this user out of the first list.
        TestServer.newUser("winCount=5, gamesPlayed=5, money_game=900, money_real=3, friendsList='4', lastVisitDate=" + (now - 8 * DailyBonus.DAY));
        // Taken right after the insert, which assumes no other row was added in between.
        int away = (int) TestServer.selectLong("SELECT MAX(uid) FROM user");
        try (TestClient client = TestClient.login(seenThisWeek)) {
            int seen = client.uid;
            // Type 6 with (0, 0) asks for the top lists. They answer the sender alone, as five int
            // lists of (uid, value) pairs.
            client.send(6, 0, 0);
            Packet top = client.expect(6);
            // 9 wins of 10 games give 90 (9·100/10) and 5 of 5 give 100. Only the user seen this
            // week is in list 0.
            assertEquals(Arrays.asList(seen, 90), top.list(0));
            assertEquals(Arrays.asList(away, 100, seen, 90), top.list(1));
            // subList because zeroed users may follow the two ranked ones.
            assertEquals(Arrays.asList(away, 900, seen, 500), top.list(2).subList(0, 4));
            assertEquals(Arrays.asList(seen, 7, away, 3), top.list(3).subList(0, 4));
            // friendsList '1,2,3' counts 3 and '4' counts 1.
            assertEquals(Arrays.asList(seen, 3, away, 1), top.list(4).subList(0, 4));
        }
    }

    @Test
    public void sittingDownNeedsTheLobbyEnergyMoneyAndAFreePlace() throws Exception {
        String none = TestServer.noDailyBonus();
        try (TestClient first = TestClient.login(TestServer.newUser(""));
             TestClient poor = TestClient.login(TestServer.newUser(none + ", money_game=50"));
             TestClient tired = TestClient.login(TestServer.newUser("energy=0, lastEnergyRegenTime=" + System.currentTimeMillis()));
             TestClient noRealMoney = TestClient.login(TestServer.newUser("money_real=5"));
             TestClient stranger = new TestClient();
             TestClient second = TestClient.login(TestServer.newUser("money_real=10"))) {
            // Sitting at match 2 while seated at match 3 first frees the old seat: the type 11
            // packet names match 3.
            first.send(7, 3, 0);
            first.send(7, 2, 0);
            assertEquals(Arrays.asList(first.uid, 3, 0), first.expect(11, p -> p.i(0) == first.uid).values);
            first.expect(10, p -> p.i(0) == first.uid && p.i(1) == 2);
            // Each of these must be refused. poor has 50 money. tired has no energy and no time to
            // regain any. stranger never logged in. second tries place 0, which first holds.
            for (TestClient refused : new TestClient[] {poor, tired, stranger, second}) {
                refused.send(7, 2, refused == second ? 0 : 1);
                refused.sync();
            }
            // Match 12 turns away money_real 5 but seats money_real 10.
            noRealMoney.send(7, 12, 1);
            noRealMoney.sync();
            second.send(7, 12, 1);
            Packet seated = first.expect(10);
            assertEquals(Arrays.asList(second.uid, 12, 1), seated.values);

            // Type 8, with no fields, leaves the seat.
            second.send(8);
            assertEquals(Arrays.asList(second.uid, 12, 0), first.expect(11).values);
            // Closing first's connection frees its seat at match 2, which second sees after the
            // leave notice.
            first.close();
            second.expect(3, p -> p.s(2).endsWith(" leave lobby"));
            assertEquals(Arrays.asList(first.uid, 2, 0), second.expect(11).values);
        }
    }

    @Test
    public void fullMatchStartsAGameThatTakesStakeAndEnergy() throws Exception {
        // The future mafiaBonusExpiredDate goes into both players' rows.
        try (TestGame game = TestGame.start(", mafiaBonusExpiredDate=" + (System.currentTimeMillis() + 60000))) {
            assertEquals(1, game.start.i(0));
            assertEquals(Arrays.asList(game.a.uid, game.b.uid), game.start.list(2));
            assertEquals(9, game.b.expect(4).i(0));
            for (TestClient client : new TestClient[] {game.a, game.b}) {
                String where = " FROM user WHERE uid=" + client.uid;
                // The default 10000 minus the stake of 100.
                assertEquals(9900, TestServer.selectLong("SELECT money_game" + where));
                assertEquals(9, TestServer.selectLong("SELECT energy" + where));
                assertEquals(1, TestServer.selectLong("SELECT gamesPlayed" + where));
                assertTrue(TestServer.onLoop(() -> game.game.contains(client.uid)));
                // Only the mafia bonus, whose date is still ahead, is active in the game's player
                // data.
                assertTrue(TestServer.onLoop(() -> game.player(client).isMafiaActive && !game.player(client).isBonusActive));
                // After the start, neither player is still in session 1.
                assertFalse(TestServer.onLoop(() -> TestServer.bean(SessionManager.class).getSession(1).contains(client.uid)));
            }
            // a's first turn packet was already taken by TestGame.start; b gets the same roll.
            game.b.expect(13, p -> p.i(0) == game.a.uid);
        }
    }
}

/*
 * Plays two-player games through TestGame clients and checks the money, fields, jail and results
 * that come back. Every read or write of game state goes through onLoop. Two helpers drive the
 * game directly: settle places a on a field and returns how its money changed, and roll rolls from
 * a chosen field. Other steps send packets by type id, and the tests assert what the other client
 * receives. Packets from a player who is not current, or with bad values, are checked by seeing
 * that nothing changes.
 */
package monopoly;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import monopoly.TestClient.Packet;
import monopoly.data.ApplicationData;
import monopoly.game.data.Field;
import monopoly.game.data.PlayerData;
import monopoly.game.data.RollData;
import monopoly.game.gameEvents.EVENTS;
import monopoly.game.operations.gameCards.MegapolisTaxCard;

import org.junit.Test;

public class GameTest {

    /**
     * The money changes that the card fields 8, 17 and 27 may give when the player stays on the
     * field.
     */
    private static final List<Integer> SURPRISE_CARDS = asList(0, -20000, -150000, 200000, 75000, 99000, 70000, -75000,
            25000, 110000, -55000, -100000, 90000, -25000, -40000, -180000, 50000, -250000);
    /**
     * The money changes that field 36 may give when the player stays on it.
     */
    private static final List<Integer> LOVE_CARDS = asList(-120000, 3000, -20000, -80000, -40000, -50000, 150000, 20000,
            70000, 100000);

    private static <T> T onLoop(Callable<T> task) throws Exception {
        return TestServer.onLoop(task);
    }

    /** Puts a on the field, settles it and returns how a's money changed. */
    private static int settle(TestGame g, int field) throws Exception {
        // Setting the field and dispatching happen in the same task, so nothing else runs between
        // them and a's money before and after can be compared.
        return onLoop(() -> {
            PlayerData a = g.player(g.a);
            a.currentField = field;
            int before = a.money;
            g.game.dispatch(EVENTS.DO_FIELD_ACTION);
            return a.money - before;
        });
    }

    private static void roll(TestGame g, int fromField) throws Exception {
        onLoop(() -> {
            g.player(g.a).currentField = fromField;
            return g.game.dispatch(EVENTS.ROLL);
        });
    }

    private static long column(String column, int uid) throws Exception {
        // Reads one column of the user table for a uid, to check what a finished or abandoned game
        // saved.
        return TestServer.selectLong("SELECT " + column + " FROM user WHERE uid=" + uid);
    }

    @Test
    public void diceShowOneToSixAndDoubles() {
        RollData rollData = new RollData();
        boolean sawDouble = false;
        // 500 rolls make it near certain that at least one double turns up.
        for (int i = 0; i < 500; i++) {
            rollData.roll();
            assertTrue(rollData.dice1 >= 1 && rollData.dice1 <= 6 && rollData.dice2 >= 1 && rollData.dice2 <= 6);
            assertEquals(rollData.dice1 + rollData.dice2, rollData.diceTotal);
            assertEquals(rollData.dice1 == rollData.dice2, rollData.isDouble);
            sawDouble |= rollData.isDouble;
        }
        assertTrue(sawDouble);
    }

    @Test
    public void turnsPassDoublesRepeatAndTheThirdDoubleJails() throws Exception {
        try (TestGame g = TestGame.start()) {
            int a = g.a.uid;
            int b = g.b.uid;
            // After a's 14, b's move arrives from field 0 with 2+3 to field 5, followed by b's
            // money.
            g.reset();
            g.fixDice(2, 3);
            g.a.send(14);
            assertEquals(asList(b, 2, 3, 5), g.b.expect(13).values);
            g.b.expect(15, p -> p.i(0) == b);

            // Doubles repeat the turn: a goes 0 to 6 to 12, and the third double sends a to jail
            // on 30 before b moves 5 to 11.
            g.fixDice(3, 3);
            g.b.send(14);
            assertEquals(asList(a, 3, 3, 6), g.b.expect(13).values);
            g.a.send(14);
            assertEquals(asList(a, 3, 3, 12), g.b.expect(13).values);
            g.a.send(14);
            assertEquals(a, g.b.expect(23).i(0));
            assertEquals(asList(b, 3, 3, 11), g.b.expect(13).values);
            assertTrue(onLoop(() -> g.player(g.a).isJail && g.player(g.a).currentField == 30));

            // b threw a double: he goes again, past the start
            onLoop(() -> g.player(g.b).currentField = 38);
            g.fixDice(1, 2);
            g.b.send(14);
            // From 38 a roll of 1+2 wraps to 1. The 1700000 is b's 1500000 start plus 200000 for
            // passing the start.
            assertEquals(asList(b, 1, 2, 1), g.b.expect(13).values);
            g.b.expect(15, p -> p.values.equals(asList(b, 1700000)));
        }
    }

    @Test
    public void fieldsSettleMoneyCardsAndMoves() throws Exception {
        try (TestGame g = TestGame.start()) {
            g.reset();
            g.fixDice(1, 2);
            onLoop(() -> g.player(g.a).money = 1000000);
            roll(g, 35);
            // From 35, 1+2 lands on 38 and takes 180000 of the 1000000.
            assertEquals(asList(g.a.uid, 1, 2, 38), g.b.expect(13).values);
            assertEquals(asList(g.a.uid, 820000), g.b.expect(15).values);

            assertEquals(-200000, settle(g, 2));
            // Field 12 leaves money as it is. Field 23 pays 0 to 300000 only while the bonus is
            // active.
            assertEquals(0, settle(g, 12));
            int moneyTree = settle(g, 20);
            assertTrue(moneyTree >= 100000 && moneyTree <= 350000 && moneyTree % 1000 == 0);
            assertEquals(0, settle(g, 23));
            onLoop(() -> g.player(g.a).isBonusActive = true);
            int paidBonus = settle(g, 23);
            assertTrue(paidBonus >= 0 && paidBonus <= 300000 && paidBonus % 1000 == 0);

            for (int field : new int[] {8, 17, 27}) {
                int change = settle(g, field);
                int at = onLoop(() -> g.player(g.a).currentField);
                // Each card either keeps a on the field with a listed change, or moves a to
                // another field without changing money.
                assertTrue(at == field ? SURPRISE_CARDS.contains(change) : change == 0 && (at == 37 || at == 22));
            }
            int change = settle(g, 36);
            int at = onLoop(() -> g.player(g.a).currentField);
            assertTrue(at == 36 ? LOVE_CARDS.contains(change) : change == 0 && (at == 39 || at == 34));

            int tax = onLoop(() -> {
                PlayerData a = g.player(g.a);
                a.addOwnField(g.game.gameField.getFieldData(1));
                a.addOwnField(g.game.gameField.getFieldData(3));
                g.game.gameField.getFieldData(1).level = 5;
                g.game.gameField.getFieldData(3).level = 2;
                return new MegapolisTaxCard(g.game.gameData).getMoneyValue();
            });
            // With levels 5 and 2 the tax is -(100000 + 4 × 50000) - 2 × 50000 = -400000.
            assertEquals(-(100000 + 4 * 50000) - 2 * 50000, tax);

            // the compass (last: the field it lands on may pass the turn on)
            g.b.sync();
            settle(g, 4);
            Packet compass = g.b.expect(16);
            assertEquals(g.a.uid, compass.i(0));
            assertTrue(compass.i(1) >= 0 && compass.i(1) < 40);
        }
    }

    @Test
    public void rentFollowsLevelsMonopoliesAndWays() throws Exception {
        try (TestGame g = TestGame.start()) {
            g.reset();
            Field[] fields = onLoop(() -> new Field[] {g.game.gameField.getFieldData(1), g.game.gameField.getFieldData(3),
                    g.game.gameField.getFieldData(5), g.game.gameField.getFieldData(15), g.game.gameField.getFieldData(6)});
            onLoop(() -> {
                g.player(g.b).addOwnField(fields[0]);
                g.player(g.a).addOwnField(fields[4]);
                return null;
            });
            // One field owned by b: the rent is 2000, and b's money goes from 1500000 to 1502000.
            // Landing on a's own field 6 costs nothing.
            assertEquals(-2000, settle(g, 1));
            assertEquals(1502000, (int) onLoop(() -> g.player(g.b).money));
            assertEquals(0, settle(g, 6));
            onLoop(() -> {
                g.player(g.b).addOwnField(fields[1]);
                return null;
            });
            // With fields 1 and 3 both owned by b, rent on 1 doubles to 4000. Level 1 on field 3
            // raises its rent to 20000.
            assertEquals(-4000, settle(g, 1));
            onLoop(() -> fields[1].level = 1);
            assertEquals(-20000, settle(g, 3));
            onLoop(() -> {
                g.player(g.b).addOwnField(fields[2]);
                g.player(g.b).addOwnField(fields[3]);
                return null;
            });
            // With fields 5 and 15 owned by b as well, landing on 15 costs 50000.
            assertEquals(-50000, settle(g, 15));
        }
    }

    @Test
    public void buyingSellingAndUpgradingChangeMoneyLevelsAndMonopolies() throws Exception {
        try (TestGame g = TestGame.start()) {
            g.reset();
            Field first = onLoop(() -> g.game.gameField.getFieldData(1));
            Field second = onLoop(() -> g.game.gameField.getFieldData(3));
            onLoop(() -> g.player(g.a).currentField = 1);
            g.a.send(17);
            assertEquals(asList(g.a.uid, 1), g.b.expect(17).values);
            // b is not the current player, so b's buy is ignored and only a's second buy follows.
            g.b.send(17);
            g.b.sync();
            onLoop(() -> g.player(g.a).currentField = 3);
            g.a.send(17);
            assertEquals(asList(g.a.uid, 3), g.b.expect(17).values);
            assertTrue(onLoop(() -> first.isMonopoly() && g.player(g.a).ownMonopolies.size() == 1));

            g.a.send(19, 3);
            assertEquals(asList(g.a.uid, 3), g.b.expect(19).values);
            g.a.send(18, 3);
            g.a.send(18, 3);
            g.b.expect(18);
            assertEquals(asList(g.a.uid, 3), g.b.expect(18).values);
            assertTrue(onLoop(() -> second.getOwner() == null && !first.isMonopoly() && g.player(g.a).ownMonopolies.isEmpty()));
            // Two buys at 60000 and one upgrade at 50000 cost money; the two sells give back 25000
            // and then 30000, leaving 1385000.
            assertEquals(1500000 - 60000 - 60000 - 50000 + 25000 + 30000, (int) onLoop(() -> g.player(g.a).money));

            onLoop(() -> first.level = 4);
            g.a.send(19, 1);
            g.a.send(19, 1);
            g.a.send(18, 1);
            g.a.sync();
            // After two upgrade requests and one sell, the field is back at level 4 and a has
            // 50000 less.
            assertEquals(4, (int) onLoop(() -> first.level));
            assertEquals(1385000 - 100000 + 50000, (int) onLoop(() -> g.player(g.a).money));

            Field way = onLoop(() -> g.game.gameField.getFieldData(5));
            onLoop(() -> g.player(g.a).currentField = 5);
            g.a.send(17);
            g.a.send(18, 5);
            assertEquals(asList(g.a.uid, 5), g.b.expect(18, p -> p.i(1) == 5).values);
            assertTrue(onLoop(() -> way.getOwner() == null && way.level == 0));
            // Selling the bought field 5 refunds 100000 of its 200000 price, and it is left with
            // no owner and level 0.
            assertEquals(1335000 - 200000 + 100000, (int) onLoop(() -> g.player(g.a).money));
        }
    }

    @Test
    public void racketAndRiskTakeOrGiveMoney() throws Exception {
        try (TestGame g = TestGame.start()) {
            g.reset();
            g.fixDice(1, 2);
            onLoop(() -> g.player(g.a).money = 1000000);
            roll(g, 7);
            assertEquals(asList(g.a.uid, 1, 2, 10), g.a.expect(13).values);
            // Only the player who landed gets the demand. The expectNone checks that b receives
            // none for 300 ms.
            int demand = g.a.expect(20).i(0);
            assertTrue(demand >= 50000 && demand <= 150000);
            g.b.expectNone(20, 300);

            g.b.send(21, 0);
            g.a.send(21, 0);
            // b's answer is ignored. a's answer 0 pays the demand once, and a failed answer 1
            // costs twice the demand more.
            assertEquals(1000000 - demand, g.b.expect(15).i(1));
            onLoop(() -> g.game.gameData.recketData.recketSuccess = false);
            g.a.send(21, 1);
            assertEquals(1000000 - 3 * demand, g.b.expect(15).i(1));
            onLoop(() -> g.game.gameData.recketData.recketSuccess = true);
            g.a.send(21, 1);
            g.a.sync();
            assertEquals(1000000 - 3 * demand, (int) onLoop(() -> g.player(g.a).money));

            int held = onLoop(() -> g.player(g.a).money);
            // b is not current, a negative stake is refused and a stake above a's money is
            // refused, so a's money stays the same.
            g.b.send(22, 0, 1000);
            g.a.send(22, 0, -1000);
            g.a.send(22, 0, held + 1);
            g.b.sync();
            g.a.sync();
            assertEquals(held, (int) onLoop(() -> g.player(g.a).money));

            int[] rates = {2, 3, 5};
            for (int risk = 0; risk < rates.length; risk++) {
                int before = onLoop(() -> g.player(g.a).money);
                g.a.send(22, risk, 1000);
                int after = g.b.expect(15).i(1);
                // Risks 0, 1 and 2 either win the stake times 2, 3 or 5, or lose the stake.
                assertTrue(after == before + 1000 * rates[risk] || after == before - 1000);
            }
        }
    }

    @Test
    public void jailHoldsUntilPaidADoubleOrItsTurnsRunOut() throws Exception {
        try (TestGame g = TestGame.start()) {
            PlayerData a = onLoop(() -> g.player(g.a));
            g.reset();
            g.fixDice(2, 3);
            roll(g, 25);
            assertEquals(asList(g.a.uid, 2, 3, 30), g.b.expect(13).values);
            // Rolling 2+3 from 25 lands on 30, which jails a and passes the turn to b.
            assertEquals(g.a.uid, g.b.expect(23).i(0));
            assertEquals(asList(g.b.uid, 2, 3, 5), g.b.expect(13).values);

            g.b.send(14);
            assertEquals(g.a.uid, g.b.expect(23).i(0));
            g.b.send(26);
            g.b.send(25);
            g.b.sync();
            assertTrue(onLoop(() -> g.game.gameData.currentPlayer == a && a.isJail));
            g.a.send(25);
            assertEquals(asList(g.a.uid), g.b.expect(25).values);
            assertEquals(asList(g.a.uid, 2, 3, 35), g.b.expect(13).values);
            // a paid 50000 to get out and then moved 30 to 35 by 2+3.
            assertEquals(1450000, (int) onLoop(() -> a.money));

            Callable<Object> jailA = () -> {
                a.isJail = true;
                g.game.gameData.currentPlayer = a;
                return null;
            };
            onLoop(jailA);
            onLoop(() -> {
                g.player(g.b).addOwnField(g.game.gameField.getFieldData(3));
                return null;
            });
            g.fixDice(4, 4);
            g.a.send(26);
            assertEquals(asList(g.a.uid, 4, 4), g.b.expect(26).values);
            // A double 4+4 frees a and moves it from 35 around to 3: plus 200000 for passing the
            // start and minus 4000 rent to b.
            assertEquals(asList(g.a.uid, 1650000 - 4000), g.b.expect(15).values);
            assertTrue(onLoop(() -> !a.isJail && a.currentField == 3 && g.player(g.b).money == 1504000));

            onLoop(jailA);
            g.fixDice(1, 2);
            g.a.send(26);
            assertEquals(asList(g.a.uid, 1, 2), g.b.expect(26).values);
            // A non-double leaves a in jail and passes the turn to b.
            assertEquals(g.b.uid, g.b.expect(13).i(0));
            assertTrue(onLoop(() -> a.isJail));

            // With turnsInJail at 4, a roll frees a even without a double.
            onLoop(() -> a.turnsInJail = 4);
            onLoop(jailA);
            roll(g, 30);
            assertEquals(asList(g.a.uid, 1, 2, 33), g.b.expect(13).values);
            assertFalse(onLoop(() -> a.isJail));

            onLoop(jailA);
            int held = onLoop(() -> a.money);
            // Only a's own 24 frees a; b's changes neither the jail nor a's money.
            g.b.send(24);
            g.b.sync();
            assertTrue(onLoop(() -> a.isJail && a.money == held));
            g.a.send(24);
            assertEquals(asList(g.a.uid), g.b.expect(24).values);
            assertFalse(onLoop(() -> a.isJail));
        }
    }

    @Test
    public void debtAtTheEndOfTheTurnLosesAndTheLastPlayerWinsTheStake() throws Exception {
        try (TestGame g = TestGame.start()) {
            g.reset();
            onLoop(() -> g.player(g.a).money = -1);
            g.a.send(14);
            // Ending a turn in debt ends the game: a gets 29 with (a, 2, 0) and (b, 0, 200), and
            // the user table records the loss, the win and b's money.
            assertEquals(asList(g.a.uid, 2, 0), g.a.expect(29).values);
            assertEquals(asList(g.b.uid, 0, 200), g.a.expect(29).values);
            assertEquals(1, column("loseCount", g.a.uid));
            assertEquals(1, column("winCount", g.b.uid));
            assertEquals(10100, column("money_game", g.b.uid));
            assertEquals(0, column("currentExp", g.b.uid));

            g.a.send(28);
            g.a.expect(3, p -> p.s(2).startsWith("Welcome"));
            assertEquals(asList(g.a.uid), g.b.expect(28).values);
            // Leaving after the game is over does not count as a leave.
            assertEquals(0, column("leaveCount", g.a.uid));
        }
    }

    @Test
    public void leavingByPacketOrLostConnectionCountsALeave() throws Exception {
        try (TestGame g = TestGame.start()) {
            g.reset();
            onLoop(() -> {
                g.game.gameData.turn = 60;
                TestServer.bean(ApplicationData.class).usersMap.get(g.b.uid).currentExp = 900;
                TestServer.bean(ApplicationData.class).usersMap.get(g.a.uid).level = 3;
                return null;
            });
            g.a.send(28);
            assertEquals(asList(g.a.uid), g.b.expect(28).values);
            assertEquals(asList(g.b.uid, 0, 200), g.b.expect(29).values);
            g.a.expect(3, p -> p.s(2).startsWith("Welcome"));
            assertEquals(1, column("leaveCount", g.a.uid));
            assertEquals(500 * 16 / 10, column("currentExp", g.a.uid)); // level 3: 500 x (1 + 60 turns / 100)
            assertEquals(2, column("level", g.b.uid));
            // b's 900 exp plus what the game gave it is stored as level 2 with 400 exp.
            assertEquals(400, column("currentExp", g.b.uid));
            assertNull(onLoop(() -> TestServer.bean(monopoly.game.GameFactory.class).getGameByPlayer(
                    TestServer.bean(monopoly.lobby.Lobby.class).get(g.a.uid))));
        }
        try (TestGame g = TestGame.start()) {
            g.reset();
            onLoop(() -> g.game.gameData.currentPlayer = g.player(g.b));
            // Closing a's socket counts as a leave. b's following 14 then ends the game with b as
            // the winner.
            g.a.close();
            assertEquals(asList(g.a.uid), g.b.expect(28).values);
            g.b.send(14);
            assertEquals(asList(g.b.uid, 0, 200), g.b.expect(29).values);
            assertEquals(1, column("leaveCount", g.a.uid));
        }
    }
}

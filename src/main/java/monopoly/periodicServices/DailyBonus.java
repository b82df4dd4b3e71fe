/*
 * Runs on a player's visit: records the visit time and, on the first visit of a new day, adds game
 * money scaled by the streak of consecutive days. The user row is saved in both cases and a chat
 * message tells the player of the bonus. The day boundary is UTC, as days are counted in epoch
 * milliseconds.
 */
package monopoly.periodicServices;

import core.ChatMessage;
import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;

import monopoly.data.UserData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendChatMessageCommand;

import org.apache.log4j.Logger;

/** Once a day, game money that grows with the days in a row the player has come. */
public class DailyBonus {
    private static Logger log = Logger.getLogger(DailyBonus.class.getName());

    /**
     * A day in milliseconds.
     */
    public static long DAY = 24 * 60 * 60 * 1000L;
    public static int BONUS_PER_DAY = 500;
    public static int MAX_DAYS_IN_ROW = 5;

    private DBManager dbManager;
    private DBQueryData dbQueryData = new DBQueryData();

    public void checkDailyBonus(PlayerConnection connection, UserData userData) {
        long now = System.currentTimeMillis();
        // Whole days since the epoch, so days turn over at UTC midnight.
        long today = now / DAY;
        long lastDay = userData.dailyBonusLastReceivedDate / DAY;
        userData.lastVisitDate = now;
        if (today == lastDay) {
            // A second visit on the same day only saves the new lastVisitDate.
            save(userData);
            return;
        }

        // Yesterday extends the streak; any gap, or a first bonus, starts it at 1.
        userData.dayLoginIn = today == lastDay + 1 ? userData.dayLoginIn + 1 : 1;
        // Capped at five days: a third day gives 1500, a seventh gives 2500.
        int bonus = BONUS_PER_DAY * Math.min(userData.dayLoginIn, MAX_DAYS_IN_ROW);
        userData.addMoneyGame(bonus);
        userData.dailyBonusLastReceivedDate = now;
        log.debug("daily bonus " + userData.name + ", " + bonus + ", days " + userData.dayLoginIn);
        save(userData);

        SendChatMessageCommand chatMessageCommand = (SendChatMessageCommand) CommandsManager.getInstance().getCommand(SendChatMessageCommand.class);
        // Sent only to this connection, not broadcast.
        chatMessageCommand.send(new ChatMessage(-1, 1, "Daily bonus: " + bonus + " for " + userData.dayLoginIn + " days in a row"), connection);
    }

    private void save(UserData userData) {
        // Builds an UPDATE in the shared dbQueryData, which is cleared each time.
        dbQueryData.clear().addArgument("UPDATE").addArgument("user").addArgument("SET")
                .addData("money_game", userData.getMoney_game())
                .addData("dayLoginIn", userData.dayLoginIn)
                .addData("dailyBonusLastReceivedDate", userData.dailyBonusLastReceivedDate)
                .addData("lastVisitDate", userData.lastVisitDate)
                .addArgument("WHERE").addData("uid", userData.uid);
        dbManager.insert(dbQueryData.getData());
    }

    public void setDBManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}

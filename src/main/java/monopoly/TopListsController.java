/*
 * Builds each top list from one SELECT that yields uid and figure, sorted and capped by readTop.
 * Results are flat: up to TOP_SIZE pairs, so ten entries give twenty ints, uid then figure.
 */
package monopoly;

import core.db.DBManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/** Top lists read from the user table, best first: uid, then the figure it ranks by, for each entry. */
public class TopListsController {
    private static Logger log = Logger.getLogger(TopListsController.class.getName());

    public static int TOP_SIZE = 10;
    /**
     * A week in milliseconds.
     */
    public static long WEEK = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Integer percent: 3 wins in 7 games gives 300 DIV 7 = 42; users with no games are left out,
     * which also avoids dividing by zero.
     */
    private static final String WIN_RATE = "SELECT uid, winCount * 100 DIV gamesPlayed AS figure FROM user WHERE gamesPlayed > 0";

    private DBManager dbManager;

    public ArrayList<Integer> getWeekWinRateGameTop() {
        // The WHERE already present lets this append an AND; lastVisitDate is compared in epoch
        // milliseconds.
        return readTop(WIN_RATE + " AND lastVisitDate >= " + (System.currentTimeMillis() - WEEK));
    }

    public ArrayList<Integer> getWinRateGameTop() {
        return readTop(WIN_RATE);
    }

    public ArrayList<Integer> getMoneyGameTop() {
        return readTop("SELECT uid, money_game AS figure FROM user");
    }

    public ArrayList<Integer> getRealMoneyTop() {
        return readTop("SELECT uid, money_real AS figure FROM user");
    }

    public ArrayList<Integer> getTopFriends() {
        // Counts commas plus one: "4,8,15" has length 6 and 4 without commas, so 6 - 4 + 1 = 3; an
        // empty list counts 0.
        return readTop("SELECT uid, IF(friendsList = '', 0, LENGTH(friendsList) - LENGTH(REPLACE(friendsList, ',', '')) + 1) AS figure FROM user");
    }

    private ArrayList<Integer> readTop(String select) {
        ArrayList<Integer> top = new ArrayList<Integer>();
        // Ties on figure are ordered by uid ascending.
        ResultSet resultSet = dbManager.query(select + " ORDER BY figure DESC, uid LIMIT " + TOP_SIZE);
        try {
            while (resultSet.next()) {
                top.add(resultSet.getInt("uid"));
                top.add(resultSet.getInt("figure"));
            }
            resultSet.getStatement().close();
        } catch (SQLException e) {
            // On an SQLException the pairs read so far are returned.
            log.error("top list failed: " + select, e);
        }
        return top;
    }

    public void setDBManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}

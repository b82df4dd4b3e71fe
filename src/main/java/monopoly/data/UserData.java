/*
 * Plain fields of one player, plus the game money, which changes only through its accessors.
 */
package monopoly.data;

import java.util.ArrayList;

/** A row of the user table, read at login. */
public class UserData {

    public int uid;
    public String login;
    public String name;
    public String email;
    public String password;
    public String photo_url;

    public int currentExp;
    public int expToLevel;
    public int level;

    /**
     * Changed only by setMoney and addMoneyGame; addMoneyGame also takes negative amounts and has
     * no floor, so the balance can drop below zero.
     */
    private int money_game;
    public int money_earn;
    public int money_real;

    public int winCount;
    public int drawCount;
    public int loseCount;
    public int leaveCount;
    public int gamesPlayed;

    public int dayLoginIn;
    public long lastVisitDate;
    public long dailyBonusLastReceivedDate;

    public int energy;
    public int energyMax;
    public long lastEnergyRegenTime;

    /**
     * PaydBonusesService compares these dates with System.currentTimeMillis, so they are epoch
     * milliseconds, and an expiry equal to now already counts as expired.
     */
    public long mafiaBonusExpiredDate;
    public long vipBonusExpiredDate;
    public long bonusBonusExpiredDate;
    public boolean bonusBonusActive;
    public boolean mafiaBonusActive;

    public ArrayList<Integer> friendsList = new ArrayList<Integer>();

    public int getMoney_game() {
        return money_game;
    }

    public void setMoney(int money) {
        money_game = money;
    }

    public void addMoneyGame(int value) {
        money_game += value;
    }

    @Override
    public String toString() {
        // Shows only the uid, name and two balances, so login, email and password stay out of
        // logs.
        return "UserData{uid=" + uid + ", name='" + name + "', money_game=" + money_game + ", money_real=" + money_real + "}";
    }
}

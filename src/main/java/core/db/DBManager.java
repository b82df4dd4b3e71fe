/*
 * Gives access to a SQL database through one JDBC connection opened from a Spring
 * DriverManagerDataSource, which setDataSource must supply before initialize runs. Every query
 * goes through getConnection, which reconnects when the connection is closed or fails validation.
 * query returns an open ResultSet, and the caller closes its statement after reading, as
 * getExpTable does. getUserData binds the login as a parameter and maps one row onto UserData, and
 * insert runs one update statement. SQLExceptions are printed and swallowed, so callers see null
 * or unchanged results instead.
 */
package core.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import monopoly.data.ExpTable;
import monopoly.data.UserData;

import org.apache.log4j.Logger;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class DBManager {

    private static Logger log = Logger.getLogger(DBManager.class.getName());
    /**
     * Single shared connection, replaced by initialize whenever getConnection finds it unusable.
     */
    private Connection _connection;
    private Object itemsList;
    /**
     * Read by initialize each time it opens a connection.
     */
    private DriverManagerDataSource dataSource;

    public Connection getConnection() {
        try {
            // A timeout of 0 puts no time limit on the validity check. A closed or invalid
            // connection triggers a fresh connect.
            if (_connection.isClosed() || _connection.isValid(0) == false) {
                initialize();
            }
        } catch (SQLException e) {
            // If the check throws, the existing connection object is still returned.
            e.printStackTrace();
        }
        return _connection;
    }

    public void initialize() {
        try {
            Properties properties = new Properties();
            properties.setProperty("setAllowMultiQueries", "true");
            properties.setProperty("setAutoReconnect", "true");
            properties.setProperty("setAutoReconnectForConnectionPools", "true");
            properties.setProperty("setAutoReconnectForPools", "true");
            // The connect timeout is set to Integer.MAX_VALUE, the largest int.
            properties.setProperty("setConnectTimeout", String.valueOf(Integer.MAX_VALUE));
            dataSource.setConnectionProperties(properties);
            // If connecting throws, _connection keeps its previous value.
            _connection = dataSource.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row of the user table and discards the values, which exercises the connection
     * end to end, then closes the statement.
     */
    private void testSelect() {
        //test for connection problems
        String query = "SELECT connectionId, nickname from user";
        ResultSet resultSet = query(query);
        try {
            while (resultSet.next()) {
                resultSet.getString("connectionId");
                resultSet.getString("nickname");
            }
            resultSet.getStatement().close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no row has the given id. Otherwise it adds columns level1 to level10 in
     * order, so each entry's position in ExpTable follows its level number.
     */
    public ExpTable getExpTable(int tableId) {
        ResultSet result = query("SELECT * from exp_table where id='" + tableId + "'");
        ExpTable expTable = null;
        try {
            if (result.next()) {
                expTable = new ExpTable();
                expTable.addLevel(result.getInt("level1"));
                expTable.addLevel(result.getInt("level2"));
                expTable.addLevel(result.getInt("level3"));
                expTable.addLevel(result.getInt("level4"));
                expTable.addLevel(result.getInt("level5"));
                expTable.addLevel(result.getInt("level6"));
                expTable.addLevel(result.getInt("level7"));
                expTable.addLevel(result.getInt("level8"));
                expTable.addLevel(result.getInt("level9"));
                expTable.addLevel(result.getInt("level10"));
            }
            // Closing the statement also closes the ResultSet that query left open.
            result.getStatement().close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return expTable;
    }

    /**
     * Looks up one user by login through a bound parameter and returns null when no row matches.
     */
    public UserData getUserData(String login) {
        ResultSet result = null;
        PreparedStatement statement = null;
        try {
            statement = getConnection().prepareStatement("SELECT * from user where login=?");
            statement.setString(1, login);
            result = statement.executeQuery();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        UserData user = null;
        // try-with-resources closes the prepared statement after reading, which also closes its
        // result set.
        try (Statement closedAfterReading = statement) {
            if (result.next()) {
                user = new UserData();
                user.uid = result.getInt("uid");
                user.name = result.getString("name");
                user.email = result.getString("email");
                user.password = result.getString("password");

                user.currentExp = result.getInt("currentExp");
                user.expToLevel = result.getInt("expToLevel");

                user.level = result.getInt("level");

                // money_game goes through setMoney, while money_earn and money_real are stored as
                // read.
                user.setMoney(result.getInt("money_game"));
                user.money_earn = result.getInt("money_earn");
                user.money_real = result.getInt("money_real");

                user.winCount = result.getInt("winCount");
                user.drawCount = result.getInt("drawCount");
                user.loseCount = result.getInt("loseCount");
                user.leaveCount = result.getInt("leaveCount");
                user.gamesPlayed = result.getInt("gamesPlayed");

                user.dayLoginIn = result.getInt("dayLoginIn");
                user.photo_url = result.getString("photoUrl");

                user.energy = result.getInt("energy");
                user.energyMax = result.getInt("energyMax");
                user.lastEnergyRegenTime = result.getLong("lastEnergyRegenTime");

                user.mafiaBonusExpiredDate = result.getLong("mafiaBonusExpiredDate");
                user.vipBonusExpiredDate = result.getLong("vipBonusExpiredDate");
                user.bonusBonusExpiredDate = result.getLong("bonusBonusExpiredDate");

                user.lastVisitDate = result.getLong("lastVisitDate");
                user.dailyBonusLastReceivedDate = result.getLong("dailyBonusLastReceivedDate");

                // friendsList holds comma-separated integer ids, e.g. "12,40" becomes [12, 40]. A
                // zero-length value leaves user.friendsList as it was. A non-numeric entry throws
                // NumberFormatException, which the SQLException handler does not catch.
                String friendsList = result.getString("friendsList");
                if (friendsList.length() > 0) {
                    String[] friendsSeparate = friendsList.split(",");
                    ArrayList<Integer> friendsArray = new ArrayList<>();
                    for (int i = 0; i < friendsSeparate.length; i++) {
                        friendsArray.add(Integer.valueOf(friendsSeparate[i]));
                    }
                    user.friendsList = friendsArray;
                }
                result.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Runs any data-changing statement through executeUpdate, not only INSERT, and then closes it.
     * The affected row count is discarded.
     */
    public void insert(String sql) {
        try {
            Statement statement = getConnection().createStatement();
            statement.executeUpdate(sql);
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an open ResultSet, or null if creating or running the statement fails. The caller
     * must close it through getStatement().close() once done reading.
     */
    public ResultSet query(String sql) {
        ResultSet resultSet = null;
        try {
            Statement statement = getConnection().createStatement();
            resultSet = statement.executeQuery(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return resultSet;
    }

    /**
     * Must be called before initialize or getConnection, since both depend on dataSource.
     */
    public void setDataSource(DriverManagerDataSource dataSource) {
        this.dataSource = dataSource;
    }
}

package monopoly;

import core.threading.SessionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The server as Main starts it, once for all tests (commands register in a
 * singleton), on a free port against the tests' own database, megapolis_test.
 */
public class TestServer {

    private static ClassPathXmlApplicationContext context;
    /**
     * Keeps logins unique within a run even when nanoTime repeats.
     */
    private static final AtomicInteger users = new AtomicInteger();

    /**
     * Synchronized, so tests that arrive first at the same time cannot build two contexts.
     */
    public static synchronized ClassPathXmlApplicationContext context() {
        if (context == null) {
            // Port 0 lets the system pick a free port, and port() reads the one actually bound.
            System.setProperty("server.port", "0");
            System.setProperty("db.url", "jdbc:mariadb://localhost:3306/megapolis_test");
            context = new ClassPathXmlApplicationContext("applicationContext.xml");
        }
        return context;
    }

    public static <T> T bean(Class<T> type) {
        return context().getBean(type);
    }

    public static int port() {
        return bean(core.net.SocketServer.class).getPort();
    }

    /** Runs on the session loop, as handlers do, and waits for it. */
    public static <T> T onLoop(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<T>();
        bean(SessionManager.class).execute(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // A failure in the task comes back wrapped in ExecutionException. No result within 10 s
        // throws TimeoutException.
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Settings for newUser that take the daily bonus out of a test's sums. */
    public static String noDailyBonus() {
        // The current time in milliseconds.
        return "dailyBonusLastReceivedDate=" + System.currentTimeMillis();
    }

    /** Adds a user row with a new login (password "secret") and returns the login; extra is "column=value, ..." */
    public static String newUser(String extra) throws SQLException {
        // The modulo keeps at most 8 digits, as in "t12345678_3".
        String login = "t" + System.nanoTime() % 100000000 + "_" + users.incrementAndGet();
        // extra goes into the SQL as it is, so it must be valid column assignments.
        update("INSERT INTO user SET login='" + login + "', password='secret'" + (extra.isEmpty() ? "" : ", " + extra));
        return login;
    }

    public static void update(String sql) throws SQLException {
        try (Connection connection = bean(DataSource.class).getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.executeUpdate();
        }
    }

    public static long selectLong(String sql) throws SQLException {
        try (Connection connection = bean(DataSource.class).getConnection();
             ResultSet resultSet = connection.prepareStatement(sql).executeQuery()) {
            // With no row, getLong throws SQLException.
            resultSet.next();
            return resultSet.getLong(1);
        }
    }
}

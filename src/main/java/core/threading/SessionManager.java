/*
 * Runs a single loop thread that takes queued tasks one at a time and, about once per TICK_TIME,
 * calls afterRun on each registered session. Other threads hand work over through execute; start
 * must come before tasks run and stop ends the loop by flag and interrupt. A failing task or tick
 * is logged and the loop goes on.
 */
package core.threading;

import core.net.PlayerConnection;
import core.net.Session;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Holds the sessions and runs the one loop thread: the tasks that readers
 * queue (packets, new and lost connections), and every session's afterRun()
 * once a tick. Sessions, commands and their packets are touched on it alone.
 */
public class SessionManager {
    private static Logger log = Logger.getLogger(SessionManager.class.getName());

    /**
     * Milliseconds between ticks.
     */
    public static int TICK_TIME = 1000;

    private Map<Integer, Session> sessions = new ConcurrentHashMap<Integer, Session>();
    private BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
    /**
     * Volatile so the loop thread sees stop's write.
     */
    private volatile boolean running;
    private Thread loop;

    public void addSession(Session session) {
        sessions.put(session.getId(), session);
    }

    public Session getSession(int id) {
        return sessions.get(id);
    }

    public void transfer(PlayerConnection connection, int fromId, int toId) {
        // Both ids must be registered; an unknown id gives a null session.
        transfer(connection, getSession(fromId), getSession(toId));
    }

    public void transfer(PlayerConnection connection, Session from, Session to) {
        // Removing first and then adding leaves connection.session pointing at to.
        from.remove(connection);
        to.add(connection);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void start() {
        running = true;
        loop = new Thread(this::run, "session-loop");
        loop.start();
    }

    public void stop() {
        running = false;
        // The interrupt wakes a loop blocked in poll so it can return at once.
        loop.interrupt();
    }

    private void run() {
        long nextTick = System.currentTimeMillis() + TICK_TIME;
        while (running) {
            try {
                // Waits no longer than the next tick; if the tick is already due the wait is 0, so
                // the queue is only checked.
                Runnable task = tasks.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
                if (task != null) {
                    runSafely(task);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop even if running is still true.
                return;
            }
            // Checked after every task or timeout, so a busy queue still lets ticks run.
            if (System.currentTimeMillis() >= nextTick) {
                for (Session session : sessions.values()) {
                    runSafely(session::afterRun);
                }
                // The next tick counts from after the sessions ran, so their run time pushes ticks
                // later.
                nextTick = System.currentTimeMillis() + TICK_TIME;
            }
        }
    }

    private void runSafely(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            log.error("task failed", e);
        }
    }
}

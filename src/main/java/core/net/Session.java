/*
 * Tracks connections by connectionId and keeps each connection's session field pointing at the
 * session that holds it. Add and remove update both sides; transfers between sessions rely on
 * remove only clearing that field when it still points here. Sends and broadcasts go straight to
 * each connection's send.
 */
package core.net;

import core.net.packets.BytePacket;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/** A group of connections keyed by connectionId: the login session, the lobby or a game. */
public class Session {
    private static Logger log = Logger.getLogger(Session.class.getName());

    protected String name;
    protected int id;
    /**
     * Insertion order is kept, so broadcasts reach clients in the order they joined.
     */
    protected Map<Integer, PlayerConnection> clients = new LinkedHashMap<Integer, PlayerConnection>();

    public Session(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void add(PlayerConnection connection) {
        log.debug(name + " add " + connection);
        // A second connection with the same id replaces the first in the map.
        clients.put(connection.connectionId, connection);
        connection.session = this;
    }

    public void remove(PlayerConnection connection) {
        log.debug(name + " remove " + connection);
        // Two-argument remove drops the entry only if it maps to this very connection, so a newer
        // connection under the same id stays.
        clients.remove(connection.connectionId, connection);
        // Left alone if the connection already belongs to another session.
        if (connection.session == this) {
            connection.session = null;
        }
    }

    /** Called when a connection of this session is lost. */
    public void onClose(PlayerConnection connection) {
        // Subclasses can override this to react to a lost connection; the default only removes it.
        remove(connection);
    }

    public boolean contains(PlayerConnection connection) {
        return contains(connection.connectionId);
    }

    public boolean contains(int connectionId) {
        return clients.containsKey(connectionId);
    }

    public PlayerConnection get(int connectionId) {
        return clients.get(connectionId);
    }

    public Map<Integer, PlayerConnection> getClients() {
        // The live map, not a copy: changes made through it are the session's own.
        return clients;
    }

    public void send(BytePacket packet, PlayerConnection to) {
        to.send(packet);
    }

    public void broadcast(BytePacket packet, PlayerConnection from) {
        for (PlayerConnection connection : clients.values()) {
            // Compared by identity; a null from sends to every client.
            if (connection != from) {
                connection.send(packet);
            }
        }
    }

    public void broadcastForAll(BytePacket packet) {
        for (PlayerConnection connection : clients.values()) {
            connection.send(packet);
        }
    }

    /** A periodic tick of the session loop. */
    public void afterRun() {
    }
}

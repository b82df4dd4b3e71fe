/*
 * Accepts clients on one thread and gives each a daemon reader thread. Readers only cut the stream
 * into frames. Each frame, and the final loss of the connection, is passed to the SessionManager
 * as a task. On that loop the frame's type id picks a shared BytePacket, the packet reads its
 * fields, and the handler registered for that id is called. The setters must all be called before
 * start.
 */
package core.net;

import core.external.ByteArray;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Listens for clients, puts each new connection into the login session and
 * starts a reader for it. Readers only queue what they read: the session loop
 * reads the packet of the frame's type id and calls its handler.
 */
public class SocketServer {
    private static Logger log = Logger.getLogger(SocketServer.class.getName());

    /** The longest frame a client may send: its type id and fields (a chat message, a login). */
    public static int MAX_FRAME_LENGTH = 64 * 1024;

    private int port;
    private SessionManager sessionManager;
    private Session loginSession;
    private Map<Integer, BytePacket> packets = new HashMap<Integer, BytePacket>();
    private Map<Integer, BaseEventHandler> handlers = new HashMap<Integer, BaseEventHandler>();
    private ServerSocket serverSocket;
    /**
     * Ids count down from -1 (-1, -2, ...), so each connection in one run gets a distinct negative
     * id.
     */
    private int nextConnectionId = -1;

    public void start() throws IOException {
        // The login session is registered before the socket opens, so it exists before the first
        // client can be added to it.
        sessionManager.addSession(loginSession);
        serverSocket = new ServerSocket(port);
        log.info("listening on port " + getPort());
        new Thread(this::accept, "acceptor").start();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public int getPort() {
        // Only valid after start. With port 0 this gives the port the system actually chose.
        return serverSocket.getLocalPort();
    }

    private void accept() {
        // stop closes the socket, which makes accept throw; the loop then sees isClosed and ends.
        // Any other IOException only skips that client.
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                PlayerConnection connection = new PlayerConnection(socket, nextConnectionId--);
                log.debug("new connection " + connection.getConnectionInfo());
                // The add is queued before the reader starts, so it is queued ahead of any frame
                // from this client.
                sessionManager.execute(() -> loginSession.add(connection));
                Thread reader = new Thread(() -> read(connection, socket), "reader" + connection.connectionId);
                // Daemon readers do not keep the JVM alive after the acceptor stops.
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                log.debug("accept stopped: " + e.getMessage());
            }
        }
    }

    private void read(PlayerConnection connection, Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                int length = in.readInt();
                // A negative length passes this check, but new byte[] then throws
                // NegativeArraySizeException, which the catch below treats as a lost connection.
                if (length > MAX_FRAME_LENGTH) {
                    throw new IOException("frame too long: " + length);
                }
                byte[] frame = new byte[length];
                // readFully blocks until the whole frame has arrived. A stream that ends mid-frame
                // throws EOFException and ends the loop.
                in.readFully(frame);
                sessionManager.execute(() -> handle(connection, frame));
            }
        } catch (IOException | RuntimeException e) {
            log.debug("connection lost " + connection.getConnectionInfo() + ": " + e);
        }
        // Queued only after the read loop ends, so it comes after every frame this reader queued.
        sessionManager.execute(() -> onLost(connection));
    }

    private void handle(PlayerConnection connection, byte[] frame) {
        ByteArray source = new ByteArray(frame);
        // The frame's length counted this int: the sender writes 4 plus the field bytes.
        int type = source.readInt();
        BaseEventHandler handler = handlers.get(type);
        if (handler == null) {
            log.debug("no handler for packet " + type + " from " + connection.getConnectionInfo());
            return;
        }
        // One packet object is shared by every frame of its type, and serialize replaces its
        // output each time. A handler must take what it needs from output before the next frame of
        // that type is handled.
        BytePacket packet = packets.get(type);
        packet.serialize(source);
        handler.handle(packet, connection);
    }

    private void onLost(PlayerConnection connection) {
        connection.close();
        // A connection closed by internalClose, or one that never got a session, is closed without
        // telling any session.
        if (!connection.closedInternally && connection.session != null) {
            connection.session.onClose(connection);
        }
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void setLoginSession(Session loginSession) {
        this.loginSession = loginSession;
    }

    /**
     * Both maps are keyed by the packet's type, so a later entry with the same type replaces both
     * the packet and the handler.
     */
    public void setHandlers(Map<BytePacket, BaseEventHandler> handlersTable) {
        for (Map.Entry<BytePacket, BaseEventHandler> entry : handlersTable.entrySet()) {
            packets.put(entry.getKey().type, entry.getKey());
            handlers.put(entry.getKey().type, entry.getValue());
        }
    }
}

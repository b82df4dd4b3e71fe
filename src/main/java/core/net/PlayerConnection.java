package core.net;

import core.external.ByteArray;
import core.net.packets.BytePacket;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * One client's socket. Frames are an int length (of what follows), the int
 * type id of the packet, then its fields.
 */
public class PlayerConnection {
    private static Logger log = Logger.getLogger(PlayerConnection.class.getName());

    public int connectionId;
    public String login;
    public int sittingPlace = -1;

    Session session;
    boolean closedInternally = false;

    private final Socket socket;
    private final DataOutputStream out;

    public PlayerConnection(Socket socket, int connectionId) throws IOException {
        this.socket = socket;
        this.connectionId = connectionId;
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    public void send(BytePacket packet) {
        ByteArray fields = new ByteArray();
        packet.deserialize(fields);
        try {
            out.writeInt(4 + fields.getLength());
            out.writeInt(packet.type);
            out.write(fields.toBytes());
            out.flush();
        } catch (IOException e) {
            log.debug("send failed to " + getConnectionInfo() + ": " + e.getMessage());
            close();
        }
    }

    public String getConnectionInfo() {
        return socket.getRemoteSocketAddress() + " #" + connectionId;
    }

    /** Closes an older connection of a player who logged in again: its loss is not reported to any session. */
    public void internalClose() {
        log.debug("internal close " + getConnectionInfo());
        closedInternally = true;
        close();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            log.debug("close failed " + e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "PlayerConnection{" + connectionId + ", " + login + "}";
    }
}

package core.net.events;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import org.apache.log4j.Logger;

/** Handles one packet type: called on the session loop with packet.output already read. */
public class BaseEventHandler {
    private static Logger log = Logger.getLogger(BaseEventHandler.class.getName());

    public void handle(BytePacket packet, PlayerConnection from) {
        log.debug("handle packet " + packet.type + " from " + from.connectionId);
    }
}

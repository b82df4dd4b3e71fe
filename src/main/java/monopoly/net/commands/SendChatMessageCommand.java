/*
 * Packs a chat message as user id, group id and text, and delivers it in one of three ways: to
 * every member of a session, through the session's broadcast with a sender, or to a single
 * connection. Each delivery refills the one injected packet through fillPacket before sending.
 */
package monopoly.net.commands;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.Session;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SendChatMessageCommand extends BaseCommand{
    private static Logger log = Logger.getLogger(SendChatMessageCommand.class.getName());

    private BytePacket chatMessagePacket;

    public SendChatMessageCommand() {
    }

    public void broadcastForAll(ChatMessage chatMessage, Session scope) {
        fillPacket(chatMessage);
        scope.broadcastForAll(chatMessagePacket);
    }

    /**
     * Hands the sender to Session.broadcast; how the sender is treated is up to that method.
     */
    public void broadcast(ChatMessage chatMessage, Session scope, PlayerConnection from) {
        fillPacket(chatMessage);
        scope.broadcast(chatMessagePacket, from);
    }

    /**
     * Only this single-recipient path writes a debug log, and it does so after the send.
     */
    public void send(ChatMessage chatMessage, PlayerConnection to){
        fillPacket(chatMessage);
        to.send(chatMessagePacket);
        log.debug("Send chat message "+to+" "+chatMessage);
    }

    private void fillPacket(ChatMessage chatMessage) {
        chatMessagePacket.input = new ArrayList<Object>();
        chatMessagePacket.input.add(chatMessage.userId);
        chatMessagePacket.input.add(chatMessage.groupId);
        chatMessagePacket.input.add(chatMessage.message);
    }

    public void setChatMessagePacket(BytePacket chatMessagePacket) {
        this.chatMessagePacket = chatMessagePacket;
    }
}

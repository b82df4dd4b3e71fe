/*
 * Takes a chat packet whose first read value is the text, stores it in the lobby log and
 * broadcasts it to the lobby session. Players outside session 1 are ignored.
 */
package monopoly.net.events;

import core.ChatMessage;
import core.net.PlayerConnection;
import core.net.Session;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import monopoly.data.ApplicationData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.SendChatMessageCommand;

import org.apache.log4j.Logger;

public class ChatMessageEventHandler extends BaseEventHandler {
	private static Logger log = Logger.getLogger(ChatMessageEventHandler.class
			.getName());

	private SessionManager sessionManager;
	private ApplicationData applicationData;

	public void handle(BytePacket packet, PlayerConnection from) {
		// Session 1 is the session this handler checks membership in before chatting.
		Session lobbySession = sessionManager.getSession(1);

		if (lobbySession.contains(from.connectionId) == false) {
			log.debug("try to chat while not in lobby " + from);
			return;
		}

		// packet.output must already hold the text as a String at index 0.
		ChatMessage chatMessage = new ChatMessage(from.connectionId, 1, (String) packet.output.get(0));
		// Stored before broadcasting, so the log holds each message sent.
		applicationData.lobbyMessagesLog.add(chatMessage);

		SendChatMessageCommand chatMessageCommand = (SendChatMessageCommand) CommandsManager.getInstance().getCommand(SendChatMessageCommand.class);
		// broadcastForAll includes the sender, who gets the message back.
		chatMessageCommand.broadcastForAll(chatMessage, lobbySession);
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	public void setApplicationData(ApplicationData applicationData) {
		this.applicationData = applicationData;
	}
}

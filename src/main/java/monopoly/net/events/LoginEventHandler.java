/*
 * Authenticates a connection by looking up its login through DBManager and answers with a reply
 * packet. handle stores the packet and connection in fields and clears the reply list before the
 * base handler runs, so doLogin, checkLogin, the send helpers and subclasses all read that
 * per-request state. On success the connection moves from session 0 to session 1 and the user is
 * stored in ApplicationData.usersMap under its uid.
 */
package monopoly.net.events;

import core.db.DBManager;
import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;
import core.threading.SessionManager;

import java.util.ArrayList;

import monopoly.data.ApplicationData;
import monopoly.data.UserData;

import org.apache.log4j.Logger;

public class LoginEventHandler extends BaseEventHandler {
	private static Logger log = Logger.getLogger(LoginEventHandler.class
			.getName());

	protected ApplicationData applicationData;
	protected DBManager dbManager;
	protected SessionManager sessionManager;

	protected UserData userData;
	protected BytePacket packet;
	protected PlayerConnection from;
	protected BytePacket loginAnswerPacket;
	protected ArrayList<Object> answerInput;

	public void handle(BytePacket packet, PlayerConnection from) {
		this.packet = packet;
		this.from = from;
		answerInput = new ArrayList<Object>();
		super.handle(packet, from);
	}

	protected void doLogin(String login) {
		Boolean isLogged = checkLogin(login);
		// The connection leaves session 0 whatever the outcome, and a failed login is not added to
		// any other session here.
		sessionManager.getSession(0).remove(from);
		log.debug("doLogin " + isLogged);
		if (isLogged) {
			from.connectionId = userData.uid;

			// usersMap is filled before the connection joins session 1, where
			// RequestGameEventHandler looks users up by connectionId, which now equals the uid.
			applicationData.usersMap.put(userData.uid, userData);
			sendLoginInSuccess();

			sessionManager.getSession(1).add(from);
		} else {
			sendLoginInFail();
		}
	}

	protected void sendLoginInSuccess() {
		// A success reply is [uid, 0].
		answerInput.add(userData.uid);
		answerInput.add(0);
		send();
	}

	protected void sendLoginInFail() {
		// A failure reply is [connectionId, 1], using the id the connection already had.
		answerInput.add(from.connectionId);
		answerInput.add(1);

		send();
	}

	protected void send() {
		loginAnswerPacket.input = answerInput;
		from.send(loginAnswerPacket);
	}

	protected boolean checkLogin(String login) {
		userData = getUserFromBase(login);
		// A null result from the database means no such user and gives false; subclasses add
		// further checks on userData.
		return userData != null;
	}

	protected UserData getUserFromBase(String login) {
		return dbManager.getUserData(login);
	}

	public void setDBManager(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	public void setLoginAnswerPacket(BytePacket loginAnswerPacket) {
		this.loginAnswerPacket = loginAnswerPacket;
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;

	}

	public void setApplicationData(ApplicationData applicationData) {
		this.applicationData = applicationData;
	}
}

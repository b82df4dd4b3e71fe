/*
 * Logs in by name and password. The packet carries the login, then the password, and checkLogin
 * adds a password match on top of the database lookup.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import org.apache.log4j.Logger;

public class StandartLoginEventHandler extends LoginEventHandler {
	private static Logger log = Logger
			.getLogger(StandartLoginEventHandler.class.getName());

	private String password = "";

	public void handle(BytePacket packet, PlayerConnection from) {
		// The base handle must run first because it resets the shared reply state. The password
		// field must be set before doLogin, because checkLogin reads it.
		super.handle(packet, from);
		String login = (String) packet.output.get(0);
		password = (String) packet.output.get(1);
		log
				.debug("handle login from: " + from.getConnectionInfo()
						+ ", login:" + login);

		doLogin(login);
	}

	protected boolean checkLogin(String login) {
		if (super.checkLogin(login)) {
			// These fields are filled in before the password is compared, so they are set even
			// when the password does not match.
			userData.login = login;
			userData.name = login;
			from.login = login;
			return userData.password.equals(password);
		}
		return false;
	}

}

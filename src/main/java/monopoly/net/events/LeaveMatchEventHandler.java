/*
 * Passes every leave request straight to the match controller, with no check on whether the sender
 * is in a match.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import monopoly.lobby.matchMaker.GameMatchController;

public class LeaveMatchEventHandler extends BaseEventHandler {

	private GameMatchController gameMatchController;

	public void handle(BytePacket packet, PlayerConnection from) {
		gameMatchController.onPlayerLeaveMatch(from);
	}

	public void setGameMatchController(GameMatchController gameMatchController) {
		this.gameMatchController = gameMatchController;
	}
}

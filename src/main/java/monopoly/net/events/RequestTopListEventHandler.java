/*
 * Answers any top-list request by sending the connection one packet that holds five lists from
 * TopListsController.
 */
package monopoly.net.events;

import core.net.PlayerConnection;
import core.net.events.BaseEventHandler;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.TopListsController;

import org.apache.log4j.Logger;

public class RequestTopListEventHandler extends BaseEventHandler {
	private static Logger log = Logger.getLogger(RequestTopListEventHandler.class
			.getName());

	private TopListsController topListsController;

	private BytePacket topListPacket;

	public void handle(BytePacket packet, PlayerConnection from) {
		// The shared reply packet gets a fresh list on each request. The client receives the lists
		// in this order: weekly win rate, overall win rate, game money, real money, then friends.
		topListPacket.input = new ArrayList<Object>();
		topListPacket.input.add(topListsController.getWeekWinRateGameTop());
		topListPacket.input.add(topListsController.getWinRateGameTop());
		topListPacket.input.add(topListsController.getMoneyGameTop());
		topListPacket.input.add(topListsController.getRealMoneyTop());
		topListPacket.input.add(topListsController.getTopFriends());

		from.send(topListPacket);
	}

	public void setTopListPacket(BytePacket topListPacket) {
		this.topListPacket = topListPacket;
	}

	public void setTopListsController(TopListsController topListsController) {
		this.topListsController = topListsController;
	}

}

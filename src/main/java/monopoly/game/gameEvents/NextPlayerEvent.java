/*
 * Ends the current turn, then picks who moves next and dispatches ROLL for that player. It first
 * settles the outcome: a lone remaining player wins, and a current player with negative money
 * loses. It then advances the turn counter and either keeps the same player after a double or
 * takes the next player from the turn queue, removing a player who has left.
 */
package monopoly.game.gameEvents;

import monopoly.game.data.GameData;
import monopoly.game.data.PlayerData;

import org.apache.log4j.Logger;

public class NextPlayerEvent extends GameEvent {
	private static Logger log = Logger.getLogger(NextPlayerEvent.class.getName());
	GameData gameData;

	public NextPlayerEvent() {
		type = EVENTS.NEXT_PLAYER;
	}

	@Override
	public void handle() {
		super.handle();

		gameData = getGame().gameData;
		endTurnPart();
		nextPlayerPart();
		// With no player chosen, for example when the list is empty, the chain stops without a
		// roll.
		if (gameData.currentPlayer == null) {
			return;
		}
		dispatch(EVENTS.ROLL);
	}

	private void endTurnPart() {
		if (gameData.currentPlayersList.size() == 1) {
			getGame().onWin(gameData.currentPlayersList.get(0));
		} else if(gameData.currentPlayer!=null&&
				gameData.currentPlayer.money<0) {
			getGame().onLose(gameData.currentPlayer);
		}
	}

	private void nextPlayerPart() {
		log.debug("NextPlayerEvent " + gameData.currentPlayersList.size());

		gameData.turn++;

		if (gameData.currentPlayersList.size() == 1) {
			getGame().onWin(gameData.currentPlayersList.get(0));
			return;
		}

		if (gameData.currentPlayer == null) {
			if(gameData.currentPlayersList.size() ==0) {
				return;
			}
			gameData.currentPlayer = gameData.currentPlayersList.get(0);
			log.debug("new player " + gameData.currentPlayer);
		} else if (gameData.currentPlayer.lastTurnDouble) {
			log.debug("last turn double");
			gameData.currentPlayer.lastTurnDouble = false;
		}  else {
			gameData.currentPlayer.lastTurnDouble = false;
			// Counted at every normal turn end; RollEvent releases a jailed player when this
			// reaches 4.
			gameData.currentPlayer.turnsInJail++;
			gameData.currentPlayer.turnsInRow = 0;
			// The successor is found before the leaving player is removed below.
			PlayerData newPlayer = gameData.turnQueue.nextOf(gameData.currentPlayer);
			log.debug("old player " + gameData.currentPlayer + " new player " + newPlayer);
			if (newPlayer == null) {
				return;
			}
			
			if(gameData.currentPlayer.leave) {
				getGame().gameData.turnQueue.remove(gameData.currentPlayer);				
				if(gameData.turnQueue.size()==0) {
					return;
				}
			}
			
			gameData.currentPlayer = newPlayer;
		}
	}
}

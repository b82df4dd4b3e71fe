/*
 * Runs a shuffled surprise deck that both SURPRIZE and cafe fields draw from. Each draw takes the
 * top card: a GoToCard moves the current player to a fixed field and reports through
 * CompassCommand, and a MoneyCard changes their money and reports through GamePlayerStatusCommand.
 * The deck holds 21 cards, two of them MegapolisTaxCards, and is rebuilt and reshuffled once its
 * last card is drawn.
 */
package monopoly.game.operations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import monopoly.game.Game;
import monopoly.game.operations.gameCards.CardBase;
import monopoly.game.operations.gameCards.GoToCard;
import monopoly.game.operations.gameCards.MegapolisTaxCard;
import monopoly.game.operations.gameCards.MoneyCard;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.CompassCommand;
import monopoly.net.commands.GamePlayerStatusCommand;

import org.apache.log4j.Logger;

public class SurprizeFieldOperation {
	private static Logger log = Logger.getLogger(SurprizeFieldOperation.class.getName());

	private ArrayList<CardBase> cardsList = new ArrayList<CardBase>();
	private Game game;

	public SurprizeFieldOperation(Game game) {
		this.game = game;
		initialize();
	}

	public void doField() {
		// Refilled as soon as the last card leaves, so the next remove(0) always finds a card.
		CardBase card = cardsList.remove(0);
		if (cardsList.size() == 0) {
			initialize();
		}

		if (card instanceof MoneyCard) {
			changeMoney(((MoneyCard) card).getMoneyValue());
		} else if (card instanceof GoToCard) {
			goToField(((GoToCard) card).getGoToIndex());
		}
	}

	/**
	 * Only the field index changes: no lap bonus is paid and the destination field's action is not
	 * run.
	 */
	private void goToField(int goToIndex) {
		game.gameData.currentPlayer.currentField = goToIndex;
		CompassCommand command = (CompassCommand) CommandsManager.getInstance().getCommand(CompassCommand.class);
		command.execute(game, goToIndex);
	}

	private void changeMoney(int moneyValue) {
		game.gameData.currentPlayer.money += moneyValue;
		GamePlayerStatusCommand gamePlayerStatusCommand = (GamePlayerStatusCommand) CommandsManager.getInstance()
				.getCommand(GamePlayerStatusCommand.class);
		gamePlayerStatusCommand.execute(game);
	}

	private void initialize() {
		// Each rebuild creates new tax cards, each given the game data at that moment.
		cardsList.add(new MegapolisTaxCard(game.gameData));
		cardsList.add(new MegapolisTaxCard(game.gameData));

		cardsList.add(new GoToCard(37));
		cardsList.add(new GoToCard(22));

		cardsList.add(new MoneyCard(-20000));
		cardsList.add(new MoneyCard(-150000));
		cardsList.add(new MoneyCard(200000));
		cardsList.add(new MoneyCard(75000));
		cardsList.add(new MoneyCard(99000));
		cardsList.add(new MoneyCard(70000));
		cardsList.add(new MoneyCard(-75000));
		cardsList.add(new MoneyCard(25000));
		cardsList.add(new MoneyCard(110000));
		cardsList.add(new MoneyCard(-55000));
		cardsList.add(new MoneyCard(-100000));
		cardsList.add(new MoneyCard(90000));
		cardsList.add(new MoneyCard(-25000));
		cardsList.add(new MoneyCard(-40000));
		cardsList.add(new MoneyCard(-180000));
		cardsList.add(new MoneyCard(50000));
		cardsList.add(new MoneyCard(-250000));

		// Seeded from nanoTime, so each rebuild gets a fresh order.
		long seed = System.nanoTime();
		Collections.shuffle(cardsList, new Random(seed));
	}
}

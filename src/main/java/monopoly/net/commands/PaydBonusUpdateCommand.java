/*
 * Sends one player, over their own connection only, the three bonus expiry values from their
 * UserData, in the order vip, mafia, bonus.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.UserData;

public class PaydBonusUpdateCommand extends BaseCommand {
    private BytePacket paydBonusUpdatePacket;

    public PaydBonusUpdateCommand() {

    }

    /**
     * The values are passed as stored, with no check on whether any bonus has already expired.
     */
    public void execute(PlayerConnection playerConnection, UserData userData) {
        paydBonusUpdatePacket.input = new ArrayList<Object>();
        paydBonusUpdatePacket.input.add(userData.vipBonusExpiredDate);
        paydBonusUpdatePacket.input.add(userData.mafiaBonusExpiredDate);
        paydBonusUpdatePacket.input.add(userData.bonusBonusExpiredDate);
        playerConnection.send(paydBonusUpdatePacket);
    }

    public void setPaydBonusUpdatePacket(BytePacket paydBonusUpdatePacket) {
        this.paydBonusUpdatePacket = paydBonusUpdatePacket;
    }
}

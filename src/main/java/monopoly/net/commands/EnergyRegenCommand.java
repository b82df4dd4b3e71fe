/*
 * Sends one player their current energy and the time of their next regeneration, computed as the
 * last regeneration time plus EnergyService's rate.
 */
package monopoly.net.commands;

import core.net.PlayerConnection;
import core.net.packets.BytePacket;

import java.util.ArrayList;

import monopoly.data.UserData;
import monopoly.periodicServices.EnergyService;

public class EnergyRegenCommand extends BaseCommand {

    private BytePacket energyPacket;

    public EnergyRegenCommand() {

    }

    public void execute(PlayerConnection playerConnection, UserData userData) {
        energyPacket.input = new ArrayList<Object>();
        energyPacket.input.add(userData.energy);//energy value
        // For example, a last regeneration at 1000 with a rate of 300 sends 1300. The sum is in
        // whatever unit those two values use.
        energyPacket.input.add(userData.lastEnergyRegenTime + EnergyService.energyRegenerationRate); //timestamp
        playerConnection.send(energyPacket);
    }

    public void setEnergyPacket(BytePacket energyPacket) {
        this.energyPacket = energyPacket;
    }
}

/*
 * Regenerates energy from the time since the last regen and spends it when a game starts. Both
 * paths save energy and lastEnergyRegenTime and notify the client with EnergyRegenCommand.
 * lastEnergyRegenTime is the clock regeneration counts from, reset when energy is full.
 */
package monopoly.periodicServices;

import core.db.DBManager;
import core.db.DBQueryData;
import core.net.PlayerConnection;

import monopoly.data.UserData;
import monopoly.net.commands.CommandsManager;
import monopoly.net.commands.EnergyRegenCommand;

import org.apache.log4j.Logger;

/** Energy below the maximum comes back one point per energyRegenerationRate; a game costs one. */
public class EnergyService {
    private static Logger log = Logger.getLogger(EnergyService.class.getName());

    /** ms for one point of energy */
    public static int energyRegenerationRate = 10 * 60 * 1000;

    private DBManager dbManager;
    private DBQueryData dbQueryData = new DBQueryData();

    public void checkEnergyRegeneration(UserData userData, PlayerConnection connection) {
        // Full energy is skipped, with no save and no message.
        if (userData.energy >= userData.energyMax) {
            return;
        }
        long now = System.currentTimeMillis();
        // Whole points only: 25 minutes at the 10-minute rate give 2 points.
        long points = (now - userData.lastEnergyRegenTime) / energyRegenerationRate;
        // Less than one whole point leaves the state and clock as they are.
        if (points < 1) {
            return;
        }
        // Capped at energyMax.
        userData.energy = (int) Math.min(userData.energyMax, userData.energy + points);
        if (userData.energy == userData.energyMax) {
            // Once full the leftover time is dropped, as regeneration stops.
            userData.lastEnergyRegenTime = now;
        } else {
            // Advancing by the points used keeps the remainder: after 25 minutes the clock moves
            // 20, so 5 minutes count toward the next point.
            userData.lastEnergyRegenTime += points * energyRegenerationRate;
        }
        log.debug("energy regenerated " + userData.name + ", " + userData.energy);
        saveAndNotify(userData, connection);
    }

    public void decrementEnergy(UserData userData, PlayerConnection connection) {
        // While energy was full the clock was not kept, so spending from full starts it now.
        if (userData.energy >= userData.energyMax) {
            userData.lastEnergyRegenTime = System.currentTimeMillis();
        }
        userData.energy--;
        log.debug("energy decremented " + userData.name + ", " + userData.energy);
        saveAndNotify(userData, connection);
    }

    private void saveAndNotify(UserData userData, PlayerConnection connection) {
        // Saves energy and the regen clock, then notifies the client with the new values.
        dbQueryData.clear().addArgument("UPDATE").addArgument("user").addArgument("SET")
                .addData("energy", userData.energy)
                .addData("lastEnergyRegenTime", userData.lastEnergyRegenTime)
                .addArgument("WHERE").addData("uid", userData.uid);
        dbManager.insert(dbQueryData.getData());

        EnergyRegenCommand energyRegenCommand = (EnergyRegenCommand) CommandsManager.getInstance().getCommand(EnergyRegenCommand.class);
        energyRegenCommand.execute(connection, userData);
    }

    public void setDBManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }
}

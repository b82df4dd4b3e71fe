package monopoly.periodicServices;

import monopoly.data.UserData;

/** A paid bonus holds while its expiry date lies in the future. */
public class PaydBonusesService {

    public void checkBonusesExpired(UserData userData) {
        long now = System.currentTimeMillis();
        // Recomputed from the dates on every call; an expiry date equal to now counts as expired.
        userData.bonusBonusActive = userData.bonusBonusExpiredDate > now;
        userData.mafiaBonusActive = userData.mafiaBonusExpiredDate > now;
    }
}

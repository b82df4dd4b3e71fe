package monopoly.periodicServices;

import monopoly.data.UserData;

/** A paid bonus holds while its expiry date lies in the future. */
public class PaydBonusesService {

    public void checkBonusesExpired(UserData userData) {
        userData.bonusBonusActive = userData.bonusBonusExpiredDate > System.currentTimeMillis();
        userData.mafiaBonusActive = userData.mafiaBonusExpiredDate > System.currentTimeMillis();
    }
}

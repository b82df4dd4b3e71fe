/*
 * Field variant whose level reflects how many fields of its group its owner holds, rather than
 * upgrades. It never reports a monopoly, sells for half the buy price whatever its level, and
 * recomputes the levels of its whole group on every owner change.
 */
package monopoly.game.data;

import java.util.ArrayList;
import java.util.HashMap;

public class WayField extends Field {

    public WayField( String name, int index, int type ) {
        super( name, index, type );
    }

    public WayField( String name, int index ) {
        super( name, index );
    }

    @Override
    public boolean isMonopoly() {
        return false;
    }

    @Override
    public int getSellPrice() {
        return getBuyPrice() / 2;
    }

    /**
     * Group.add must have set group before this runs, and each owner needs a connection because
     * counting is keyed by connectionId. Example: if A owns two ways and B owns one, A's fields
     * get level 2, B's get 1 and unowned ones get 0. Setting null also recounts the group.
     */
    @Override
    public void setOwner( PlayerData owner ) {
        super.setOwner( owner );
        ArrayList<Field> allWays = group.getFields();
        HashMap<Integer,Integer> fieldsLevelsMaps = new HashMap<Integer, Integer>();

        int waysCount = allWays.size();
        int i;

        // Count how many ways each player owns
        for ( i = 0; i < waysCount; i++ ) {
            Field field = allWays.get( i );
            if( field.getOwner() != null ){
                int playerId = field.getOwner().connection.connectionId;
                if ( !fieldsLevelsMaps.containsKey( playerId ) ) {
                    fieldsLevelsMaps.put( playerId, 1 );
                }
                else {
                    int value = fieldsLevelsMaps.get( playerId );
                    value++;
                    fieldsLevelsMaps.put( playerId, value );
                }
            }
        }

        // Each way's level is the number of ways its owner holds
        for ( i = 0; i < waysCount; i++ ) {
            Field field = allWays.get( i );
            if ( field.getOwner() == null ) {
                 field.level = 0;
            }
            else {
                field.level = fieldsLevelsMaps.get( field.getOwner().connection.connectionId );
            }
        }
    }



}

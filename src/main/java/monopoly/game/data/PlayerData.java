/*
 * Per-player state: position, money, jail and bonus flags, connection, and owned fields and
 * monopolies. addOwnField and removeOwnField keep ownFields, each Field's owner and the group's
 * monopoly state in step. They do this by calling Group.checkMonopoly after the owner changes,
 * then adding the group to ownMonopolies or removing it.
 */
package monopoly.game.data;

import core.net.PlayerConnection;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PlayerData {
    private static Logger log = Logger.getLogger( PlayerData.class.getName());

    public ArrayList<Field> ownFields = new ArrayList<Field>();
    public ArrayList<Group> ownMonopolies = new ArrayList<Group>();
    
    public int sittingPlace;
	public int currentField = 0;
	public int nextField = 0;
	
	public int money = 1500000;
	public int capital = 0;
	
	public int turnsInRow = 0;
	
	public Boolean isJail = false;
    public Boolean isMafiaActive = false;
    public Boolean isBonusActive = false;

    public int turnsInJail = 0;
    
    public PlayerConnection connection;
    
    public Boolean lastTurnDouble = false;

    public boolean isPlay = true;
    public boolean leave;

    /**
     * Matches by identity, and a field not in the list is ignored. If the field's owner is not
     * this player, a stack trace is printed but removal still goes ahead. The owner is cleared
     * before checkMonopoly runs, so the rest of the group no longer matches and the group is
     * dropped. Removing a group that is not in ownMonopolies changes nothing.
     */
    public void removeOwnField( Field field ) {
        for ( int i = 0; i < ownFields.size(); i++ ) {
            Field item = ownFields.get( i );
            if ( item == field ) {
                if ( item.getOwner() != this ) {
                    try {
                        throw new Exception( "illigable remove field operation" );
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
                item.setOwner( null );
                ownFields.remove( item );
                if ( !item.group.checkMonopoly() ) {
                    removeMonopoly( item.group );
                }
                break;
            }
        }
    }

    /**
     * The owner is set before checkMonopoly, so the new field counts toward completing the group.
     * ownFields and ownMonopolies are plain lists, so repeated calls add repeated entries.
     */
    public void addOwnField( Field field ) {
        log.debug( "addOfnField " + field + ", " + this);
        ownFields.add( field );
        field.setOwner( this );
        if ( field.group.checkMonopoly() ) {
            addMonopoly( field.group );
        }
    }

    private void addMonopoly( Group group ) {
        group.owner = this;
        ownMonopolies.add( group );
    }

    private void removeMonopoly( Group group ) {
        group.owner = null;
        ownMonopolies.remove( group );
    }


    @Override
    public String toString() {
        return "PlayerData{" +
                "money=" + money +
                ", currentField=" + currentField +
                ", connection=" + connection +
                '}';
    }
}

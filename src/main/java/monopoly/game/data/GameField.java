/*
 * Board layout: an ordered list of Fields and the Groups built from them. Call setSize, then
 * initialize, then setFieldData in board order, because a field's list index is its position read
 * by getFieldData. Groups can be added only after their fields exist.
 */
package monopoly.game.data;

import java.util.ArrayList;

public class GameField {
    private ArrayList<Field> fieldsList;
    private ArrayList<Group> groups = new ArrayList<Group>();
    private int size;

    public void initialize() {
        // size only sets the initial capacity, so the list starts empty.
        fieldsList = new ArrayList<Field>( size );
    }

    public Field getFieldData( int index ) {
        return fieldsList.get( index );
    }

    public Field setFieldData( Field fieldData ) {
        fieldsList.add( fieldData );
        return fieldData;
    }

    /**
     * Linear search that returns the first group listing the index, or null.
     */
    public Group getGroupFrom( int index ) {
        for ( int i = 0; i < groups.size(); i++ ) {
            if ( groups.get( i ).isInGroup( index ) ) {
                return groups.get( i );
            }
        }
        return null;
    }

    public void addGroup( Integer[] fieldIndexes, int type ) {
        Group group = new Group();
        for ( int i = 0; i < fieldIndexes.length; i++ ) {
            fieldsList.get( fieldIndexes[ i ] ).type = type;
            group.add( fieldsList.get( fieldIndexes[i] ) );
        }
        groups.add( group );
    }

    /**
     * Takes indexes from through from + size - 1, e.g. from 1 with size 3 takes 1, 2 and 3, and
     * leaves field types unchanged.
     */
    public void addGroupRange( int from, int size, int color ) {
        Group group = new Group();
        for ( int i = from; i < from + size; i++ ) {
            group.add( fieldsList.get( i ) );
        }
        groups.add( group );
    }

    public int getSize() {
        return size;
    }

    public void setSize( int value ) {
        size = value;
    }
}

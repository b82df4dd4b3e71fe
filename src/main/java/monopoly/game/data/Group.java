/*
 * Set of fields that can form a monopoly. add links each field back to this group and records its
 * index. checkMonopoly compares the owners of the fields and writes the result into each field's
 * isMonopoly flag. PlayerData sets and clears owner.
 */
package monopoly.game.data;

import java.util.ArrayList;

public class Group {

    public PlayerData owner = null;
    private ArrayList<Field> fields = new ArrayList<Field>();

    private ArrayList<Integer> groupData = new ArrayList<Integer>();

    public Group() {
    }

    /**
     * A group whose first field is a WayField always returns false and leaves the flags untouched.
     * An empty group throws on fields.get(0). If every field is unowned, all owners equal null and
     * the result is true.
     */
    public boolean checkMonopoly( ) {

        if ( fields.get(0) instanceof WayField ) {
            return false;
        }

        boolean isMonopoly = true;
        PlayerData lastOwner = fields.get(0).getOwner();

        for ( Field field: fields ) {
            if ( lastOwner != field.getOwner() ) {
                isMonopoly = false;
                break;
            }
        }

        for ( Field field: fields ) {
            field.isMonopoly = isMonopoly;
        }

        return isMonopoly;
    }

    public void add( Field field ) {
        field.group = this;
        groupData.add( field.index );
        fields.add( field );
    }

    public Boolean isInGroup(int index) {
        for(int i = 0; i < groupData.size(); i++) {
            // The Integer is unboxed against the int, so this compares values.
            if(groupData.get(i) == index)return true;
        }
        return false;
    }


    public ArrayList<Field> getFields() {
        return fields;
    }

    public void setFields( ArrayList<Field> fields ) {
        this.fields = fields;
    }

    public ArrayList<Integer> getGroupData() {
        return groupData;
    }

    public void setGroupData( ArrayList<Integer> groupData ) {
        this.groupData = groupData;
    }
}

package monopoly.data;

import java.util.ArrayList;

/** The experience each level needs to reach the next one. */
public class ExpTable {

    private ArrayList<Integer> levels = new ArrayList<Integer>();

    public void addLevel(int exp) {
        levels.add(exp);
    }

    /** The exp that a player of this level (1 and up) needs; the last level's past the table. */
    public int getLevel(int level) {
        return levels.get(Math.min(Math.max(level, 1), levels.size()) - 1);
    }
}

/*
 * Carries one tick's timing: the accumulated world time, and the elapsed interval in milliseconds
 * (dt) and in seconds (partOfSecond).
 */
package core;

public class WorldStep {

    public double time = 0;
    public double dt = 0;
    public double partOfSecond = 0;

    @Override
    public String toString() {
        return "WorldStep{" +
                "time=" + time +
                ", dt=" + dt +
                ", partOfSecond=" + partOfSecond +
                '}';
    }
}

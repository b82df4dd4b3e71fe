/*
 * Tracks world time by measuring the wall-clock milliseconds between updateTime calls and adding
 * each gap to currentTime. The result is copied into one reused WorldStep. correctTime sets the
 * world clock to a given value and restarts measurement from now, so the next update counts only
 * time since the correction.
 */
package core;

import org.apache.log4j.Logger;

public class WorldTimeController {
    public double lastTime = System.currentTimeMillis();
    public double currentTime = 0;
    public WorldStep worldStep = new WorldStep();

    static Logger log = Logger.getLogger(WorldTimeController.class.getName());

    public WorldTimeController() {
        if(lastTime == 0){
            lastTime = System.currentTimeMillis();
        }
    }

    public void correctTime(double time) {
        currentTime = time;
        lastTime = System.currentTimeMillis();
    }

    /**
     * Calls 16 ms apart give dt 16 and partOfSecond 0.016, and currentTime grows by 16.
     */
    public void updateTime() {
        double actualTime = System.currentTimeMillis();
        double dt = actualTime - lastTime;
        lastTime = actualTime;
        currentTime += dt;
        worldStep.time = currentTime;
        worldStep.dt = dt;
        worldStep.partOfSecond = dt / 1000;
    }
}

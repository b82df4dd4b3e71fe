/*
 * Lets an object advance its state by one tick, given the shared timing snapshot for that tick.
 */
package core;

public interface IUpdatable {
    void update(WorldStep worldStep);
}

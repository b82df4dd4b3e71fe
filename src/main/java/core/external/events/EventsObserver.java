/*
 * Casts each notification argument to Event and does nothing further with it. An argument of any
 * other type throws ClassCastException.
 */
package core.external.events;

import java.util.Observable;
import java.util.Observer;

public class EventsObserver implements Observer {

    @Override
    public void update(Observable o, Object arg) {
        Event evt = (Event) arg;

    }
}

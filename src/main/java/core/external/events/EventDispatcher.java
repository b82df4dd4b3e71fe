/*
 * Plain Observable with no added members. Observers register on it and are notified through the
 * inherited methods.
 */
package core.external.events;

import java.util.Observable;

public class EventDispatcher extends Observable {
}

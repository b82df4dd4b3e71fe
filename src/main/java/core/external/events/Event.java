package core.external.events;

/** What an EventDispatcher hands to its observers. */
public class Event {
}

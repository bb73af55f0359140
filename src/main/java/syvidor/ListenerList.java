package syvidor;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * An ordered list of listeners that is read through a cursor: next() hands out the listeners one
 * at a time, then null, and the call after that starts a new round from the first. A round goes
 * over the listeners present when it began, so a listener may add or remove listeners while it is
 * being notified.
 */
public class ListenerList
{
	private final ArrayList<EventListener> listeners = new ArrayList<EventListener>();

	/** The listeners of the round under way, or null between rounds. */
	private EventListener[] round;

	/** Index in round of the listener next() returns next. */
	private int position;

	public void add(EventListener listener)
	{
		listeners.add(listener);
	}

	public final void remove(EventListener listener)
	{
		listeners.remove(listener);
	}

	final boolean contains(EventListener listener)
	{
		return listeners.contains(listener);
	}

	/**
	 * Returns the next listener of the current round, or null when the round is over.
	 */
	public final EventListener next()
	{
		if (round == null)
		{
			round = listeners.toArray(new EventListener[listeners.size()]);
			position = 0;
		}
		if (position < round.length)
		{
			return round[position++];
		}
		round = null;
		return null;
	}
}

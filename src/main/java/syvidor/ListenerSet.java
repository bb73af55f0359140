package syvidor;

import java.util.EventListener;

/**
 * A listener list in which each listener stands at most once: adding a listener that is already
 * there changes nothing, so it is not notified twice.
 */
public final class ListenerSet extends ListenerList
{
	@Override
	public void add(EventListener listener)
	{
		if (!contains(listener))
		{
			super.add(listener);
		}
	}
}

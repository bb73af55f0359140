package syvidor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Registries of the live settings panels, by kind. A panel registers itself at the end of its
 * constructor; the registries hold it weakly, so a closed panel can still be collected.
 */
public final class ViewRegistry
{
	/** Period and unit grid panels. */
	public static final Registry registry = new Registry();

	/** Event search panels. */
	public static final Registry searchPanels = new Registry();

	/** View and movie settings panels. */
	public static final Registry views = new Registry();

	/** Location editors. */
	public static final Registry editors = new Registry();

	private ViewRegistry()
	{
	}

	/** A list of weakly held panels. */
	public static final class Registry
	{
		private final ArrayList<WeakReference<Object>> items = new ArrayList<WeakReference<Object>>();

		/** Adds a panel, dropping the entries of panels already collected. */
		public synchronized void register(Object panel)
		{
			for (int i = items.size(); --i >= 0;)
				if (items.get(i).get() == null)
					items.remove(i);
			items.add(new WeakReference<Object>(panel));
		}
	}
}

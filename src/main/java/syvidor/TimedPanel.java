package syvidor;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel that refreshes its time-dependent contents on a timer while it is shown in a window.
 */
public abstract class TimedPanel extends JPanel
{
	/** Calls onTick() every delay milliseconds. */
	private final Timer timer;

	/**
	 * Creates a panel refreshed every {@code delay} milliseconds.
	 *
	 * @param delay the time between ticks, in milliseconds
	 */
	protected TimedPanel(int delay)
	{
		timer = new Timer(delay, e -> onTick());
	}

	/**
	 * Refreshes the time-dependent contents of the panel.
	 */
	public abstract void onTick();

	@Override
	public void addNotify()
	{
		super.addNotify();
		timer.start();
	}

	@Override
	public void removeNotify()
	{
		timer.stop();
		super.removeNotify();
	}
}

package syvidor;

/**
 * A menu command run against an application frame. ActionItem builds each command through its
 * public no-argument constructor and calls {@link #perform(AppFrame)} with the frame that owns the
 * menu.
 */
public abstract class MenuAction
{
	@Override
	public String toString()
	{
		return getClass().getName();
	}

	/**
	 * Runs the command.
	 * @param frame the frame the command was chosen in
	 */
	public abstract void perform(AppFrame frame);
}

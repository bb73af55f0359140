/*
 * Halts the document's evolution by calling stop on the simulation document.
 */
package syvidor;

public class StopAction extends MenuAction
{
	@Override
	public final void perform(final AppFrame frame)
	{
		frame.document.document.stop();
	}
}

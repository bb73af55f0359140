/*
 * Opens the object editor for the single selected body's state number.
 */
package syvidor;

public class InspectObjectAction extends MenuAction
{
	@Override
	public final void perform(AppFrame t)
	{
		Body o = t.getSingleSelectedItem();
		// Nothing happens when no single body is returned.
		if (o != null) ObjectEditor.editObject( t, o.state.number);
	}
}

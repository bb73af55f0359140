/*
 * Menu action that selects every item in the frame by delegating to its selectAll.
 */
package syvidor;

public class SelectAllAction extends MenuAction
{
	public final void perform( AppFrame f )
	{
		f.selectAll();
	}
}

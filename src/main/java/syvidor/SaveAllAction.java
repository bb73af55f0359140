/*
 * Saves each document that AppContext holds, one after another, by index.
 */
package syvidor;

public class SaveAllAction extends MenuAction
{
	// constructors
	
	public SaveAllAction()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		// loop over documents
		for ( int index = 0; 
			index < AppContext.instance.documents.size(); 
			index++ )
		{
			// The size is reread on each pass.
			AppContext.instance.getDocument( index ).save();
		}
	}
}

/*
 * Creates a new SimulationManager with no file and registers it with AppContext.instance as an
 * open document.
 */
package syvidor;

public class NewSimulation extends MenuAction
{
	// constructors
	
	public NewSimulation()
	{
		super();
	}
	
	// methods
	
	@Override
	public final void perform( final AppFrame frame )
	{
		SimulationManager document = new SimulationManager();
		AppContext.instance.addDocument( document );
	}
}

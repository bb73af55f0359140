package syvidor;

final class ListRefreshTask implements Runnable
{
	/** Supplies the body capacity and the body class used for construction. */
	private Evolver engine;
	
	/** The family tree whose body list is rebuilt. */
	private Model tree;
	
	public ListRefreshTask(Model tree, Evolver engine)
	{
		super();
		
		this.tree = tree;
		this.engine = engine;
	}
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	/**
	 * Clears the body list, then adds one new particle per family, each built with the engine's
	 * current capacity and body class.
	 */
	public final void run()
	{
		int capacity = this.engine.getSize();
		Class bodyType = this.engine.getBodyClass();
		
		Model.getBodies(this.tree).clear();
		Model.getBodies(this.tree).ensureCapacity(this.tree.families.size());
		
		for (int i = this.tree.families.size(); --i >= 0; )
		{
			Model.getBodies(this.tree).add(new Particle(capacity, bodyType));
		}
	}
}

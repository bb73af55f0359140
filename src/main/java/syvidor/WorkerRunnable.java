package syvidor;

/**
 * Class <code>WorkerRunnable</code> runs a worker's execute method.
 */
final class WorkerRunnable implements Runnable
{
	/**
	 * The worker whose execute method is to be run.
	 */
	private Worker owner;
	
	/**
	 * Creates a <code>WorkerRunnable</code> given an owner. The parameter is
	 * assigned to the corresponding instance variable.
	 * 
	 * @param owner
	 *  The worker whose execute method is to be run.
	 */
	WorkerRunnable(Worker owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Runs the worker's execute method.
	 */
	public final void run()
	{
		this.owner.execute();
	}
}

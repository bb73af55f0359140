package syvidor;

/**
 * Class <code>Worker</code> is a base class for tasks that run on their
 * own thread. Subclasses implement the compute method and may override the
 * execute method.
 */
public abstract class Worker
{
	/**
	 * The object that holds the thread of this worker.
	 * 
	 * @see #start start
	 */
	AppUtils scheduler;
	
	/**
	 * Does nothing while holding the lock of this worker.
	 */
	final synchronized void lock()
	{
	}
	
	/**
	 * Computes this worker's result.
	 * 
	 * @return
	 *  An object that contains this worker's result.
	 */
	public abstract Object compute();
	
	/**
	 * Runs when the thread of this worker runs. The base class does nothing.
	 */
	public void execute()
	{
		// Nothing for base class to do.
	}
	
	/**
	 * Constructs a worker with a thread that runs the execute method.
	 * 
	 * @see #execute execute
	 */
	public Worker()
	{
		// Wrap the execute method in a releasing runnable and run it on a
		// new thread.
		this.scheduler = new AppUtils(new Thread(new ReleasingRunnable(this, new WorkerRunnable(this))));
	}
	
	/**
	 * Starts the thread of this worker, if there is one.
	 * 
	 * @see AppUtils#getThread() getThread
	 */
	public final void start()
	{
		Thread t = this.scheduler.getThread();
		if (t != null)
		{
			t.start();
		}
	}
}

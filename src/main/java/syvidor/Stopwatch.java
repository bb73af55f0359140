package syvidor;

/**
 * A stopwatch measuring the milliseconds elapsed since it was started.
 */
public final class Stopwatch implements Cloneable
{
	private long startNanos;
	private boolean running;
	private long stopNanos;

	/**
	 * Creates a new stopwatch in the stopped state.
	 */
	public Stopwatch()
	{
		if (this.running) this.startNanos = System.nanoTime();
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final Object clone()
	{
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * Gets millisecond elapsed time, or 0 if not started.
	 * @return
	 */
	public final long getElapsedMillis()
	{
		long output = this.running ? System.nanoTime() - this.startNanos : 0L;
		return Math.round(1.0e-6 * output);
	}

	/**
	 * Starts stopwatch if stopped.  If stopwatch is started, then does nothing.
	 * @return
	 */
	public final Stopwatch start()
	{
		if (!this.running) {
			this.startNanos = System.nanoTime();
			this.running = true;
		}
		return this;
	}

	/**
	 * Stops the stopwatch, keeping the time measured so far for getSeconds.
	 */
	public final void stop()
	{
		if (this.running) {
			this.stopNanos = System.nanoTime();
			this.running = false;
		}
	}

	/**
	 * Gets the seconds from start to stop, or to now while running; 0 if never started.
	 */
	public final double getSeconds()
	{
		long end = this.running ? System.nanoTime() : this.stopNanos;
		return 1.0e-9 * (end - this.startNanos);
	}
}

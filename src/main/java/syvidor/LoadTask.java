package syvidor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Loads data from a URL in a worker thread, and polls the progress of the
 * loading with a timer that updates a progress dialog.
 * 
 * <p>
 * The public {@link #LoadTask(URL, DelayedProgressMonitor) constructor} must
 * be called <b>on the event-dispatch thread</b>; it starts the loading.
 * <p>
 * Once the loading operation has been started, it can be cancelled by calling
 * {@link #cancel()}.
 */

public class LoadTask {

	// //////////////////////////////////////////////////////////////////////////
	// Instance variables
	// //////////////////////////////////////////////////////////////////////////

	/** Downloaded results. */
	public List results;

	/**
	 * The progress dialog that notifies the user about the progress of
	 * loading. Closed by the poll timer.
	 */
	DelayedProgressMonitor progressDialog;

	/** Cancellation flag. */
	boolean cancelled = false;

	/** Timer that polls the status of the download. */
	Timer pollTimer;

	/** Downloading thread. */
	ReaderLoader worker;


	/**
	 * Constructs a loader that loads data from the specified address, and
	 * displays the progress in the specified dialog.
	 * 
	 * @param address
	 *            the URL.
	 * @param dialog
	 *            the progress dialog.
	 */
	public LoadTask(URL address, DelayedProgressMonitor dialog) {
		// Results go to a new list that is exposed as results.
		this(address, new ArrayList(), dialog);
	}

	/**
	 * Constructs a loader that is reading the contents of the specified address
	 * to the caller-supplied list, and displays the progress in the specified
	 * dialog.
	 * 
	 * @param address
	 *            the URL.
	 * @param results
	 *            the list of results.
	 * @param dialog
	 *            the progress dialog.
	 */
	private LoadTask(URL address, List results, DelayedProgressMonitor dialog) {

		// The constructor must run on the event-dispatch thread, where the Swing poll timer also
		// fires.
		assert SwingUtilities.isEventDispatchThread();

		this.results = results;
		progressDialog = dialog;
		// Loading starts before polling begins.
		new LoadWorker(this, address).execute();

		/*
		 * The timer polls whether the loading has completed.
		 */
		pollTimer = new Timer(100, new LoadTimerListener(this, dialog));
		// Fires every 100 ms on the event-dispatch thread until LoadTimerListener stops it.
		pollTimer.start();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Override of Object
	// //////////////////////////////////////////////////////////////////////////

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public String toString() {
		return getClass().getName();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Other public methods
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Returns <code>true</code> if and only if the worker has finished its
	 * work, or the loading has been {@link #cancelled}.
	 */
	public final boolean isFinished() {
		// With no worker, only cancellation counts as finished.
		if (cancelled || worker != null && worker.done)
			return true;
		else
			return false;
	}

	/**
	 * Returns the failure flag of the worker, or <code>false</code> if there
	 * is no worker yet.
	 */
	public final boolean isFailed() {
		// The worker's cancelled flag is reported here as a failure.
		if (worker == null)
			return false;
		else
			return worker.cancelled;
	}

	/**
	 * Returns <code>true</code> if and only if the worker has read the whole
	 * data stream and the loading was not cancelled.
	 */
	public final boolean isSuccessful() {
		return !cancelled && worker != null && worker.finished && !worker.cancelled;
	}

	/**
	 * Cancels the loading, and marks the worker (if any) as done.
	 */
	public final void cancel() {
		// Marking the worker done makes isFinished return true even if the worker is still
		// running.
		cancelled = true;
		if (worker != null)
			worker.done = true;
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void onFinished() {
	}

}

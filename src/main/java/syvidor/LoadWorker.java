package syvidor;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Opens the connection of a {@link LoadTask} off the event dispatch thread.
 * Once the stream is open, done() hands it to a {@link ReaderLoader}, which
 * reads its lines into the task's results and calls the task's onFinished
 * when the reading ends. If the connection fails the error is shown and the
 * task is cancelled.
 */
final class LoadWorker extends SwingWorker
{
	private LoadTask task;
	private URL address;

	LoadWorker(LoadTask task, URL address)
	{
		this.task = task;
		this.address = address;
	}

	/**
	 * Opens the stream of the address. The catalogues are plain ASCII text.
	 */
	@Override
	protected final Object doInBackground()
		throws IOException
	{
		return new InputStreamReader(address.openStream(), "ISO-8859-1");
	}

	/**
	 * Starts reading the lines on the event dispatch thread, unless the task
	 * was cancelled while connecting.
	 */
	@Override
	protected final void done()
	{
		final Reader reader;
		try
		{
			reader = (Reader) get();
		}
		catch (InterruptedException e)
		{
			task.cancelled = true;
			return;
		}
		catch (ExecutionException e)
		{
			e.getCause().printStackTrace();
			new ShowMessageTask(AppUtils.getBundleText("Resources/Bundles/Message/Message",
				"The data cannot be read from the remote site.")).run();
			task.cancelled = true;
			return;
		}
		if (task.cancelled)
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return;
		}
		task.worker = new ReaderLoader(reader, task.results, task.progressDialog)
		{
			@Override
			public void onPoll()
			{
				task.onFinished();
			}
		};
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}
}

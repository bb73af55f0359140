package syvidor;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * The simulation document: the body tree, the evolve settings and the notes, with the file they
 * are kept in. It evolves the tree on a SearchThread and reads and writes its own part of the
 * .ast file; the SimulationManager's part follows it in the same stream.
 */
public final class SimulationDocument implements BinaryData
{
	/** Version of the document record written by writeTo. */
	private static final String FORMAT_VERSION = "3.7.1";

	public static final boolean ASSERTIONS_DISABLED = !SimulationDocument.class.desiredAssertionStatus();

	/** The .ast file of this document; an untitled document has one that does not exist yet. */
	public File file;

	/** Kind of document as stored in the file; 3 asks to evolve to the present on opening. */
	public byte fileType;

	public Model familyTree = new Model();
	public SimSettings simSettings = new SimSettings();
	public LabeledModel notes = new LabeledModel();
	public boolean metricUnits = true;

	/** Set when progress is shown in the short time format. */
	public boolean shortFormat;

	/** Set when times start from the system clock instead of the tree time. */
	public boolean realTime;

	/** Old to new particle numbers of the file just read, or null when no number changed. */
	public ObjectIdRemapper idRemapper;

	/** The request of the running or last evolution. */
	public EvolveRecord evolveRecord;

	/** The thread of the running or last evolution. */
	private SearchThread evolveThread;

	/**
	 * The target and options of one evolve request.
	 */
	public static final class EvolveRecord
	{
		public final TimeEvent target;
		public final boolean runToEnd;
		public final boolean silent;

		EvolveRecord(TimeEvent target, boolean runToEnd, boolean silent)
		{
			this.target = target;
			this.runToEnd = runToEnd;
			this.silent = silent;
		}
	}

	public SimulationDocument()
	{
	}

	/**
	 * Reads the document part of a file.
	 */
	public SimulationDocument(DataInput in) throws IOException
	{
		readFrom(in);
	}

	@Override
	public final String toString()
	{
		return getClass().getName() + ": " + getName();
	}

	/**
	 * The file name without its ".ast" suffix.
	 */
	public final String getName()
	{
		String name = file.getName();
		return name.endsWith(".ast") ? name.substring(0, name.length() - 4) : name;
	}

	public final boolean hasFile()
	{
		return file != null && file.exists();
	}

	public final boolean isUntitled()
	{
		return !hasFile();
	}

	/** A document is ready once its tree holds bodies and no evolution is running. */
	public final boolean isReady()
	{
		return canEvolve() && !isEvolving();
	}

	public final boolean isReadOnly()
	{
		return hasFile() && !file.canWrite();
	}

	/**
	 * Event searches need bodies to search among.
	 */
	public final boolean canEvolve()
	{
		return !familyTree.families.isEmpty();
	}

	/**
	 * A Solar System document holds the Sun (family 10), as the other version's ViewerPanel asks
	 * whether its root is the Sun: its views offer stars and locations and take no brightness from
	 * its bodies.
	 */
	public final boolean isSolarSystem()
	{
		return familyTree.findSun() != null;
	}

	//=== file ===

	@Override
	public final void readFrom(DataInput in) throws IOException
	{
		byte type = in.readByte();
		if (type != 1) throw new UnknownRecordException(type);
		String version = in.readUTF();
		if (compareVersions(version, FORMAT_VERSION) > 0) throw new LoadException(version);

		fileType = in.readByte();
		familyTree.readFrom(in);
		simSettings.readFrom(in);
		notes.readFrom(in);
		metricUnits = in.readBoolean();
	}

	@Override
	public final void writeTo(DataOutput out) throws IOException
	{
		out.writeByte(1);
		out.writeUTF(FORMAT_VERSION);
		out.writeByte(fileType);
		familyTree.writeTo(out);
		simSettings.writeTo(out);
		notes.writeTo(out);
		out.writeBoolean(metricUnits);
	}

	//=== evolution ===

	/**
	 * Starts evolving the tree towards the target on its own thread and returns at once. The tree
	 * is frozen until the run ends or stop() is called.
	 *
	 * @param target a time, ±infinity for an open run, or an event to search for
	 * @param runToEnd if set, every step is shown as it is taken
	 * @param silent if set, a beep sounds when the target is reached
	 */
	public final void evolve(TimeEvent target, boolean runToEnd, boolean silent)
	{
		if (isEvolving()) stop();
		evolveRecord = new EvolveRecord(target, runToEnd, silent);
		familyTree.setFrozen(true);
		evolveThread = new SearchThread(familyTree, simSettings, target, runToEnd, silent);
		evolveThread.start();
	}

	/**
	 * True from evolve until the run's end is published (SearchDoneTask unfreezes the tree), so a
	 * listener of that unfreezing may start the next run without waiting on the ending thread.
	 */
	public final boolean isEvolving()
	{
		return evolveThread != null && evolveThread.isAlive() && familyTree.frozen;
	}

	/**
	 * The time the evolution has reached, which runs ahead of the tree time while steps are not
	 * shown.
	 */
	public final double currentTime()
	{
		SearchThread thread = evolveThread;
		return thread != null && thread.isAlive() ? thread.elapsed : familyTree.time;
	}

	/**
	 * Stops a running evolution and waits for its thread to end. The tree keeps the last state
	 * shown and is unfrozen.
	 */
	public final void stop()
	{
		final SearchThread thread = evolveThread;
		if (thread != null)
		{
			thread.cancelled = true;
			if (EventQueue.isDispatchThread())
			{
				// The thread may wait for a frame handoff queued on this thread, so events keep
				// being dispatched while it ends.
				final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				Thread waiter = new Thread(() -> {
					join(thread);
					loop.exit();
				}, "StopWaiter");
				waiter.start();
				if (thread.isAlive()) loop.enter();
				join(waiter);
			}
			else
			{
				join(thread);
			}
		}
		if (familyTree.frozen) familyTree.setFrozen(false);
	}

	/**
	 * Compares dotted versions component by component, numerically where both components are
	 * digits; a missing component counts as 0.
	 */
	private static int compareVersions(String a, String b)
	{
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++)
		{
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			if (p.matches("\\d+") && q.matches("\\d+"))
			{
				p = p.replaceFirst("^0+(?=\\d)", "");
				q = q.replaceFirst("^0+(?=\\d)", "");
				if (p.length() != q.length()) return p.length() - q.length();
			}
			int c = p.compareTo(q);
			if (c != 0) return c;
		}
		return 0;
	}

	private static void join(Thread thread)
	{
		try
		{
			thread.join();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}

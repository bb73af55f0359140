/*
 * Holds one simulation's particle families, parameters and labeled view, saves and loads them as a
 * tagged record, and runs the particles on a background thread. read accepts record tags 3 to 6,
 * but write always emits tag 6, so an older file takes the newest layout the next time it is
 * saved. start locks the particle set before launching the thread, and stop unlocks it only after
 * the thread has joined, so editing and running never overlap. getName4 and isReadOnly dereference
 * file, so it must be set first.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

public final class Simulation implements Streamable
{
	private String formatVersion = "2.0.1\n";

	public byte formatType;

	public FamilySet particles = new FamilySet();
	public Parameters parameters = new Parameters();
	public LabeledModel view = new LabeledModel();

	public File file;

	public SimulationThread runThread;

	public Simulation()
	{}

	/**
	 * Reconstruct from persistable data, usually from a file.
	 * @param instream Persistable data.
	 */
	public Simulation(DataInput instream) throws IOException
	{
		this.read(instream);
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		return this.getClass().getName() + ": " + this.getName4();
	}

	/**
	 * Reads from persistent data.  Versions are used so old files can be deserialized.
	 * @param input File in some version.
	 */
	public final void read(DataInput input) throws IOException
	{
		byte t = input.readByte();
		if (t == 6) {
			// Discards the program-name header line that write emits first.
			input.readLine();

			this.formatVersion = input.readLine();
			// Versions compare lexicographically: "2.1" exceeds "2.0.1\n" at its third character
			// and is rejected, while "1.5" passes.
			if (this.formatVersion.compareTo("2.0.1\n") > 0) throw new FormatException(this.formatVersion);

			this.formatType = input.readByte();
			this.particles.read(input);
			this.parameters.read(input);
			this.view.readFrom(input);
		} else if (t == 5) {
			input.readLine();

			this.formatVersion = input.readLine();
			if (this.formatVersion.compareTo("2.0.1\n") > 0) throw new FormatException(this.formatVersion);

			boolean b = input.readBoolean();
			this.particles.read(input);
			// A true flag fixes type 1; otherwise the type is inferred, which needs particles
			// already read because detectFormat inspects them.
			this.formatType = b ? (byte)1 : this.detectFormat();
			this.parameters.read(input);
			this.view.readFrom(input);
		} else if (t == 4) {
			input.readLine();

			this.formatVersion = input.readLine();
			if (this.formatVersion.compareTo("2.0.1\n") > 0) throw new FormatException(this.formatVersion);

			this.particles.read(input);
			this.formatType = this.detectFormat();
			this.parameters.read(input);
			this.view.readFrom(input);
		} else if (t == 3) {
			// Tag 3 has no header or version lines, so formatVersion keeps whatever value it held
			// before.
			this.particles.read(input);
			this.formatType = this.detectFormat();
			this.parameters.read(input);
			// Skipped values of the old format
			input.readByte();
			input.readInt();
			input.readInt();
			input.readInt();
			input.readInt();
			input.readInt();
			input.readBoolean();
			this.view.readFrom(input);
		} else throw new UnknownRecordException(t);
		// Backward compatibility with version 1 files of type 1
		if (this.formatType == 1 && this.formatVersion.charAt(0) == '1') this.parameters.setTimeStep(1.3824E06);
	}

	public final void write(DataOutput output) throws IOException
	{
		output.writeByte(6);
		output.writeBytes("SyviDor 2.0.2\n");
		output.writeBytes("2.0.1\n");
		output.writeByte(this.formatType);
		this.particles.write(output);
		this.parameters.write(output);
		this.view.writeTo(output);
	}

	public final String getName4()
	{
		String output = this.file.getName();
		// Drops the last four characters, so "orbit.syv" gives "orbit"; a name shorter than four
		// characters makes substring throw.
		output = output.substring(0, output.length() - 4);
		return output;
	}

	public final boolean isReadOnly()
	{
		return this.file.exists() && !this.file.canWrite();
	}

	public final void start(double runAge)
	{
		this.particles.removeDuplicates();
		this.particles.setLocked(true);
		// The thread gets the same particles and parameters objects, which is why they stay locked
		// until stop.
		this.runThread = new SimulationThread(particles, parameters, runAge);
		this.runThread.setName("RunThread - " + this.getName4());
		this.runThread.start();
	}

	public final void stop()
	{
		// Requires a prior start, since runThread is otherwise null; join then waits before the
		// reference is cleared.
		this.runThread.stop();
		// Wait until the thread has terminated
		try {
			this.runThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.runThread = null;
		// Particles are free to be edited
		this.particles.setLocked(false);
	}

	public final boolean isRunning()
	{
		// A finished thread that stop has not yet cleared still leaves runThread non-null, so
		// isAlive is checked too.
		return this.runThread != null && this.runThread.isAlive();
	}

	private byte detectFormat()
	{
		// A sun gives type 1 and an Earth gives type 2; failing both, 3 to 10 families whose root
		// properties carry over 90% of the root mass also give 2, so 5 families at 0.95 qualify;
		// anything else is 0.
		if (this.particles.findSun() != null) return 1;
		else if (this.particles.findEarth() != null) return 2;
		else if (2 < this.particles.familyCount() && this.particles.familyCount() <= 10 && this.particles.getRoot().getProperties().getMass() > 0.9 * this.particles.getRoot().getMass()) return 2;
		else return 0;
	}
}

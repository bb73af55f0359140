package syvidor;

/**
 * The kinds of Solver a GroupEvolver can run. The byte code is the evolver type id that
 * SimSettings writes to files (COMPLEX2_MT is 14).
 */
public enum SolverType
{
	SIMPLE(9),
	SIMPLE_MT(10),
	COMPLEX1(11),
	COMPLEX1_MT(12),
	COMPLEX2(13),
	COMPLEX2_MT(14);

	/** Type id stored in files. */
	public final byte code;

	SolverType(int code)
	{
		this.code = (byte) code;
	}
}

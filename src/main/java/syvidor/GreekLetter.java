/*
 * Builds a fixed set of twenty-four lowercase Greek letter objects, each holding a name, a
 * three-character abbreviation and a Unicode symbol, and lists them in alphabet order in ALL. The
 * private constructor means the static initializers make every instance there will be. Lookups
 * take an abbreviation, scan ALL for a match, and return either its position or the letter itself.
 * Equality depends on the symbol alone.
 */
package syvidor;

/**
 * Greek letter with name, abbreviation, and symbol.
 */
public final class GreekLetter
{
	/**
	 * Every abbreviation is exactly three characters, and two-letter names are padded with a
	 * trailing space, so a lookup for "Mu" without the space finds nothing.
	 */
	private static GreekLetter ALPHA   = new GreekLetter("alpha",   "Alp", '\u03B1');
	private static GreekLetter BETA    = new GreekLetter("beta",    "Bet", '\u03B2');
	private static GreekLetter GAMMA   = new GreekLetter("gamma",   "Gam", '\u03B3');
	private static GreekLetter DELTA   = new GreekLetter("delta",   "Del", '\u03B4');
	private static GreekLetter EPSILON = new GreekLetter("epsilon", "Eps", '\u03B5');
	private static GreekLetter ZETA    = new GreekLetter("zeta",    "Zet", '\u03B6');
	private static GreekLetter ETA     = new GreekLetter("eta",     "Eta", '\u03B7');
	private static GreekLetter THETA   = new GreekLetter("theta",   "The", '\u03B8');
	private static GreekLetter IOTA    = new GreekLetter("iota",    "Iot", '\u03B9');
	private static GreekLetter KAPPA   = new GreekLetter("kappa",   "Kap", '\u03BA');
	private static GreekLetter LAMBDA  = new GreekLetter("lambda",  "Lam", '\u03BB');
	private static GreekLetter MU      = new GreekLetter("mu",      "Mu ", '\u03BC');
	private static GreekLetter NU      = new GreekLetter("nu",      "Nu ", '\u03BD');
	private static GreekLetter XI      = new GreekLetter("xi",      "Xi ", '\u03BE');
	private static GreekLetter OMICRON = new GreekLetter("omicron", "Omi", '\u03BF');
	private static GreekLetter PI      = new GreekLetter("pi",      "Pi ", '\u03C0');
	private static GreekLetter RHO     = new GreekLetter("rho",     "Rho", '\u03C1');
	private static GreekLetter SIGMA   = new GreekLetter("sigma",   "Sig", '\u03C3');
	private static GreekLetter TAU     = new GreekLetter("tau",     "Tau", '\u03C4');
	private static GreekLetter UPSILON = new GreekLetter("upsilon", "Ups", '\u03C5');
	private static GreekLetter PHI     = new GreekLetter("phi",     "Phi", '\u03C6');
	private static GreekLetter CHI     = new GreekLetter("chi",     "Chi", '\u03C7');
	private static GreekLetter PSI     = new GreekLetter("psi",     "Psi", '\u03C8');
	private static GreekLetter OMEGA   = new GreekLetter("omega",   "Ome", '\u03C9');
	
	/**
	 * The order matches the Greek alphabet, so the index from indexOfAbbreviation is the letter's
	 * zero-based position; for example, "Gam" gives 2 and "Ome" gives 23.
	 */
	public static final GreekLetter[] ALL =
	{
		ALPHA, BETA, GAMMA, DELTA, EPSILON,
		ZETA, ETA, THETA, IOTA, KAPPA,
		LAMBDA, MU, NU, XI, OMICRON,
		PI, RHO, SIGMA, TAU, UPSILON,
		PHI, CHI, PSI, OMEGA
	};
	
	private String name;
	private String abbreviation;
	private char symbol;
	
	/** Private constructor to limit creation to these objects. */
	private GreekLetter(String name, String abbreviation, char symbol)
	{
		this.name = name;
		this.abbreviation = abbreviation;
		this.symbol = symbol;
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	@Override
	public final boolean equals(Object other)
	{
		// Comparing exact classes instead of using instanceof makes no difference here, because
		// the class is final and only GreekLetter objects can match.
		if ((other == null) || (this.getClass() != other.getClass()))
		{
			return false;
		}
		else
		{
			final GreekLetter that = (GreekLetter)other;
			// Name and abbreviation are ignored, so two letters are equal exactly when their
			// symbols are.
			if (this.symbol == that.symbol)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	} // equals
	
	/** Returns the name of this Greek letter. */
	@Override
	public final String toString()
	{
		return name;
	}
	
	/** Returns the name of this Greek letter. */
	public final String getName()
	{
		return name;
	}
	
	/** Returns the abbreviation of this Greek letter. */
	public final String getAbbreviation()
	{
		return abbreviation;
	}
	
	/** Returns the symbol of this Greek letter. */
	public final char getSymbol()
	{
		return symbol;
	}
	
	/** Returns the index of the Greek letter with the given abbreviation, or -1 if not found. */
	public static int indexOfAbbreviation(final String abbrev)
	{
		// All twenty-four abbreviations differ, so scanning from the end finds the same index a
		// forward scan would. A null argument makes String.equals return false at every step, so
		// the result is -1.
		for (int i = ALL.length - 1; i >= 0; --i)
		{
			if (ALL[i].abbreviation.equals(abbrev))
			{
				return i;
			}
		}
		return -1;
	}
	
	/** Returns the Greek letter with the given abbreviation, or null if not found. */
	public static GreekLetter fromAbbreviation(final String abbrev)
	{
		int index;
		// Only abbreviations are matched, so a full name such as "alpha" gives -1 here and the
		// method returns null.
		if ((index = indexOfAbbreviation(abbrev)) >= 0)
		{
			return ALL[index];
		}
		else
		{
			return null;
		}
	}
}

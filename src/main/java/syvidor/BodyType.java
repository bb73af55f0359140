/*
 * Defines a fixed tree of body categories, each carrying a byte id, a parent, a label key, an RGB
 * colour and typical luminosity, mass and radius values. UNIVERSE is the root with a null parent,
 * and every other constant names its parent when built, so a parent's static field must be
 * declared before its children. VALUES lists the constants, and the static block indexes them by
 * id into BY_ID for fromId. classify walks down from a category to a subtype using thresholds on
 * mass and radius. toString turns label keys into text through AppUtils.getLabel, and equality and
 * hashing use the id alone.
 */
package syvidor;

public final class BodyType {

	public static final BodyType UNIVERSE = new BodyType( (byte)0, null, "Object", 255, 255, 255, 1e27, 1e30, 1e9 );

	/**
	 * create scales its seventh argument by 3.846e26, its eighth by 1.98891691172468e30 and the
	 * radius by 6.96e8, so radius 1.1 becomes 7.656e8.
	 */
	public static final BodyType STAR = create( (byte)1, BodyType.UNIVERSE, "Star", 255, 241, 229, 0.982, 0.9, 1.1 );

	private static BodyType SUPERGIANT = create( (byte)10, BodyType.STAR, "Supergiant", 255, 231, 193, 170e3, 7.5, 649.0 );

	private static BodyType BRIGHT_GIANT = create( (byte)11, BodyType.STAR, "BrightGiant", 255, 237, 209, 1.29e3, 2.5, 56.5 );

	private static BodyType GIANT = create( (byte)12, BodyType.STAR, "Giant", 255, 243, 233, 89.1, 2.0, 14.9 );

	private static BodyType SUBGIANT = create( (byte)13, BodyType.STAR, "Subgiant", 255, 245, 238, 6.2, 1.5, 2.76 );

	private static BodyType MAIN_SEQUENCE = create( (byte)14, BodyType.STAR, "MainSequence", 255, 241, 229, 0.982, 0.9, 1.1 );

	private static BodyType SUBDWARF = create( (byte)15, BodyType.STAR, "Subdwarf", 255, 241, 229, 0.297, 0.8, 0.605 );

	private static BodyType WHITE_DWARF = create( (byte)16, BodyType.STAR, "WhiteDwarf", 255, 241, 229, 0.6e-3, 0.6, 0.014 );

	private static BodyType RED_DWARF = create( (byte)17, BodyType.STAR, "RedDwarf", 255, 201, 127, 10.6e-3, 0.3, 0.44 );

	private static BodyType BROWN_DWARF = create( (byte)18, BodyType.STAR, "BrownDwarf", 255, 81, 40, 10e-6, 0.1, 0.04 );

	private static BodyType NEUTRON = create( (byte)19, BodyType.STAR, "Neutron", 144, 166, 255, 1e-6, 1.4, 1.4e-5 );

	/**
	 * Built with the constructor directly, so the numbers are stored unscaled: PLANET gets
	 * luminosity 0.0, mass 4.6e25 and radius 14e6.
	 */
	public static final BodyType PLANET = new BodyType( (byte)2, BodyType.UNIVERSE, "Planet", 120, 135, 153, 0.0, 4.6e25, 14e6 );

	private static BodyType SUPER_JUPITER = new BodyType( (byte)20, BodyType.PLANET, "SuperJupiter", 227, 124, 82, 0.0, 17e27, 69e6 );

	private static BodyType GAS_GIANT = new BodyType( (byte)21, BodyType.PLANET, "GasGiant", 200, 168, 124, 0.0, 6.3e26, 59e6 );

	private static BodyType ICE_GIANT = new BodyType( (byte)22, BodyType.PLANET, "IceGiant", 145, 163, 149, 0.0, 1.1e26, 32e6 );

	private static BodyType MINI_NEPTUNE = new BodyType( (byte)23, BodyType.PLANET, "MiniNeptune", 120, 135, 153, 0.0, 4.6e25, 14e6 );

	private static BodyType SUPER_EARTH = new BodyType( (byte)24, BodyType.PLANET, "SuperEarth", 112, 112, 142, 0.0, 1.9e25, 8.7e6 );

	private static BodyType TERRESTRIAL = new BodyType( (byte)25, BodyType.PLANET, "Terrestrial", 104, 104, 104, 0.0, 14e23, 4.2e6 );

	public static final BodyType DWARF_PLANET = new BodyType( (byte)26, BodyType.PLANET, "Dwarf", 80, 80, 80, 0.0, 1e22, 1e6 );

	public static final BodyType MOON = new BodyType( (byte)3, BodyType.UNIVERSE, "Moon", 100, 100, 100, 0.0, 1e19, 100e3 );

	private static BodyType MOON_MAJOR = new BodyType( (byte)30, BodyType.MOON, "Major", 120, 120, 120, 0.0, 1e22, 1e6 );

	private static BodyType MOON_MINOR = new BodyType( (byte)31, BodyType.MOON, "Minor", 80, 80, 80, 0.0, 1e16, 10e3 );

	public static final BodyType ASTEROID = new BodyType( (byte)4, BodyType.UNIVERSE, "Asteroid", 60, 60, 60, 0.0, 1e16, 10e3 );

	private static BodyType ASTEROID_LARGE = new BodyType( (byte)40, BodyType.ASTEROID, "Large", 90, 90, 90, 0.0, 7.1e19, 190e3 );

	private static BodyType ASTEROID_MEDIUM = new BodyType( (byte)41, BodyType.ASTEROID, "Medium", 60, 60, 60, 0.0, 1e16, 10e3 );

	private static BodyType ASTEROID_SMALL = new BodyType( (byte)42, BodyType.ASTEROID, "Small", 30, 30, 30, 0.0, 1e8, 22 );

	private static BodyType METEOROID = new BodyType( (byte)8, BodyType.UNIVERSE, "Meteoroid", 30, 30, 30, 0.0, 1, 0.046 );

	private static BodyType METEOROID_LARGE = new BodyType( (byte)80, BodyType.METEOROID, "Large", 30, 30, 30, 0.0, 100, 0.22 );

	private static BodyType METEOROID_MEDIUM = new BodyType( (byte)81, BodyType.METEOROID, "Medium", 30, 30, 30, 0.0, 1, 0.046 );

	private static BodyType METEOROID_SMALL = new BodyType( (byte)82, BodyType.METEOROID, "Small", 30, 30, 30, 0.0, 1e-2, 1e-2 );

	private static BodyType METEOROID_MICRO = new BodyType( (byte)83, BodyType.METEOROID, "Micro", 30, 30, 30, 0.0, 1e-4, 0.0022 );

	public static final BodyType COMET = new BodyType( (byte)5, BodyType.UNIVERSE, "Comet", 255, 255, 255, 0.0, 320e9, 0.5e3 );

	private static BodyType COMET_LARGE = new BodyType( (byte)50, BodyType.COMET, "Large", 255, 255, 255, 0.0, 320e12, 5e3);

	private static BodyType COMET_MEDIUM = new BodyType( (byte)51, BodyType.COMET, "Medium", 255, 255, 255, 0.0, 320e9, 0.5e3 );

	private static BodyType COMET_SMALL = new BodyType( (byte)52, BodyType.COMET, "Small", 255, 255, 255, 0.0, 320e6, 50 );

	public static final BodyType SPACECRAFT = new BodyType( (byte)6, BodyType.UNIVERSE, "Spacecraft", 180, 180, 180, 0.0, 220, 0.6 );

	private static BodyType SPACECRAFT_LARGE = new BodyType( (byte)60, BodyType.SPACECRAFT, "Large", 180, 180, 180, 0.0, 5e3, 1.7 );

	private static BodyType SPACECRAFT_MEDIUM = new BodyType( (byte)61, BodyType.SPACECRAFT, "Medium", 180, 180, 180, 0.0, 1e3, 1.0 );

	private static BodyType SPACECRAFT_SMALL = new BodyType( (byte)62, BodyType.SPACECRAFT, "Small", 180, 180, 180, 0.0, 220.0, 0.6 );

	private static BodyType SPACECRAFT_MICRO = new BodyType( (byte)63, BodyType.SPACECRAFT, "Micro", 180, 180, 180, 0.0, 32.0, 0.32 );

	private static BodyType SPACECRAFT_NANO = new BodyType( (byte)64, BodyType.SPACECRAFT, "Nano", 180, 180, 180, 0.0, 3.2, 0.15 );

	private static BodyType SPACECRAFT_PICO = new BodyType( (byte)65, BodyType.SPACECRAFT, "Pico", 180, 180, 180, 0.0, 0.32, 68e-3 );

	private static BodyType SPACECRAFT_FEMTO = new BodyType( (byte)66, BodyType.SPACECRAFT, "Femto", 180, 180, 180, 0.0, 32e-3, 32e-3 );

	private static BodyType SPACECRAFT_ATTO = new BodyType( (byte)67, BodyType.SPACECRAFT, "Atto", 180, 180, 180, 0.0, 3.2e-3, 15e-3 );

	private static BodyType PROJECTILE = new BodyType( (byte)7, BodyType.UNIVERSE, "Projectile", 128, 128, 128, 0.0, 32, 0.15 );

	private static BodyType PROJECTILE_LARGE = new BodyType( (byte)70, BodyType.PROJECTILE, "Large", 128, 128, 128, 0.0, 10e3, 1.0 );

	private static BodyType PROJECTILE_MEDIUM = new BodyType( (byte)71, BodyType.PROJECTILE, "Medium", 128, 128, 128, 0.0, 32.0, 0.15 );

	private static BodyType PROJECTILE_SMALL = new BodyType( (byte)72, BodyType.PROJECTILE, "Small", 128, 128, 128, 0.0, 0.1, 0.022 );

	/**
	 * Every constant above appears here once; a type left out would have no BY_ID entry, and
	 * fromId would return null for its id.
	 */
	public static final BodyType[] VALUES = new BodyType[] { UNIVERSE, STAR, SUPERGIANT, BRIGHT_GIANT, GIANT,
		SUBGIANT, MAIN_SEQUENCE, SUBDWARF, WHITE_DWARF, RED_DWARF, BROWN_DWARF, NEUTRON, PLANET,
		SUPER_JUPITER, GAS_GIANT, ICE_GIANT, MINI_NEPTUNE, SUPER_EARTH, TERRESTRIAL, DWARF_PLANET,
		MOON, MOON_MAJOR, MOON_MINOR, ASTEROID, ASTEROID_LARGE, ASTEROID_MEDIUM, ASTEROID_SMALL,
		METEOROID, METEOROID_LARGE, METEOROID_MEDIUM, METEOROID_SMALL, METEOROID_MICRO,
		COMET, COMET_LARGE, COMET_MEDIUM, COMET_SMALL, SPACECRAFT, SPACECRAFT_LARGE, SPACECRAFT_MEDIUM,
		SPACECRAFT_SMALL, SPACECRAFT_MICRO, SPACECRAFT_NANO, SPACECRAFT_PICO, SPACECRAFT_FEMTO,
		SPACECRAFT_ATTO, PROJECTILE, PROJECTILE_LARGE, PROJECTILE_MEDIUM, PROJECTILE_SMALL };

	/**
	 * Indexed by id: 128 slots cover the non-negative byte range, the ids used run from 0 to 83,
	 * and the gaps hold null.
	 */
	private static final BodyType[] BY_ID = new BodyType[128];

	static {
		// Runs backwards, so if two constants shared an id, the one earlier in VALUES would win;
		// the ids shown are all distinct.
		for ( int i = VALUES.length; --i >= 0; ) {
			BodyType t = VALUES[i];
			BY_ID[t.id] =t;
		}
	}

	public byte id;

	public BodyType parent;

	private String label;

	public int red;

	public int green;

	public int blue;

	public double mass;

	public double luminosity;

	public double radius; // m

	/**
	 * Stores the seventh argument in luminosity and the eighth in mass, so for STAR the luminosity
	 * field holds 0.982 × 3.846e26 ≈ 3.78e26 and mass holds 0.9 × 1.98891691172468e30 ≈ 1.79e30.
	 */
	private BodyType( final byte id, final BodyType parent, final String labelKey, final int red, final int green, final int blue,
		final double mass, final double luminosity, final double radius )
	{
		this.id = id;
		label = labelKey;
		this.parent = parent;
		this.red = red;
		this.green = green;
		this.blue = blue;
		// Callers pass luminosity first, then mass.
		this.mass = luminosity;
		this.luminosity = mass;
		this.radius = radius;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final boolean equals( final Object o ) {
		if ( o == this ) {
			return true;
		} else if ( !(o instanceof BodyType) ) {
			return false;
		}
		BodyType t = (BodyType) o;
		if ( id == t.id ) {
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int ret = 17;
		ret = ret * 31 + id;
		return ret;
	}

	@Override
	public final String toString() {
		BodyType t = this;
		if ( t.parent == null || t.parent.parent == null ) {
			return AppUtils.getLabel( "Resources/Bundles/Label/Label", t.label, new Object[0] );
		} else {
			return AppUtils.getLabel( "Resources/Bundles/Label/Label", t.parent.label, new Object[0] ).concat( ": " )
				.concat( AppUtils.getLabel( "Resources/Bundles/Label/Label", t.label, new Object[0] ) );
		}
	}

	/**
	 * Walks up the parent chain starting at this type, so a type counts as its own descendant. The
	 * walk stops on meeting ancestor or on reaching null above UNIVERSE, and a null ancestor
	 * therefore returns true.
	 */
	public final boolean isDescendantOf( final BodyType ancestor ) {
		BodyType anc = ancestor;
		BodyType t = this;
		while ( t != anc ) {
			if ( t == null ) {
				return false;
			}
			t = t.parent;
		}
		return true;
	}

	/**
	 * Only UNIVERSE first picks a top category; any other receiver is refined only if it is one of
	 * the categories tested below, otherwise it comes back unchanged. All thresholds are strict,
	 * so a mass of exactly 1e3 from UNIVERSE gives METEOROID and then METEOROID_LARGE.
	 */
	public final BodyType classify( final double luminosity, final double mass, final double radius ) {
		BodyType ret = this;
		if ( this == UNIVERSE ) {
			if ( luminosity > 0 ) {
				ret = STAR;
			} else if ( mass > 5e20 ) {
				ret = PLANET;
			} else if ( mass > 1e3 ) {
				ret = ASTEROID;
			} else {
				ret = METEOROID;
			}
		}

		// STAR is left as STAR; classify picks no star subtype from the numbers.
		if ( ret == STAR ) {
			ret = STAR;
		} else if ( ret == PLANET ) {
			// Each band bounds both mass and radius and is tried from largest down, and a planet
			// that fits no band stays PLANET. Mass 6e24 with radius 6.4e6 lands in TERRESTRIAL,
			// while mass 5e26 with radius 1e8 fails every radius test and stays PLANET.
			double rad = radius;
			double m = mass;
			ret = (2e27 < m && m < 15e28 && 6e7 < rad && rad < 8e7)
				? SUPER_JUPITER
				: (2e26 < m && m < 2e27 && 5e7 < rad && rad < 7e7)
					? GAS_GIANT
					: (6e25 < m && m < 2e26 && 2e7 < rad && rad < 5e7)
						? ICE_GIANT
						: (3.6e25 < m && m < 6e25 && 1e7 < rad && rad < 2e7)
							? MINI_NEPTUNE
							: (1e25 < m && m < 3.6e25 && 7.5e6 < rad && rad < 1e7)
								? SUPER_EARTH
								: (2e23 < m && m < 1e25 && 2.4e6 < rad && rad < 7.5e6)
									? TERRESTRIAL
									: (5e20 < m && m < 2e23 && 370e3 < rad && rad < 2.7e6) ? DWARF_PLANET
										: PLANET;
		} else if ( ret == MOON ) {
			// Reached only when the receiver is MOON, since UNIVERSE never selects it; the same
			// holds for COMET, SPACECRAFT and PROJECTILE.
			ret = mass > 3e19 ? MOON_MAJOR : MOON_MINOR;
		} else if ( ret == ASTEROID ) {
			// Mass 1e15 exceeds 1e13 but not 1e19, giving ASTEROID_MEDIUM.
			ret = (mass > 1e19) ? ASTEROID_LARGE : (mass > 1e13) ? ASTEROID_MEDIUM : ASTEROID_SMALL;
		} else if ( ret == METEOROID ) {
			ret = (mass > 1e1) ? METEOROID_LARGE : (mass > 1e-1) ? METEOROID_MEDIUM : (mass > 1e-3) ? METEOROID_SMALL
				: METEOROID_MICRO;
		} else if ( ret == COMET ) {
			ret = (mass > 1e13) ? COMET_LARGE : (mass > 1e10) ? COMET_MEDIUM : COMET_SMALL;
		} else if ( ret == SPACECRAFT ) {
			// Checked from heaviest down: a mass of 300 fails 2e3 and 5e2 but passes 1e2, giving
			// SPACECRAFT_SMALL.
			ret =
				(mass > 2e3) ? SPACECRAFT_LARGE : (mass > 5e2) ? SPACECRAFT_MEDIUM : (mass > 1e2) ? SPACECRAFT_SMALL
					: (mass > 1e1) ? SPACECRAFT_MICRO : (mass > 1e0) ? SPACECRAFT_NANO
						: (mass > 1e-1) ? SPACECRAFT_PICO : (mass > 1e-2) ? SPACECRAFT_FEMTO : SPACECRAFT_ATTO;
		} else if ( ret == PROJECTILE ) {
			ret =
				(mass > 1e3) ? PROJECTILE_LARGE : (mass > 1e0) ? PROJECTILE_MEDIUM : PROJECTILE_SMALL;
		}
		return ret;
	}

	/**
	 * Ids in 0..127 with no type, such as 9, return null; a negative byte falls outside the array
	 * and becomes an IllegalArgumentException.
	 */
	public static BodyType fromId( final byte id ) {
		try {
			return BY_ID[id];
		} catch ( IndexOutOfBoundsException cause ) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Multiplies the three physical arguments by fixed factors before calling the constructor,
	 * which stores the scaled seventh value as luminosity and the scaled eighth as mass.
	 */
	private static BodyType create( final byte id, final BodyType parent, final String labelKey, final int red, final int green,
		final int blue, final double mass, final double luminosity, final double radius )
	{
		return new BodyType( id, parent, labelKey, red, green, blue,
			mass * 3.846e26, luminosity * 1.98891691172468e30, radius * 6.96e8 );
	}

}

package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The state of a 3-D / sky view (ViewPanel): the view transform, the viewpoint and fixed objects,
 * the selection, the projection scale and size, and the display toggles of the View menu. It is
 * read and written with its window (ViewPanel.readFrom/writeTo).
 */
public final class ViewSettings
{
	/** Version byte written first by writeTo. */
	private static final int VERSION = 1;

	// Geometry

	/** World to view transform: a point v maps to rotation × v + translation (view z points ahead). */
	public RigidTransform orientation = new RigidTransform();

	/** Perspective factor: a view point (x, y, z) is drawn at scale × x / z, scale × y / z pixels from the centre. */
	public double scale = 500.0;

	/** Size of the view in pixels. */
	public int width = 755;
	public int height = 500;

	/** Velocity of the viewpoint (set to the viewpoint object's velocity by ViewPanel.recenter). */
	public DoubleVector3 viewpointVelocity = new DoubleVector3();

	/** The viewpoint object ("View From"): type 0 free, 4 body, 5 location on a body, 7 star. */
	public ObjectLabel viewpoint = new ObjectLabel();

	/** The fixed object ("Fix"): type 2 centre of mass, 3 family, 4 body, 6 sky target, 7 star. */
	public ObjectLabel focus = new ObjectLabel();

	/** The selected bodies. */
	public IdSelection selection = new IdSelection();

	// Rendering

	/** Brightness profile of the objects (Object Style menu). */
	public Intensity renderMode = new PowerLawCurve(0.5f);

	/** Brightness factor of the bodies and stars (Brightness menu); SimulationConfig's default. */
	public double brightness = 1e11;

	/** Brightness above which star names are shown (Fewer / More Star Names); SimulationConfig's default. */
	public double starNameThreshold = 1e2;

	public int trailLength;

	/** Draws the scene once for each eye (anaglyph 3-D). */
	public boolean anaglyph;

	public boolean darkBackground = true;

	/** Constellation skeleton lines stop 4 pixels short of each star. */
	public boolean drawFlatDots;

	/** Observer positions are corrected for light time. */
	public boolean lightTimeCorrected;

	// Scene parts to refresh

	public boolean needsLabels = true;
	public boolean needsOrbits = true;
	public boolean needsGrid = true;

	// Mouse

	public boolean planetPicking = true;
	public boolean showBodyTips = true;
	public boolean showEntryTips = true;
	public boolean showPlanetLabels;

	// View options

	public boolean showInformation;
	public boolean showGrid;
	public boolean showLabels;
	public boolean showOrbits;
	public boolean showTrail;
	public boolean showEarthAxes;
	public boolean showEarthGrid;
	public boolean showLocations;
	public boolean showZAxis;
	public boolean showCoordinateAxes;
	public boolean barycenters;
	public boolean inverted;
	public boolean grayscale;
	public boolean gridGuide;
	/** Magnitude key. */
	public boolean showMagnitudeKey;

	// Show All

	public boolean objects = true;
	public boolean names;
	public boolean data;
	public boolean invisibles;
	public boolean orbits;
	public boolean nodes;
	public boolean apsides;
	public boolean velocities;
	public boolean accelerations;
	public boolean trajectories;
	public boolean histories;
	public boolean angles;
	public boolean distances;
	public boolean moids;

	// Solar system

	/** Bodies of each type are drawn (showsType); the line, mark and vector flags below add their layers. */
	public boolean showSun = true;
	public boolean showPlanets = true;
	public boolean showMoons = true;
	public boolean showAsteroids = true;
	public boolean showComets = true;
	public boolean showDwarfPlanets = true;
	public boolean showSatellites = true;
	public boolean showOrbitLines;
	public boolean showLagrangePoints;
	public boolean showApsideMarks;
	public boolean showVelocityVectors;
	public boolean showAccelerationVectors;
	public boolean showTrajectoryLines;
	public boolean showHistoryLines;

	// Background

	public boolean showStars = true;
	public boolean showStarNames;
	public boolean showInvisibleStars;
	public boolean showConstellationNames;
	public boolean showConstellationBoundaries;
	public boolean showConstellationSkeletons;
	public boolean showEclipticGrid;
	public boolean showEcliptic;
	public boolean showEquatorialGrid;
	public boolean showEquator;
	public boolean showGalacticGrid;
	public boolean showGalacticPlane;
	public boolean showHorizontalGrid;
	public boolean showHorizon;

	/** Brightness above which body labels are shown (the particle threshold of the information lines). */
	public double labelThreshold;

	// Per-body levels of the renderers: 0 hides the layer for that body, 1 draws it plainly and 2
	// in bold, for the selected bodies.

	private int level(boolean shown, int id)
	{
		return !shown ? 0 : selection.containsId(id) ? 2 : 1;
	}

	/**
	 * Whether bodies of the given BodyType id are drawn (Solar System menu): stars under Sun,
	 * spacecraft under Satellites; meteoroids, projectiles and unknown ids are always drawn.
	 */
	public boolean showsType(byte type)
	{
		BodyType t = BodyType.fromId(type);
		if (t == null)
			return true;
		if (t.isDescendantOf(BodyType.STAR))
			return showSun;
		if (t.isDescendantOf(BodyType.DWARF_PLANET))
			return showDwarfPlanets;
		if (t.isDescendantOf(BodyType.PLANET))
			return showPlanets;
		if (t.isDescendantOf(BodyType.MOON))
			return showMoons;
		if (t.isDescendantOf(BodyType.ASTEROID))
			return showAsteroids;
		if (t.isDescendantOf(BodyType.COMET))
			return showComets;
		if (t.isDescendantOf(BodyType.SPACECRAFT))
			return showSatellites;
		return true;
	}

	/** The body sphere or disc (Show All Objects). */
	public int getObjectLevel(int id)
	{
		return level(objects, id);
	}

	/** The marker of a body too faint to see (Show All Invisibles). */
	public int getInvisibleLevel(int id)
	{
		return level(invisibles, id);
	}

	/** The name label (Show All Names). */
	public int getNameLevel(int id)
	{
		return level(names, id);
	}

	/** The distance, speed and magnitude label (Show All Data). */
	public int getDataLevel(int id)
	{
		return level(data, id);
	}

	/** The orbit (Show All Orbits, Orbit Lines). */
	public int getOrbitLevel(int id)
	{
		return level(orbits || showOrbitLines, id);
	}

	/** The nodes of the orbit (Show All Nodes). */
	public int getNodeLevel(int id)
	{
		return level(nodes, id);
	}

	/** The apsides of the orbit (Show All Apsides, Apside Marks). */
	public int getApsideLevel(int id)
	{
		return level(apsides || showApsideMarks, id);
	}

	/** The angle between two bodies (Show All Angles). */
	public int getAngleLevel(int id)
	{
		return level(angles, id);
	}

	/** The distance between two bodies (Show All Distances). */
	public int getDistanceLevel(int id)
	{
		return level(distances, id);
	}

	/** The minimum orbit intersection distance of two bodies (Show All MOIDs). */
	public int getMoidLevel(int id)
	{
		return level(moids, id);
	}

	/** The trajectory (Show All Trajectories, Trajectory Lines). */
	public int getTrajectoryLevel(int id)
	{
		return level(trajectories || showTrajectoryLines, id);
	}

	/** The history (Show All Histories, History Lines). */
	public int getHistoryLevel(int id)
	{
		return level(histories || showHistoryLines, id);
	}

	/** The velocity arrow (Show All Velocities, Velocity Vectors). */
	public int getVelocityLevel(int id)
	{
		return level(velocities || showVelocityVectors, id);
	}

	/** The acceleration arrow (Show All Accelerations, Acceleration Vectors). */
	public int getAccelerationLevel(int id)
	{
		return level(accelerations || showAccelerationVectors, id);
	}

	/**
	 * Returns the viewpoint in world coordinates: the point that the orientation maps to the view
	 * origin, -rotationᵀ × translation.
	 */
	public MutableVector getViewPoint()
	{
		Matrix3x3 r = orientation.rotation;
		Translation t = orientation.translation;
		return new Vector3d(
			-(r.m00 * t.x + r.m10 * t.y + r.m20 * t.z),
			-(r.m01 * t.x + r.m11 * t.y + r.m21 * t.z),
			-(r.m02 * t.x + r.m12 * t.y + r.m22 * t.z));
	}

	/** Maps a world point into view coordinates, in place: v becomes rotation × v + translation. */
	public void toView(MutableVector v)
	{
		Matrix3x3 r = orientation.rotation;
		Translation t = orientation.translation;
		double x = v.getX(), y = v.getY(), z = v.getZ();
		v.set(
			r.m00 * x + r.m01 * y + r.m02 * z + t.x,
			r.m10 * x + r.m11 * y + r.m12 * z + t.y,
			r.m20 * x + r.m21 * y + r.m22 * z + t.z);
	}

	/** Reads the settings written by writeTo. */
	public void readFrom(DataInput in) throws IOException
	{
		byte version = in.readByte();
		if (version != VERSION)
			throw new UnknownRecordException(version);
		orientation.rotation.readFrom(in);
		orientation.translation.readFrom(in);
		scale = in.readDouble();
		width = in.readInt();
		height = in.readInt();
		viewpointVelocity.set(in.readDouble(), in.readDouble(), in.readDouble());
		viewpoint.readFrom(in);
		focus.readFrom(in);
		selection.readFrom(in);
		float slope = in.readFloat();
		renderMode = slope >= 0.0f ? (Intensity) new PowerLawCurve(slope) : new GaussianProfile();
		brightness = in.readDouble();
		starNameThreshold = in.readDouble();
		trailLength = in.readInt();
		boolean[] flags = flags();
		long bits = in.readLong();
		long bits2 = in.readLong();
		for (int i = 0; i < flags.length; i++)
			flags[i] = ((i < 64 ? bits >>> i : bits2 >>> (i - 64)) & 1) != 0;
		setFlags(flags);
	}

	/** Writes the settings in the form readFrom reads. */
	public void writeTo(DataOutput out) throws IOException
	{
		out.writeByte(VERSION);
		orientation.rotation.writeTo(out);
		orientation.translation.writeTo(out);
		out.writeDouble(scale);
		out.writeInt(width);
		out.writeInt(height);
		out.writeDouble(viewpointVelocity.getX());
		out.writeDouble(viewpointVelocity.getY());
		out.writeDouble(viewpointVelocity.getZ());
		viewpoint.writeTo(out);
		focus.writeTo(out);
		selection.writeTo(out);
		out.writeFloat(renderMode.getSlope());
		out.writeDouble(brightness);
		out.writeDouble(starNameThreshold);
		out.writeInt(trailLength);
		boolean[] flags = flags();
		long bits = 0, bits2 = 0;
		for (int i = 0; i < flags.length; i++)
			if (flags[i])
			{
				if (i < 64)
					bits |= 1L << i;
				else
					bits2 |= 1L << (i - 64);
			}
		out.writeLong(bits);
		out.writeLong(bits2);
	}

	/** The stored flags, in file order. */
	private boolean[] flags()
	{
		return new boolean[] {
			anaglyph, darkBackground, drawFlatDots, lightTimeCorrected, planetPicking, showBodyTips, showEntryTips, showPlanetLabels,
			showInformation, showGrid, showLabels, showOrbits, showTrail, showEarthAxes, showEarthGrid,
			showLocations, showZAxis, showCoordinateAxes, barycenters, inverted, grayscale, gridGuide,
			showMagnitudeKey,
			objects, names, data, invisibles, orbits, nodes, apsides, velocities, accelerations, trajectories,
			histories, angles, distances, moids,
			showSun, showPlanets, showMoons, showAsteroids, showComets, showDwarfPlanets, showSatellites,
			showOrbitLines, showLagrangePoints, showApsideMarks, showVelocityVectors, showAccelerationVectors,
			showTrajectoryLines, showHistoryLines,
			showStars, showStarNames, showInvisibleStars, showConstellationNames, showConstellationBoundaries,
			showConstellationSkeletons, showEclipticGrid, showEcliptic, showEquatorialGrid, showEquator,
			showGalacticGrid, showGalacticPlane, showHorizontalGrid, showHorizon };
	}

	private void setFlags(boolean[] f)
	{
		int i = 0;
		anaglyph = f[i++]; darkBackground = f[i++]; drawFlatDots = f[i++]; lightTimeCorrected = f[i++]; planetPicking = f[i++];
		showBodyTips = f[i++]; showEntryTips = f[i++]; showPlanetLabels = f[i++];
		showInformation = f[i++]; showGrid = f[i++]; showLabels = f[i++]; showOrbits = f[i++]; showTrail = f[i++];
		showEarthAxes = f[i++]; showEarthGrid = f[i++]; showLocations = f[i++];
		showZAxis = f[i++]; showCoordinateAxes = f[i++]; barycenters = f[i++]; inverted = f[i++];
		grayscale = f[i++]; gridGuide = f[i++]; showMagnitudeKey = f[i++];
		objects = f[i++]; names = f[i++]; data = f[i++]; invisibles = f[i++]; orbits = f[i++]; nodes = f[i++];
		apsides = f[i++]; velocities = f[i++]; accelerations = f[i++]; trajectories = f[i++];
		histories = f[i++]; angles = f[i++]; distances = f[i++]; moids = f[i++];
		showSun = f[i++]; showPlanets = f[i++]; showMoons = f[i++]; showAsteroids = f[i++]; showComets = f[i++];
		showDwarfPlanets = f[i++]; showSatellites = f[i++]; showOrbitLines = f[i++];
		showLagrangePoints = f[i++]; showApsideMarks = f[i++]; showVelocityVectors = f[i++];
		showAccelerationVectors = f[i++]; showTrajectoryLines = f[i++]; showHistoryLines = f[i++];
		showStars = f[i++]; showStarNames = f[i++]; showInvisibleStars = f[i++];
		showConstellationNames = f[i++]; showConstellationBoundaries = f[i++];
		showConstellationSkeletons = f[i++]; showEclipticGrid = f[i++]; showEcliptic = f[i++];
		showEquatorialGrid = f[i++]; showEquator = f[i++]; showGalacticGrid = f[i++];
		showGalacticPlane = f[i++]; showHorizontalGrid = f[i++]; showHorizon = f[i++];
	}
}

package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

/**
 * A set of static methods to read and store the user preferences of SyviDor.
 *
 * @see     AppUtils#getAppRootFile()
 * @see     AppUtils#getAppRootUrl()
 */
public final class UserPreferences {
	/** The default font for labels. */
	private static final Font labelFont = UIManager.getFont("Label.font");

	/** The application's <CODE>Preferences</CODE> node. */
	private static final Preferences preferences = Preferences.userRoot().node("SyviDor");

	/** The default directory for opening/saving simulations. */
	private static File directory;

	/** The stored list of locations. */
	private static LocationList locationList;

	/** The stored location. */
	private static Location location;

	/** The default number of significant digits to display when showing a real number. */
	private static int significantDigits;

	/** The stored "Smallest Normal" value. */
	private static double smallestNormal;

	/** The stored "Largest Normal" value. */
	private static double largestNormal;

	/** The faintest star magnitude to display. */
	private static int maxStarMagnitude;

	/** The style of displayed stars. */
	private static TextStyle starStyle;

	/** The style of displayed/luminous celestial bodies. */
	private static TextStyle luminousStyle;

	/** The style of displayed/reflective celestial bodies. */
	private static TextStyle reflectiveStyle;

	/** The style of displayed velocity vectors. */
	private static TextStyle velocityStyle;

	/** The style of displayed acceleration vectors. */
	private static TextStyle accelerationStyle;

	/** The style of displayed trajectories. */
	private static TextStyle trajectoryStyle;

	/** The style of displayed closed orbits. */
	private static TextStyle closedOrbitStyle;

	/** The style of displayed open orbits. */
	private static TextStyle openOrbitStyle;

	/** The style of displayed coordinate axes. */
	private static TextStyle coordinateAxisStyle;

	/** The style of displayed ecliptic grid. */
	private static TextStyle eclipticGridStyle;

	/** The style of displayed equatorial grid. */
	private static TextStyle equatorialGridStyle;

	/** The style of displayed angles. */
	private static TextStyle angleStyle;

	/** The style of displayed constellation outlines. */
	private static TextStyle constellationStyle;

	/** The style of displayed skeletons. */
	private static TextStyle skeletonStyle;

	/** The sensitivity for rotating the view. */
	private static float rotationSensitivity;

	/** The sensitivity for translating the view. */
	private static float translationSensitivity;

	/** The sensitivity for the mouse wheel. */
	private static float mouseWheelSensitivity;

	/** The sensitivity for the keyboard. */
	private static float keyboardSensitivity;

	/** The sensitivity for magnification. */
	private static float magnificationSensitivity;

	/** The sensitivity for brightness. */
	private static float brightnessSensitivity;

	/** The sensitivity for velocity vectors. */
	private static float velocitySensitivity;

	/** The sensitivity for acceleration vectors. */
	private static float accelerationSensitivity;

	/** The sensitivity for anaglyph views. */
	private static float anaglyphSensitivity;

	/** The color mask for the left eye of anaglyph views. */
	private static int anaglyphLeftMask;

	/** The color mask for the right eye of anaglyph views. */
	private static int anaglyphRightMask;

	/** The fisheye threshold. */
	private static float fisheyeThreshold;

	/** Whether to show the horizontal scroll bar. */
	private static boolean showHorizontalScrollBar;

	/** Whether to show cell detail popups. */
	private static boolean showCellDetailPopups;

	/** The default number of nodes to open. */
	private static int openNodes;

	static {
		// The default path is the working directory, then "Sample Simulations", then the default
		// locale's display language; for example, "/home/u" with an English locale gives
		// "/home/u/Sample Simulations/English".
		directory = new File(preferences.get("Directory", new File(System.getProperty("user.dir") + File.separator + "Sample Simulations" + File.separator + Locale.getDefault().getDisplayLanguage()).getPath()));
		// The child node name matches the one setLocationList saves to, so a list saved there is
		// the one read back here when the class next loads.
		locationList = new LocationList(preferences.node("Location List"), new LocationList());
		// Reads from the same "Location" node that setLocation stores into;
		// WellKnownPlaces.earthCenter is passed as the default.
		location = new Location(preferences.node("Location"), WellKnownPlaces.earthCenter);
		// This class has no setter for this value or for the two normal bounds below, so they keep
		// what was read at class load.
		significantDigits = preferences.getInt("Significant Digits", -15);
		smallestNormal = preferences.getDouble("Smallest Normal", 1e-3);
		largestNormal = preferences.getDouble("Largest Normal", 1e7);
		// The fallback comes from getDefaultMaxStarMagnitude, which returns 8.
		maxStarMagnitude = preferences.getInt("Max Star Magnitude", getDefaultMaxStarMagnitude());
		// Each style pairs its child node with a default style; the star default is light gray, in
		// the label font's name, plain, at 11 points.
		starStyle = new TextStyle(preferences.node("Star Style"), new TextStyle(Color.LIGHT_GRAY, new Font(
			labelFont.getName(), Font.PLAIN, 11)));
		// The styles that have create*Style factories take their defaults from them, so the
		// factories and this block always agree.
		luminousStyle = new TextStyle(preferences.node("Luminous Style"), createLuminousStyle());
		reflectiveStyle = new TextStyle(preferences.node("Reflective Style"), new TextStyle(new Color(57, 255, 57), new Font(
			labelFont.getName(), Font.PLAIN, 10)));
		velocityStyle = new TextStyle(preferences.node("Velocity Style"), createVelocityStyle());
		accelerationStyle = new TextStyle(preferences.node("Acceleration Style"), createAccelerationStyle());
		trajectoryStyle = new TextStyle(preferences.node("Trajectory Style"), createTrajectoryStyle());
		closedOrbitStyle = new TextStyle(preferences.node("Closed Orbit Style"), createClosedOrbitStyle());
		openOrbitStyle = new TextStyle(preferences.node("Open Orbit Style"), createOpenOrbitStyle());
		coordinateAxisStyle = new TextStyle(preferences.node("Coordinate Axis Style"), createCoordinateAxisStyle());
		eclipticGridStyle = new TextStyle(preferences.node("Ecliptic Grid Style"), createEclipticGridStyle());
		equatorialGridStyle = new TextStyle(preferences.node("Equatorial Grid Style"), createEquatorialGridStyle());
		angleStyle = new TextStyle(preferences.node("Angle Style"), createAngleStyle());
		constellationStyle = new TextStyle(preferences.node("Constellation Style"), new TextStyle(new Color(142, 57, 57), new Font(
			labelFont.getName(), Font.BOLD, 13)));
		skeletonStyle = new TextStyle(preferences.node("Skeleton Style"), new TextStyle(new Color(200, 200, 57), new Font(
			labelFont.getName(), Font.PLAIN, 13)));
		// The sensitivities and the fisheye threshold are read only here; their getters return
		// these values for the rest of the session.
		rotationSensitivity = preferences.getFloat("Rotation Sensitivity", 1f);
		translationSensitivity = preferences.getFloat("Translation Sensitivity", 1f);
		mouseWheelSensitivity = preferences.getFloat("Mouse Wheel Sensitivity", 5f);
		keyboardSensitivity = preferences.getFloat("Keyboard Sensitivity", 10f);
		magnificationSensitivity = preferences.getFloat("Magnification Sensitivity", 1.1f);
		brightnessSensitivity = preferences.getFloat("Brightness Sensitivity", 1.25f);
		velocitySensitivity = preferences.getFloat("Velocity Sensitivity", 10f);
		accelerationSensitivity = preferences.getFloat("Acceleration Sensitivity", 10f);
		// The int literal 10 widens to the float 10f.
		anaglyphSensitivity = preferences.getFloat("Anaglyph Sensitivity", 10);
		// In a 24-bit RGB int, the default left mask 0xFF0000 keeps the red byte and the default
		// right mask 0xFFFF keeps the green and blue bytes.
		anaglyphLeftMask = preferences.getInt("Anaglyph Left Mask", getDefaultAnaglyphLeftMask());
		anaglyphRightMask = preferences.getInt("Anaglyph Right Mask", getDefaultAnaglyphRightMask());
		fisheyeThreshold = preferences.getFloat("Fisheye Threshold", 150f);
		// Both flags default to true through their isDefault methods.
		showHorizontalScrollBar = preferences.getBoolean("Show Horizontal Scroll Bar", isDefaultShowHorizontalScrollBar());
		showCellDetailPopups = preferences.getBoolean("Show Cell Detail Popups", isDefaultShowCellDetailPopups());
		openNodes = preferences.getInt("Open Nodes", getDefaultOpenNodes());
	}

	//BEGIN DOCUMENT REFERENCING

	/**
	 * Returns the stored help <CODE>URL</CODE>. The default is the file
	 * <TT>Documents/SyviDor Help.html</TT> in the working directory if it exists, otherwise the
	 * same document beside the <TT>SyviDor/</TT> folder of the application's root URL, or blank
	 * if neither can be determined.
	 *
	 * @return  the help <CODE>URL</CODE>
	 */
	public static URL getHelpUrl() throws MalformedURLException {
		URL url;
		String result;

		try {
			String userDir;

			// Adds a trailing separator so that appending names builds a path, turning "/home/u"
			// into "/home/u/".
			if (!(userDir = System.getProperty("user.dir")).endsWith(File.separator))
				userDir += File.separator;

			// With the example above, this gives "/home/u/Documents/SyviDor Help.html".
			result = userDir + "Documents" + File.separator + "SyviDor Help.html";

			// The URL is built only when the file exists; File.toURI escapes the space in the
			// name. Otherwise url is null and the code falls back to the application root.
			if ((url = (new File(result)).exists() ? (new File(result)).toURI().toURL() : null) == null) {
				URL codeBaseUrl;
				String codeBase;
				int afterSyviDorSlash;
				int afterFile;

				// Takes the path up to the slash that ends "SyviDor". For
				// "/opt/SyviDor/lib/app.jar", lastIndexOf gives 5, indexOf('/', 5) gives 12, and
				// the URL becomes "file:/opt/SyviDor/Documents/SyviDor%20Help.html". The space is
				// written already escaped because the string goes straight into new URL. If any
				// step fails, the thrown exception leads to the catch below.
				if ((codeBaseUrl = AppUtils.getAppRootUrl()) != null && 0 <= (afterSyviDorSlash = (codeBase = codeBaseUrl.getPath()).lastIndexOf("SyviDor/")) && 0 <= (afterFile = codeBase.indexOf('/',
					afterSyviDorSlash)))
					url = new URL("file:" + codeBase.substring(0, afterFile) + "/Documents/SyviDor%20Help.html");
				else
					throw new MalformedURLException(); //go to catch clause below
			}

			// The string form of whichever URL was found becomes the default for the stored
			// preference.
			result = url.toString();

		} catch (MalformedURLException e) {
			// Any MalformedURLException from the search leaves an empty default.
			result = "";
		}

		// A value stored under this key, which setHelpUrl writes, overrides the computed default.
		// A stored or default string that is not a valid URL makes this constructor throw the
		// declared MalformedURLException.
		return new URL(preferences.get("Help URL: Version 2.0.2", result));
	}

	public static void setHelpUrl(URL url) {
		// Writes the key that getHelpUrl reads.
		preferences.put("Help URL: Version 2.0.2", url.toString());
	}

	//END DOCUMENT REFERENCING

	public static File getDirectory() {
		return directory;
	}

	public static void setDirectory(File directory) {
		// One expression updates the cached field that getDirectory returns and stores its path.
		preferences.put("Directory", (UserPreferences.directory = directory).getPath());
	}

	public static RecentFileList getRecentFiles() {
		final Preferences node = preferences.node("Recent Files");
		final RecentFileList defaults = new RecentFileList();
		String rootDir;

		// Uses the same trailing-separator step as getHelpUrl.
		if (!(rootDir = System.getProperty("user.dir")).endsWith(File.separator))
			rootDir += File.separator;

		// For example, "/home/u/Sample Simulations/English/" followed by the translated tutorial
		// name and ".ast".
		String sampleFile = rootDir + "Sample Simulations" + File.separator + getTutorialPath();
		// The fallback works like the one in getHelpUrl but on a file path with File.separator.
		// For "/opt/SyviDor/lib", it keeps "/opt/SyviDor" and appends "Sample Simulations", the
		// language folder and the tutorial file. If the application root file is null or has no
		// "SyviDor" folder, an empty path is added.
		File appRootFile;
		String appRootPath;
		int syviDorIndex;
		int separatorIndex;

		//The tutorial in the working directory, else the one beside the application's SyviDor folder.
		defaults.addFile(new File((new File(sampleFile)).exists() ? sampleFile : (appRootFile = AppUtils.getAppRootFile()) != null && 0 <= (syviDorIndex = (appRootPath = appRootFile.getPath()).lastIndexOf("SyviDor" + File.separator)) && 0 <= (separatorIndex = appRootPath.indexOf(File.separatorChar, syviDorIndex)) ? appRootPath.substring(0, separatorIndex) + File.separator + "Sample Simulations" + File.separator + getTutorialPath() : ""));

		// The list reads the "Recent Files" node, with the single tutorial entry as its default.
		return new RecentFileList(node, defaults);
	}

	public static void setRecentFiles(RecentFileList recentFiles) {
		final Preferences node = preferences.node("Recent Files");

		// Stores the capacity alongside the entries in the same node.
		node.putInt("Max Size", recentFiles.maxSize);

		// Entries are stored under "File 0", "File 1" and so on, in list order.
		for (int i = 0; i < recentFiles.size(); i++)
			node.put("File " + i, recentFiles.getFile(i).getPath());

		// Removes keys left by a longer earlier list; for example, with 2 files and maxSize 5, it
		// removes "File 2" through "File 4".
		for (int i = recentFiles.size(); i < recentFiles.maxSize; i++)
			node.remove("File " + i);
	}

	private static String getTutorialPath() {
		// The file name is SimulationNamesBundle's translation of "Tutorial", given English and
		// the default locale, and it sits in a folder named by the locale's display language.
		return Locale.getDefault().getDisplayLanguage() + File.separator + (new SimulationNamesBundle(new Locale("en"), Locale.getDefault())).translate("Tutorial") + ".ast";
	}

	public static LocationList getLocationList() {
		return locationList;
	}

	public static void setLocationList(LocationList locationList) {
		// Sets the cache first, then saves to the node the static initializer reads.
		UserPreferences.locationList = locationList;
		locationList.save(preferences.node("Location List"));
	}

	public static Location getLocation() {
		return location;
	}

	public static void setLocation(Location location) {
		// Follows the same pattern as setLocationList, using the "Location" node.
		UserPreferences.location = location;
		location.store(preferences.node("Location"));
	}

	public static boolean isDefaultUseCompactMenus() {
		return false;
	}

	/**
	 * Unlike the cached settings, this one is read from the node on each call.
	 */
	public static boolean isUseBrushedMetal() {
		return preferences.getBoolean("Use Brushed Metal", false);
	}

	public static void setUseBrushedMetal(boolean useBrushedMetal) {
		preferences.putBoolean("Use Brushed Metal", useBrushedMetal);
	}

	public static boolean isDefaultUseBrushedMetal() {
		return false;
	}

	public static boolean isShowMenuIcons() {
		return preferences.getBoolean("Show Menu Icons", false);
	}

	public static void setShowMenuIcons(boolean showMenuIcons) {
		preferences.putBoolean("Show Menu Icons", showMenuIcons);
	}

	public static int getSignificantDigits() {
		return significantDigits;
	}

	public static double getSmallestNormal() {
		return smallestNormal;
	}

	public static double getLargestNormal() {
		return largestNormal;
	}

	public static int getDefaultStartup() {
		// The startup default is 3; getStartup uses it when nothing is stored.
		return 3;
	}

	public static int getStartup() {
		return preferences.getInt("Startup", getDefaultStartup());
	}

	public static void setStartup(int startup) {
		preferences.putInt("Startup", startup);
	}

	public static UnitSystem getDefaultUnits() {
		return new UnitSystem();
	}

	public static UnitSystem getUnits() {
		// Starts from a default UnitSystem and replaces only the indexes that have a stored name.
		UnitSystem result = new UnitSystem();
		Preferences node = preferences.node("Units");
		int i = result.getUnitCount();

		// Counts down from getUnitCount() - 1 to 0; an index with no key keeps its default unit.
		while (0 <= --i) {
			String unitName;

			if ((unitName = node.get(twoDigitKey(i), null)) != null)
				result.setUnit(i, Unit.forName(unitName));
		}

		return result;
	}

	public static void setUnits(UnitSystem units) {
		final Preferences node = preferences.node("Units");
		int i = units.getUnitCount();

		// Writes every index under the same two-digit key that getUnits reads, such as "00", "01"
		// and so on.
		while (0 <= --i)
			node.put(twoDigitKey(i), units.getUnit(i).getName());
	}

	private static String twoDigitKey(int key) {
		String result;

		// Adds leading zeros until the key has at least two characters: 7 becomes "07", 12 stays
		// "12" and 123 stays "123".
		for (result = String.valueOf(key); result.length() < 2; result = "0" + result);

		return result;
	}

	public static boolean isStatusBarShown(String prefix) {
		// Reads from the node named prefix plus " Windows", such as "View Windows"; the default is
		// true only for the Object, Structure, Table and View prefixes.
		return preferences.node(prefix + " Windows").getBoolean("Show Status Bar", prefix.equals("Object") || prefix.equals("Structure") || prefix.equals("Table") || prefix.equals("View"));
	}

	public static void setStatusBarShown(String prefix, boolean showStatusBar) {
		preferences.node(prefix + " Windows").putBoolean("Show Status Bar", showStatusBar);
	}

	public static int getDefaultStatusBarPosition() {
		// The default position is 2, used by getStatusBarPosition when nothing is stored.
		return 2;
	}

	public static int getStatusBarPosition(String prefix) {
		return preferences.node(prefix + " Windows").getInt("Status Bar Position", getDefaultStatusBarPosition());
	}

	public static void setStatusBarPosition(String prefix, int statusBarPosition) {
		preferences.node(prefix + " Windows").putInt("Status Bar Position", statusBarPosition);
	}

	public static boolean isToolBarShown(String prefix) {
		// Uses the same four default prefixes as the status bar.
		return preferences.node(prefix + " Windows").getBoolean("Show Tool Bar", prefix.equals("Object") || prefix.equals("Structure") || prefix.equals("Table") || prefix.equals("View"));
	}

	public static void setToolBarShown(String prefix, boolean showToolBar) {
		preferences.node(prefix + " Windows").putBoolean("Show Tool Bar", showToolBar);
	}

	public static int getDefaultToolBarPosition() {
		// The default position is 0.
		return 0;
	}

	public static int getToolBarPosition(String prefix) {
		return preferences.node(prefix + " Windows").getInt("Tool Bar Position", getDefaultToolBarPosition());
	}

	public static void setToolBarPosition(String prefix, int toolBarPosition) {
		preferences.node(prefix + " Windows").putInt("Tool Bar Position", toolBarPosition);
	}

	public static boolean isToolPaletteShown(String prefix) {
		// The palette is shown by default only for the "View" prefix.
		return preferences.node(prefix + " Windows").getBoolean("Show Tool Palette", prefix.equals("View"));
	}

	public static void setToolPaletteShown(String prefix, boolean showToolPalette) {
		preferences.node(prefix + " Windows").putBoolean("Show Tool Palette", showToolPalette);
	}

	public static boolean isToolPaletteExpanded(String prefix) {
		// These flags share one "Tool Palette Expanded" node, keyed by the bare prefix, and
		// default to true.
		return preferences.node("Tool Palette Expanded").getBoolean(prefix, true);
	}

	public static void setToolPaletteExpanded(String prefix, boolean showExpanded) {
		preferences.node("Tool Palette Expanded").putBoolean(prefix, showExpanded);
	}

	public static boolean isToolShown(String toolName) {
		String displayStyle;
		// The default comes from the tool's "+ToolType" bundle text and is true only when that
		// text has exactly two characters and the second is 'S'; "XS" gives true, while "S" or
		// "XSS" gives false.
		return preferences.node("Show Tool").getBoolean(toolName, (displayStyle = AppUtils.getBundleText(
			"Resources/Bundles/Control/Control", toolName + "+ToolType", new Object[0])).length()==2&&displayStyle.charAt(
				1)=='S');
	}

	public static void setToolShown(String toolName, boolean showTool) {
		preferences.node("Show Tool").putBoolean(toolName, showTool);
	}

	public static boolean isDefaultAlwaysOnTop() {
		return false;
	}

	public static boolean isUseRightButtonForNavigation() {
		return preferences.getBoolean("Use Right Button For Navigation", false);
	}

	public static void setUseRightButtonForNavigation(boolean useRightButtonForNavigation) {
		preferences.putBoolean("Use Right Button For Navigation", useRightButtonForNavigation);
	}

	public static boolean isDefaultAntialias() {
		return true;
	}

	public static boolean isAntialias() {
		// This setting is read on each call and defaults to true through isDefaultAntialias.
		return preferences.getBoolean("Antialias", isDefaultAntialias());
	}

	public static void setAntialias(boolean antialias) {
		preferences.putBoolean("Antialias", antialias);
	}

	public static int getDefaultMaxStarMagnitude() {
		return 8;
	}

	public static int getMaxStarMagnitude() {
		return maxStarMagnitude;
	}

	public static void setMaxStarMagnitude(int maxStarMagnitude) {
		// Updates the cached value and stores it in one expression.
		preferences.putInt("Max Star Magnitude", UserPreferences.maxStarMagnitude = maxStarMagnitude);
	}

	//BEGIN STYLE METHODS

	public static TextStyle getStarStyle() {
		return starStyle;
	}

	public static TextStyle createLuminousStyle() {
		// Each factory call returns a new style, so callers never share one default instance.
		return new TextStyle(new Color(57, 255, 57), new Font(labelFont.getName(), Font.PLAIN, 11));
	}

	public static TextStyle getLuminousStyle() {
		return luminousStyle;
	}

	public static void setLuminousStyle(TextStyle luminousStyle) {
		// Sets the cache, then saves to the node name the static initializer reads for this style;
		// the other style setters do the same.
		UserPreferences.luminousStyle = luminousStyle;
		luminousStyle.save(preferences.node("Luminous Style"));
	}

	public static TextStyle getReflectiveStyle() {
		return reflectiveStyle;
	}

	public static void setReflectiveStyle(TextStyle reflectiveStyle) {
		UserPreferences.reflectiveStyle = reflectiveStyle;
		reflectiveStyle.save(preferences.node("Reflective Style"));
	}

	public static TextStyle createVelocityStyle() {
		// The velocity style uses the label font itself, not a font derived from it; the
		// acceleration and orbit styles do the same.
		return new TextStyle(new Color(255, 255, 57), labelFont);
	}

	public static TextStyle getVelocityStyle() {
		return velocityStyle;
	}

	public static void setVelocityStyle(TextStyle velocityStyle) {
		UserPreferences.velocityStyle = velocityStyle;
		velocityStyle.save(preferences.node("Velocity Style"));
	}

	public static TextStyle createAccelerationStyle() {
		return new TextStyle(new Color(57, 255, 255), labelFont);
	}

	public static TextStyle getAccelerationStyle() {
		return accelerationStyle;
	}

	public static void setAccelerationStyle(TextStyle accelerationStyle) {
		UserPreferences.accelerationStyle = accelerationStyle;
		accelerationStyle.save(preferences.node("Acceleration Style"));
	}

	public static TextStyle createTrajectoryStyle() {
		return new TextStyle(new Color(255, 57, 255), new Font(labelFont.getName(), Font.PLAIN, 11));
	}

	public static TextStyle getTrajectoryStyle() {
		return trajectoryStyle;
	}

	public static void setTrajectoryStyle(TextStyle trajectoryStyle) {
		UserPreferences.trajectoryStyle = trajectoryStyle;
		trajectoryStyle.save(preferences.node("Trajectory Style"));
	}

	public static TextStyle createClosedOrbitStyle() {
		return new TextStyle(new Color(85, 85, 255), labelFont);
	}

	public static TextStyle getClosedOrbitStyle() {
		return closedOrbitStyle;
	}

	public static void setClosedOrbitStyle(TextStyle closedOrbitStyle) {
		UserPreferences.closedOrbitStyle = closedOrbitStyle;
		closedOrbitStyle.save(preferences.node("Closed Orbit Style"));
	}

	public static TextStyle createOpenOrbitStyle() {
		return new TextStyle(new Color(255, 57, 57), labelFont);
	}

	public static TextStyle getOpenOrbitStyle() {
		return openOrbitStyle;
	}

	public static void setOpenOrbitStyle(TextStyle openOrbitStyle) {
		UserPreferences.openOrbitStyle = openOrbitStyle;
		openOrbitStyle.save(preferences.node("Open Orbit Style"));
	}

	public static TextStyle createCoordinateAxisStyle() {
		// The axis style is the only factory that uses the "Serif" logical font, at 15 points,
		// instead of the label font.
		return new TextStyle(new Color(255, 142, 57), new Font("Serif", Font.PLAIN, 15));
	}

	public static TextStyle getCoordinateAxisStyle() {
		return coordinateAxisStyle;
	}

	public static void setCoordinateAxisStyle(TextStyle coordinateAxisStyle) {
		UserPreferences.coordinateAxisStyle = coordinateAxisStyle;
		coordinateAxisStyle.save(preferences.node("Coordinate Axis Style"));
	}

	public static TextStyle createEclipticGridStyle() {
		return new TextStyle(new Color(199, 255, 57), new Font(labelFont.getName(), Font.PLAIN, 13));
	}

	public static TextStyle getEclipticGridStyle() {
		return eclipticGridStyle;
	}

	public static void setEclipticGridStyle(TextStyle eclipticGridStyle) {
		UserPreferences.eclipticGridStyle = eclipticGridStyle;
		eclipticGridStyle.save(preferences.node("Ecliptic Grid Style"));
	}

	public static TextStyle createEquatorialGridStyle() {
		return new TextStyle(new Color(255, 255, 199), new Font(labelFont.getName(), Font.PLAIN, 13));
	}

	public static TextStyle getEquatorialGridStyle() {
		return equatorialGridStyle;
	}

	public static void setEquatorialGridStyle(TextStyle equatorialGridStyle) {
		UserPreferences.equatorialGridStyle = equatorialGridStyle;
		equatorialGridStyle.save(preferences.node("Equatorial Grid Style"));
	}

	public static TextStyle createAngleStyle() {
		return new TextStyle(new Color(255, 199, 57), new Font(labelFont.getName(), Font.PLAIN, 13));
	}

	public static TextStyle getAngleStyle() {
		return angleStyle;
	}

	public static void setAngleStyle(TextStyle angleStyle) {
		UserPreferences.angleStyle = angleStyle;
		angleStyle.save(preferences.node("Angle Style"));
	}

	public static TextStyle getConstellationStyle() {
		// The constellation style has no factory or setter here; its default is written inline in
		// the static initializer, and the same is true of the skeleton style.
		return constellationStyle;
	}

	public static TextStyle getSkeletonStyle() {
		return skeletonStyle;
	}

	//END STYLE METHODS

	public static float getRotationSensitivity() {
		// Returns the value read at class load; the other sensitivity getters work the same way.
		return rotationSensitivity;
	}

	public static float getTranslationSensitivity() {
		return translationSensitivity;
	}

	public static float getMouseWheelSensitivity() {
		return mouseWheelSensitivity;
	}

	public static float getKeyboardSensitivity() {
		return keyboardSensitivity;
	}

	public static float getMagnificationSensitivity() {
		return magnificationSensitivity;
	}

	public static float getBrightnessSensitivity() {
		return brightnessSensitivity;
	}

	public static float getVelocitySensitivity() {
		return velocitySensitivity;
	}

	public static float getAccelerationSensitivity() {
		return accelerationSensitivity;
	}

	public static float getAnaglyphSensitivity() {
		return anaglyphSensitivity;
	}

	public static int getDefaultAnaglyphLeftMask() {
		return 0xFF0000;
	}

	public static int getAnaglyphLeftMask() {
		return anaglyphLeftMask;
	}

	public static void setAnaglyphLeftMask(int anaglyphLeftMask) {
		// Updates the cache and stores the mask together.
		preferences.putInt("Anaglyph Left Mask", UserPreferences.anaglyphLeftMask = anaglyphLeftMask);
	}

	public static int getDefaultAnaglyphRightMask() {
		return 0xFFFF;
	}

	public static int getAnaglyphRightMask() {
		return anaglyphRightMask;
	}

	public static void setAnaglyphRightMask(int anaglyphRightMask) {
		preferences.putInt("Anaglyph Right Mask", UserPreferences.anaglyphRightMask = anaglyphRightMask);
	}

	public static float getFisheyeThreshold() {
		return fisheyeThreshold;
	}

	public static boolean isDefaultShowHorizontalScrollBar() {
		return true;
	}

	public static boolean isShowHorizontalScrollBar() {
		return showHorizontalScrollBar;
	}

	public static void setShowHorizontalScrollBar(boolean showHorizontalScrollBar) {
		// Stores the flag and refreshes the value that isShowHorizontalScrollBar returns.
		preferences.putBoolean("Show Horizontal Scroll Bar", UserPreferences.showHorizontalScrollBar = showHorizontalScrollBar);
	}

	public static boolean isDefaultShowCellDetailPopups() {
		return true;
	}

	public static boolean isShowCellDetailPopups() {
		return showCellDetailPopups;
	}

	public static void setShowCellDetailPopups(boolean showCellDetailPopups) {
		preferences.putBoolean("Show Cell Detail Popups", UserPreferences.showCellDetailPopups = showCellDetailPopups);
	}

	public static int getDefaultOpenNodes() {
		return 1;
	}

	public static int getOpenNodes() {
		return openNodes;
	}

	public static void setOpenNodes(int openNodes) {
		// Updates the cached count and stores it, as the other cached setters do.
		preferences.putInt("Open Nodes", UserPreferences.openNodes = openNodes);
	}
}

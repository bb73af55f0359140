package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

/**The application settings.*/
public final class AppSettings
{
  /**The default label font.*/
  private static final Font labelFont = UIManager.getFont("Label.font");
  /**The application user preferences.*/
  private static final Preferences settings = Preferences.userRoot().node("SyviDor");
    /**The help directory.*/
    private static String helpDirectory;
    /**Returns the help directory.*/
    public static String getHelpDirectory()
    {
      return helpDirectory;
    }
    /**Sets the help directory.*/
    public static void setHelpDirectory(final String helpDirectory)
    {
      AppSettings.helpDirectory = helpDirectory;
      // This key must stay identical to the one read in load(). With a different key, the stored
      // directory is never read back and load() falls back to the Documents default.
      settings.put("Help Directory: Version 3.7.1", AppSettings.helpDirectory);
    }
    /**The location list.*/
    private static LocationList locationList;
    /**The home location.*/
    private static Location homeLocation;
      /**Returns the directory stored under a key, defaulting to the sample simulations directory.*/
      public static File getDirectory(final String key)
      {
        final Preferences directories = settings.node("Directory");
        // The default is the sample folder named after the default locale's language. With an
        // English default locale this is "<app directory>/Sample Simulations/English".
        final String defaultPath = AppUtils.getAppDirectory().getPath() + File.separator + "Sample Simulations" + File.separator + Locale.getDefault().getDisplayLanguage();
        // The default applies only when nothing is stored under key, and it is not written back.
        return new File(directories.get(key, new File(defaultPath).getPath()));
      }
      /**Sets the directory stored under a key.*/
      public static void setDirectory(final String key, final File directory)
      {
        // A null directory throws NullPointerException, and nothing is stored.
        settings.node("Directory").put(key, directory.getPath());
      }
        /**Returns the path of the default sample simulation, relative to the application directory.*/
        private static String findSampleSimulation()
        {
          final Locale english = new Locale("en");
          Locale locale = Locale.getDefault();
          SimulationNamesBundle localizedNames;
          // SimulationNamesBundle rejects some locales with IllegalArgumentException. The fallback then
          // uses English for both the folder name and the translated names, so the two stay
          // consistent.
          try
          {
            localizedNames = new SimulationNamesBundle(english, locale);
          }
          catch(IllegalArgumentException iae)
          {
            locale = english;
            // This second construction is not guarded, so an exception here propagates to
            // getRecentFiles.
            localizedNames = new SimulationNamesBundle(english, locale);
          }
          final StringBuilder builder = new StringBuilder();
          builder.append("Sample Simulations");
          // After the fallback this folder is the English one, while getDirectory's default still
          // uses the default locale's language. The two paths then differ. Example result: "Sample
          // Simulations/English/<Solar System>/<Planets, Moon>.ast".
          builder.append(File.separator).append(locale.getDisplayLanguage());
          builder.append(File.separator).append(localizedNames.translate("Solar System"));
          builder.append(File.separator).append(localizedNames.translate("Planets, Moon"));
          builder.append(".ast");
          return builder.toString();
        }
    /**Returns the recent files, with the default sample simulation as the fallback.*/
    public static RecentFiles getRecentFiles()
    {
      final Preferences files = settings.node("Recent Files");
      final RecentFiles defaultFiles = new RecentFiles();
      File file;
      // The sample simulation is offered only if the file exists on disk. Otherwise the fallback
      // list stays empty.
      if((file = new File(AppUtils.getAppDirectory().getPath() + File.separator + findSampleSimulation())).exists())
        defaultFiles.add(file);
      // The stored node and the fallback list are passed together. Callers get a new RecentFiles
      // on each call.
      return new RecentFiles(files, defaultFiles);
    }
    /**Sets the recent files.*/
    public static void setRecentFiles(final RecentFiles recentFiles)
    {
      final Preferences files = settings.node("Recent Files");
      // Max Size is stored with the list, so the count of keys cleared below depends on the
      // current maxSize.
      files.putInt("Max Size", recentFiles.maxSize);
      // Entries 0 to size-1 are written and entries size to maxSize-1 removed, so a previously
      // longer list leaves no stale keys. Example: size 3, maxSize 10 writes "File 0" to "File 2"
      // and removes "File 3" to "File 9". Keys at or above maxSize are never touched.
      for(int i = 0; i < recentFiles.size(); i++)
        files.put("File " + i, recentFiles.getFile(i).getPath());
      for(int i = recentFiles.size(); i < recentFiles.maxSize; i++)
        files.remove("File " + i);
    }
    /**Returns the location list.*/
    public static LocationList getLocationList()
    {
      return locationList;
    }
    /**Sets the location list.*/
    public static void setLocationList(final LocationList locationList)
    {
      // The field keeps every location, including the types not written below. After load() only
      // the stored type 3 locations come back.
      AppSettings.locationList = locationList;
      final Preferences locations = settings.node("Location List");
      // index counts stored locations only, so node names stay contiguous. Example: five locations
      // where the second and fourth are type 3 become "Location 0" and "Location 1", and Size is
      // 2.
      int index = 0;
      //only locations of type 3 are stored
      for(int i = 0; i < locationList.size(); i++)
        if(locationList.get(i).type == 3)
        {
          locationList.get(i).store(locations.node("Location " + index));
          index++;
        }
      locations.putInt("Size", index);
      // A BackingStoreException ends the cleanup silently and leaves the remaining old nodes in
      // place. Size has already been written by then.
      try
      {
        String key;
        // Nodes from a longer earlier list are removed from index upward. The loop stops at the
        // first missing name, so a node past a gap survives.
        while(locations.nodeExists(key = "Location " + index))
        {
          locations.node(key).removeNode();
          index++;
        }
      }
      catch(BackingStoreException bse)
      {
      }
    }
    /**Returns the location stored in the location node.*/
    public static Location getLocation()
    {
      // Builds a new Location from the "Location" node on every call, with DEFAULT_LOCATION passed
      // as the fallback. Nothing is cached.
      return new Location(settings.node("Location"), LocationList.earthCenter);
    }
    /**Returns the home location.*/
    public static Location getHomeLocation()
    {
      return homeLocation;
    }
    /**Sets the home location.*/
    public static void setHomeLocation(final Location homeLocation)
    {
      // The field is assigned before storing, so a null argument replaces the field and then
      // throws NullPointerException in store.
      AppSettings.homeLocation = homeLocation;
      homeLocation.store(settings.node("Home Location"));
    }
  /**True if menu icons are shown.*/
  private static boolean showMenuIcons;
  /**Default show menu icons setting.*/
  public static boolean defaultShowMenuIcons()
  {
    return false;
  }
  /**Returns the show menu icons setting.*/
  public static boolean getShowMenuIcons()
  {
    return showMenuIcons;
  }
  /**Sets the show menu icons setting.*/
  public static void setShowMenuIcons(final boolean showMenuIcons)
  {
    // Each setter updates the cached field and the preference together. Getters return the field
    // and never reread preferences, so outside changes show only after load() runs again.
    AppSettings.showMenuIcons = showMenuIcons;
    settings.putBoolean("Show Menu Icons", AppSettings.showMenuIcons);
  }
  /**True if menu tips are shown.*/
  private static boolean showMenuTips;
  /**Default menu tips setting.*/
  public static boolean defaultShowMenuTips()
  {
    return true;
  }
  /**Returns the show menu tips setting.*/
  public static boolean getShowMenuTips()
  {
    return showMenuTips;
  }
  /**Sets the show menu tips setting.*/
  public static void setShowMenuTips(final boolean showMenuTips)
  {
    AppSettings.showMenuTips = showMenuTips;
    settings.putBoolean("Show Menu Tips", AppSettings.showMenuTips);
  }
  /**True if loading is disabled; always false.*/
  public static boolean isLoadDisabled()
  {
    return false;
  }
  /**True if help is used offline.*/
  private static boolean helpOffline;
  /**Returns the help offline preference.*/
  public static boolean isHelpOffline()
  {
    return helpOffline;
  }
  /**Sets the help offline preference.*/
  public static void setHelpOffline(final boolean offline)
  {
    helpOffline = offline;
    settings.putBoolean("Help Offline", helpOffline);
  }
  /**The current date format pattern.*/
  private static String datePattern;
  /**The default date pattern.*/
  public static String defaultDatePattern()
  {
    return "G yyyy MMM dd";
  }
  /**Returns the date format pattern.*/
  public static String getDatePattern()
  {
    return datePattern;
  }
  /**Sets the date format pattern.*/
  public static void setDatePattern(final String datePattern)
  {
    AppSettings.datePattern = datePattern;
    settings.put("Date Pattern", AppSettings.datePattern);
  }
  /**App startup.*/
  private static int startup;
  /**Default startup.*/
  public static int defaultStartup()
  {
    // The startup setting is a plain int. Any value passed to setStartup is stored unchecked.
    return 2;
  }
  /**Returns the startup.*/
  public static int getStartup()
  {
    return startup;
  }
  /**Sets the startup.*/
  public static void setStartup(final int startup)
  {
    AppSettings.startup = startup;
    settings.putInt("Startup", AppSettings.startup);
  }
  /**True if dialog icons are shown.*/
  private static boolean showDialogIcons;
  /**Returns the show dialog icons preference.*/
  public static boolean getShowDialogIcons()
  {
    return showDialogIcons;
  }
  /**The number of significant digits.*/
  private static int significantDigits;
  /**Returns the significant digits.*/
  public static int getSignificantDigits()
  {
    return significantDigits;
  }
  /**The smallest number shown in normal notation.*/
  private static double smallestNormal;
  /**Returns the smallest number shown in normal notation.*/
  public static double getSmallestNormal()
  {
    return smallestNormal;
  }
  /**The largest number shown in normal notation.*/
  private static double largestNormal;
  /**Returns the largest number shown in normal notation.*/
  public static double getLargestNormal()
  {
    return largestNormal;
  }
  /**Small body index.*/
  private static int smallBodyIndex;
  /**Returns the small body index.*/
  public static int getSmallBodyIndex()
  {
    return smallBodyIndex;
  }
  /**Sets the small body index.*/
  public static void setSmallBodyIndex(final int smallBodyIndex)
  {
    AppSettings.smallBodyIndex = smallBodyIndex;
    settings.putInt("Small Body Index", AppSettings.smallBodyIndex);
  }
  /**True if the status bar is shown in windows of the given kind.*/
  public static boolean getShowStatusBar(final String window)
  {
    final Preferences windowSettings = settings.node(window + " Windows");
    // The default is shown for View, Table, Structure and Ephemeris windows, and hidden for any
    // other kind. Each kind has its own node, e.g. "View Windows".
    return windowSettings.getBoolean("Show Status Bar", window.equals("View") || window.equals("Table") || window.equals("Structure") || window.equals("Ephemeris"));
  }
  /**Sets whether the status bar is shown in windows of the given kind.*/
  public static void setShowStatusBar(final String window, final boolean showStatusBar)
  {
    settings.node(window + " Windows").putBoolean("Show Status Bar", showStatusBar);
  }
  /**Default status bar position.*/
  public static int defaultStatusBarPosition()
  {
    return 2;
  }
  /**Returns the status bar position.*/
  public static int getStatusBarPosition(final String window)
  {
    // Positions are plain ints, stored and returned unchecked. The default is 2 for the status bar
    // and 0 for the tool bar.
    return settings.node(window + " Windows").getInt("Status Bar Position", defaultStatusBarPosition());
  }
  /**Sets the status bar position.*/
  public static void setStatusBarPosition(final String window, final int statusBarPosition)
  {
    settings.node(window + " Windows").putInt("Status Bar Position", statusBarPosition);
  }
  /**True if the tool bar is shown in windows of the given kind.*/
  public static boolean getShowToolBar(final String window)
  {
    final Preferences windowSettings = settings.node(window + " Windows");
    return windowSettings.getBoolean("Show Tool Bar", window.equals("View") || window.equals("Table") || window.equals("Structure") || window.equals("Ephemeris"));
  }
  /**Sets whether the tool bar is shown in windows of the given kind.*/
  public static void setShowToolBar(final String window, final boolean showToolBar)
  {
    settings.node(window + " Windows").putBoolean("Show Tool Bar", showToolBar);
  }
  /**Default tool bar position.*/
  public static int defaultToolBarPosition()
  {
    return 0;
  }
  /**Returns the tool bar position.*/
  public static int getToolBarPosition(final String window)
  {
    return settings.node(window + " Windows").getInt("Tool Bar Position", defaultToolBarPosition());
  }
  /**Sets the tool bar position.*/
  public static void setToolBarPosition(final String window, final int toolBarPosition)
  {
    settings.node(window + " Windows").putInt("Tool Bar Position", toolBarPosition);
  }
  /**True if the tool palette is shown in windows of the given kind.*/
  public static boolean getShowToolPalette(final String window)
  {
    final Preferences windowSettings = settings.node(window + " Windows");
    // By default only View windows show the tool palette.
    return windowSettings.getBoolean("Show Tool Palette", window.equals("View"));
  }
  /**Sets whether the tool palette is shown in windows of the given kind.*/
  public static void setShowToolPalette(final String window, final boolean showToolPalette)
  {
    settings.node(window + " Windows").putBoolean("Show Tool Palette", showToolPalette);
  }
  /**True if the tool palette is expanded.*/
  public static boolean getToolPaletteExpanded(final String category)
  {
    // A category with no stored value counts as expanded.
    return settings.node("Tool Palette Expanded").getBoolean(category, true);
  }
  /**Sets whether the tool palette is expanded.*/
  public static void setToolPaletteExpanded(final String category, final boolean expanded)
  {
    settings.node("Tool Palette Expanded").putBoolean(category, expanded);
  }
  /**True if a tool is shown; by default when its tool type is two characters ending in 'S'.*/
  public static boolean getShowTool(final String tool)
  {
    String type;
    // The default comes from the bundle text under tool + "+ToolType". It is true only for exactly
    // two characters with 'S' second: "XS" gives true, while "S" or "XSS" give false.
    return settings.node("Show Tool").getBoolean(tool, (type = AppUtils.getBundleText("Resources/Bundles/Control/Control", tool + "+ToolType", new Object[0])).length() == 2 && type.charAt(1) == 'S');
  }
  /**Sets whether a tool is shown.*/
  public static void setShowTool(final String tool, final boolean showTool)
  {
    settings.node("Show Tool").putBoolean(tool, showTool);
  }
  /**True if the right mouse button is used for navigation.*/
  private static boolean useRightButtonForNavigation;
  /**The default navigation button.*/
  public static boolean defaultRightButtonNavigation()
  {
    return false;
  }
  /**Returns the use-right-button-for-navigation preference.*/
  public static boolean isUseRightButtonForNavigation()
  {
    return useRightButtonForNavigation;
  }
  /**Sets the use-right-button-for-navigation preference.*/
  public static void setUseRightButtonForNavigation(final boolean rightButtonForNavigation)
  {
    useRightButtonForNavigation = rightButtonForNavigation;
    settings.putBoolean("Use Right Button For Navigation", useRightButtonForNavigation);
  }
  /**True if drawing is antialiased.*/
  private static boolean antialias;
  /**The default antialias.*/
  public static boolean defaultAntialias()
  {
    return true;
  }
  /**Returns the antialias preference.*/
  public static boolean isAntialias()
  {
    return antialias;
  }
  /**Sets the antialias preference.*/
  public static void setAntialias(final boolean antialias)
  {
    AppSettings.antialias = antialias;
    settings.putBoolean("Antialias", AppSettings.antialias);
  }
  /**Returns the use-brushed-metal preference (macOS window style, read at start-up).*/
  public static boolean isUseBrushedMetal()
  {
    return settings.getBoolean("Use Brushed Metal", false);
  }
  /**Sets the use-brushed-metal preference.*/
  public static void setUseBrushedMetal(final boolean useBrushedMetal)
  {
    settings.putBoolean("Use Brushed Metal", useBrushedMetal);
  }
  /**The star style.*/
  private static TextStyle starStyle;
  /**Returns the star style.*/
  public static TextStyle getStarStyle()
  {
    return starStyle;
  }
  /**The maximum star magnitude.*/
  private static int maxStarMagnitude;
  /**The default maximum star magnitude.*/
  public static int defaultMaxStarMagnitude()
  {
    return 8;
  }
  /**Returns the maximum star magnitude.*/
  public static int getMaxStarMagnitude()
  {
    return maxStarMagnitude;
  }
  /**Sets the maximum star magnitude.*/
  public static void setMaxStarMagnitude(final int maxStarMagnitude)
  {
    AppSettings.maxStarMagnitude = maxStarMagnitude;
    settings.putInt("Max Star Magnitude", AppSettings.maxStarMagnitude);
  }
  /**The luminous style.*/
  private static TextStyle luminousStyle;
  /**Default luminous style.*/
  public static TextStyle defaultLuminousStyle()
  {
    // Each default method makes a new TextStyle. It takes the label font's name with its own style
    // and size, so callers may change the result freely.
    return new TextStyle(new Color(0x39ff39), new Font(labelFont.getName(), Font.PLAIN, 11));
  }
  /**Returns the luminous style.*/
  public static TextStyle getLuminousStyle()
  {
    return luminousStyle;
  }
  /**Sets the luminous style.*/
  public static void setLuminousStyle(final TextStyle luminousStyle)
  {
    AppSettings.luminousStyle = luminousStyle;
    // Writes into the same node that load() reads. A null style replaces the field and then throws
    // NullPointerException.
    AppSettings.luminousStyle.save(settings.node("Luminous Style"));
  }
  /**The reflective style.*/
  private static TextStyle reflectiveStyle;
  /**Default reflective style.*/
  public static TextStyle defaultReflectiveStyle()
  {
    return new TextStyle(new Color(0x39ff39), new Font(labelFont.getName(), Font.PLAIN, 10));
  }
  /**Returns the reflective style.*/
  public static TextStyle getReflectiveStyle()
  {
    return reflectiveStyle;
  }
  /**Sets the reflective style.*/
  public static void setReflectiveStyle(final TextStyle reflectiveStyle)
  {
    AppSettings.reflectiveStyle = reflectiveStyle;
    AppSettings.reflectiveStyle.save(settings.node("Reflective Style"));
  }
  /**The velocity style.*/
  private static TextStyle velocityStyle;
  /**Default velocity style.*/
  public static TextStyle defaultVelocityStyle()
  {
    return new TextStyle(new Color(0xffff39), new Font(labelFont.getName(), Font.PLAIN, 11));
  }
  /**Returns the velocity style.*/
  public static TextStyle getVelocityStyle()
  {
    return velocityStyle;
  }
  /**Sets the velocity style.*/
  public static void setVelocityStyle(final TextStyle velocityStyle)
  {
    AppSettings.velocityStyle = velocityStyle;
    AppSettings.velocityStyle.save(settings.node("Velocity Style"));
  }
  /**The acceleration style.*/
  private static TextStyle accelerationStyle;
  /**Default acceleration style.*/
  public static TextStyle defaultAccelerationStyle()
  {
    return new TextStyle(new Color(0x39ffff), new Font(labelFont.getName(), Font.PLAIN, 11));
  }
  /**Returns the acceleration style.*/
  public static TextStyle getAccelerationStyle()
  {
    return accelerationStyle;
  }
  /**Sets the acceleration style.*/
  public static void setAccelerationStyle(final TextStyle accelerationStyle)
  {
    AppSettings.accelerationStyle = accelerationStyle;
    AppSettings.accelerationStyle.save(settings.node("Acceleration Style"));
  }
  /**The trajectory style.*/
  private static TextStyle trajectoryStyle;
  /**Default trajectory style.*/
  public static TextStyle defaultTrajectoryStyle()
  {
    return new TextStyle(new Color(0xff39ff), new Font(labelFont.getName(), Font.PLAIN, 11));
  }
  /**Returns the trajectory style.*/
  public static TextStyle getTrajectoryStyle()
  {
    return trajectoryStyle;
  }
  /**Sets the trajectory style.*/
  public static void setTrajectoryStyle(final TextStyle trajectoryStyle)
  {
    AppSettings.trajectoryStyle = trajectoryStyle;
    AppSettings.trajectoryStyle.save(settings.node("Trajectory Style"));
  }
  /**The closed orbit style.*/
  private static TextStyle closedOrbitStyle;
  /**Default closed orbit style.*/
  public static TextStyle defaultClosedOrbitStyle()
  {
    return new TextStyle(new Color(0x5555ff), new Font(labelFont.getName(), Font.PLAIN, 12));
  }
  /**Returns the closed orbit style.*/
  public static TextStyle getClosedOrbitStyle()
  {
    return closedOrbitStyle;
  }
  /**Sets the closed orbit style.*/
  public static void setClosedOrbitStyle(final TextStyle closedOrbitStyle)
  {
    AppSettings.closedOrbitStyle = closedOrbitStyle;
    AppSettings.closedOrbitStyle.save(settings.node("Closed Orbit Style"));
  }
  /**The open orbit style.*/
  private static TextStyle openOrbitStyle;
  /**Default open orbit style.*/
  public static TextStyle defaultOpenOrbitStyle()
  {
    return new TextStyle(new Color(0xff3939), new Font(labelFont.getName(), Font.PLAIN, 12));
  }
  /**Returns the open orbit style.*/
  public static TextStyle getOpenOrbitStyle()
  {
    return openOrbitStyle;
  }
  /**Sets the open orbit style.*/
  public static void setOpenOrbitStyle(final TextStyle openOrbitStyle)
  {
    AppSettings.openOrbitStyle = openOrbitStyle;
    AppSettings.openOrbitStyle.save(settings.node("Open Orbit Style"));
  }
  /**The coordinate axis style.*/
  private static TextStyle coordinateAxisStyle;
  /**Default coordinate axis style.*/
  public static TextStyle defaultCoordinateAxisStyle()
  {
    // This is the only default here that does not use the label font's name. It uses the logical
    // "Serif" font at size 15.
    return new TextStyle(new Color(0xff8e39), new Font("Serif", Font.PLAIN, 15));
  }
  /**Returns the coordinate axis style.*/
  public static TextStyle getCoordinateAxisStyle()
  {
    return coordinateAxisStyle;
  }
  /**Sets the coordinate axis style.*/
  public static void setCoordinateAxisStyle(final TextStyle coordinateAxisStyle)
  {
    AppSettings.coordinateAxisStyle = coordinateAxisStyle;
    AppSettings.coordinateAxisStyle.save(settings.node("Coordinate Axis Style"));
  }
  /**The ecliptic grid style.*/
  private static TextStyle eclipticGridStyle;
  /**Default ecliptic grid style.*/
  public static TextStyle defaultEclipticGridStyle()
  {
    return new TextStyle(new Color(0xc7ff39), new Font(labelFont.getName(), Font.PLAIN, 12));
  }
  /**Returns the ecliptic grid style.*/
  public static TextStyle getEclipticGridStyle()
  {
    return eclipticGridStyle;
  }
  /**Sets the ecliptic grid style.*/
  public static void setEclipticGridStyle(final TextStyle eclipticGridStyle)
  {
    AppSettings.eclipticGridStyle = eclipticGridStyle;
    AppSettings.eclipticGridStyle.save(settings.node("Ecliptic Grid Style"));
  }
  /**The equatorial grid style.*/
  private static TextStyle equatorialGridStyle;
  /**Default equatorial grid style.*/
  public static TextStyle defaultEquatorialGridStyle()
  {
    return new TextStyle(new Color(0xffffc7), new Font(labelFont.getName(), Font.PLAIN, 12));
  }
  /**Returns the equatorial grid style.*/
  public static TextStyle getEquatorialGridStyle()
  {
    return equatorialGridStyle;
  }
  /**Sets the equatorial grid style.*/
  public static void setEquatorialGridStyle(final TextStyle equatorialGridStyle)
  {
    AppSettings.equatorialGridStyle = equatorialGridStyle;
    AppSettings.equatorialGridStyle.save(settings.node("Equatorial Grid Style"));
  }
  /**The galactic grid style.*/
  private static TextStyle galacticGridStyle;
  /**Default galactic grid style.*/
  public static TextStyle defaultGalacticGridStyle()
  {
    return new TextStyle(new Color(0xc7ffff), new Font(labelFont.getName(), Font.PLAIN, 12));
  }
  /**Returns the galactic grid style.*/
  public static TextStyle getGalacticGridStyle()
  {
    return galacticGridStyle;
  }
  /**Sets the galactic grid style.*/
  public static void setGalacticGridStyle(final TextStyle galacticGridStyle)
  {
    AppSettings.galacticGridStyle = galacticGridStyle;
    AppSettings.galacticGridStyle.save(settings.node("Galactic Grid Style"));
  }
  /**The horizontal grid style.*/
  private static TextStyle horizontalGridStyle;
  /**Default horizontal grid style.*/
  public static TextStyle defaultHorizontalGridStyle()
  {
    return new TextStyle(new Color(0xc9c9ff), new Font(labelFont.getName(), Font.PLAIN, 12));
  }
  /**Returns the horizontal grid style.*/
  public static TextStyle getHorizontalGridStyle()
  {
    return horizontalGridStyle;
  }
  /**Sets the horizontal grid style.*/
  public static void setHorizontalGridStyle(final TextStyle horizontalGridStyle)
  {
    AppSettings.horizontalGridStyle = horizontalGridStyle;
    AppSettings.horizontalGridStyle.save(settings.node("Horizontal Grid Style"));
  }
  /**The angle style.*/
  private static TextStyle angleStyle;
  /**Default angle style.*/
  public static TextStyle defaultAngleStyle()
  {
    return new TextStyle(new Color(0xffc739), new Font(labelFont.getName(), Font.PLAIN, 12));
  }
  /**Returns the angle style.*/
  public static TextStyle getAngleStyle()
  {
    return angleStyle;
  }
  /**Sets the angle style.*/
  public static void setAngleStyle(final TextStyle angleStyle)
  {
    AppSettings.angleStyle = angleStyle;
    AppSettings.angleStyle.save(settings.node("Angle Style"));
  }
  /**The constellation style.*/
  private static TextStyle constellationStyle;
  /**Returns the constellation style.*/
  public static TextStyle getConstellationStyle()
  {
    return constellationStyle;
  }
  /**The skeleton style.*/
  private static TextStyle skeletonStyle;
  /**Returns the skeleton style.*/
  public static TextStyle getSkeletonStyle()
  {
    return skeletonStyle;
  }
  /**The rotation sensitivity.*/
  private static float rotationSensitivity;
  /**Returns the rotation sensitivity.*/
  public static float getRotationSensitivity()
  {
    return rotationSensitivity;
  }
  /**The translation sensitivity.*/
  private static float translationSensitivity;
  /**Returns translation sensitivity.*/
  public static float getTranslationSensitivity()
  {
    return translationSensitivity;
  }
  /**The mouse wheel sensitivity.*/
  private static float mouseWheelSensitivity;
  /**Returns mouse wheel sensitivity.*/
  public static float getMouseWheelSensitivity()
  {
    return mouseWheelSensitivity;
  }
  /**The keyboard sensitivity.*/
  private static float keyboardSensitivity;
  /**Returns keyboard sensitivity.*/
  public static float getKeyboardSensitivity()
  {
    return keyboardSensitivity;
  }
  /**The magnification sensitivity.*/
  private static float magnificationSensitivity;
  /**Returns magnification sensitivity.*/
  public static float getMagnificationSensitivity()
  {
    return magnificationSensitivity;
  }
  /**The brightness sensitivity.*/
  private static float brightnessSensitivity;
  /**Returns the brightness sensitivity.*/
  public static float getBrightnessSensitivity()
  {
    return brightnessSensitivity;
  }
  /**The velocity sensitivity.*/
  private static float velocitySensitivity;
  /**Returns the velocity sensitivity.*/
  public static float getVelocitySensitivity()
  {
    return velocitySensitivity;
  }
  /**The acceleration sensitivity.*/
  private static float accelerationSensitivity;
  /**Returns the acceleration sensitivity.*/
  public static float getAccelerationSensitivity()
  {
    return accelerationSensitivity;
  }
  /**The anaglyph sensitivity.*/
  private static float anaglyphSensitivity;
  /**Returns the anaglyph sensitivity.*/
  public static float getAnaglyphSensitivity()
  {
    return anaglyphSensitivity;
  }
  /**The anaglyph color mask for the left eye.*/
  private static int anaglyphLeftMask;
  /**Default anaglyph left mask.*/
  public static int defaultAnaglyphLeftMask()
  {
    // The left and right masks default to complementary RGB bit sets: 0xff0000 plus 0x00ffff
    // covers 0xffffff.
    return 0xff0000;
  }
  /**Returns the anaglyph color mask for the left eye.*/
  public static int getAnaglyphLeftMask()
  {
    return anaglyphLeftMask;
  }
  /**Sets the anaglyph color mask for the left eye.*/
  public static void setAnaglyphLeftMask(final int anaglyphLeftMask)
  {
    AppSettings.anaglyphLeftMask = anaglyphLeftMask;
    settings.putInt("Anaglyph Left Mask", AppSettings.anaglyphLeftMask);
  }
  /**The anaglyph color mask for the right eye.*/
  private static int anaglyphRightMask;
  /**Default anaglyph right mask.*/
  public static int defaultAnaglyphRightMask()
  {
    return 0x00ffff;
  }
  /**Returns the anaglyph color mask for the right eye.*/
  public static int getAnaglyphRightMask()
  {
    return anaglyphRightMask;
  }
  /**Sets the anaglyph color mask for the right eye.*/
  public static void setAnaglyphRightMask(final int anaglyphRightMask)
  {
    AppSettings.anaglyphRightMask = anaglyphRightMask;
    settings.putInt("Anaglyph Right Mask", AppSettings.anaglyphRightMask);
  }
  /**The fisheye threshold.*/
  private static float fisheyeThreshold;
  /**Returns the fisheye threshold.*/
  public static float getFisheyeThreshold()
  {
    return fisheyeThreshold;
  }
  /**Automatically resize table columns.*/
  private static boolean autoResizeColumns;
  /**Default autoResizeColumns.*/
  public static boolean defaultAutoResizeColumns()
  {
    return false;
  }
  /**Returns autoResizeColumns.*/
  public static boolean isAutoResizeColumns()
  {
    return autoResizeColumns;
  }
  /**Sets autoResizeColumns.*/
  public static void setAutoResizeColumns(final boolean autoResizeColumns)
  {
    AppSettings.autoResizeColumns = autoResizeColumns;
    settings.putBoolean("Auto-Resize Columns", AppSettings.autoResizeColumns);
  }
  /**Show cell detail popups.*/
  private static boolean showCellDetailPopups;
  /**Default showCellDetailPopups.*/
  public static boolean defaultShowCellDetailPopups()
  {
    return true;
  }
  /**Returns showCellDetailPopups.*/
  public static boolean isShowCellDetailPopups()
  {
    return showCellDetailPopups;
  }
  /**Sets showCellDetailPopups.*/
  public static void setShowCellDetailPopups(final boolean showCellDetailPopups)
  {
    AppSettings.showCellDetailPopups = showCellDetailPopups;
    settings.putBoolean("Show Cell Detail Popups", AppSettings.showCellDetailPopups);
  }
  /**Structure tree nodes.*/
  private static int openNodes;
  /**Default openNodes.*/
  public static int defaultOpenNodes()
  {
    return 1;
  }
  /**Returns openNodes.*/
  public static int getOpenNodes()
  {
    return openNodes;
  }
  /**Sets openNodes.*/
  public static void setOpenNodes(final int openNodes)
  {
    AppSettings.openNodes = openNodes;
    settings.putInt("Open Nodes", AppSettings.openNodes);
  }
  /**Loads the settings and stores the status bar and tool bar settings of object windows.*/
  static
  {
    // Runs on first use of the class. It must stay below the declarations of settings and
    // labelFont, because static initializers run in textual order and load() reads both; placed
    // earlier, they would still be null. A field given an initializer below this block would
    // overwrite what load() set.
    load();
    // Object windows are reset to a shown status bar and hidden tool bar on every start, replacing
    // any stored choice. These setters write preferences only.
    setShowStatusBar("Object", true);
    setShowToolBar("Object", false);
  }
  /**Loads all settings from the user preferences.*/
  public static void load()
  {
      // The default is the application directory plus "Documents" with a trailing separator. The
      // key must match setHelpDirectory.
      helpDirectory = settings.get("Help Directory: Version 3.7.1", AppUtils.getAppDirectory().getPath() + File.separator + "Documents" + File.separator);
      locationList = new LocationList(settings.node("Location List"), new LocationList());
      // The fallback is getLocation(), which itself falls back to DEFAULT_LOCATION. The home
      // location therefore resolves from "Home Location", then "Location", then the default.
      homeLocation = new Location(settings.node("Home Location"), getLocation());
      showMenuIcons = settings.getBoolean("Show Menu Icons", false);
      showMenuTips = settings.getBoolean("Show Menu Tips", true);
      helpOffline = settings.getBoolean("Help Offline", false);
      datePattern = settings.get("Date Pattern", defaultDatePattern());
      startup = settings.getInt("Startup", defaultStartup());
      // showDialogIcons, significantDigits, the normal-notation bounds, the sensitivities and the
      // fisheye threshold have no setter in this class. load() is the only place here that assigns
      // them.
      showDialogIcons = settings.getBoolean("Show Dialog Icons", true);
      significantDigits = settings.getInt("Significant Digits", -15);
      // With these defaults, normal notation covers magnitudes from 0.001 up to 10,000,000.
      smallestNormal = settings.getDouble("Smallest Normal", 1.0E-03);
      largestNormal = settings.getDouble("Largest Normal", 1.0E+07);
      smallBodyIndex = settings.getInt("Small Body Index", 0);
      useRightButtonForNavigation = settings.getBoolean("Use Right Button For Navigation", defaultRightButtonNavigation());
      antialias = settings.getBoolean("Antialias", defaultAntialias());
      maxStarMagnitude = settings.getInt("Max Star Magnitude", defaultMaxStarMagnitude());
      // The star, constellation and skeleton styles take their defaults inline, as no default
      // method exists for them.
      starStyle = new TextStyle(settings.node("Star Style"), new TextStyle(Color.LIGHT_GRAY, new Font(labelFont.getName(), Font.PLAIN, 11)));
      luminousStyle = new TextStyle(settings.node("Luminous Style"), defaultLuminousStyle());
      reflectiveStyle = new TextStyle(settings.node("Reflective Style"), defaultReflectiveStyle());
      velocityStyle = new TextStyle(settings.node("Velocity Style"), defaultVelocityStyle());
      accelerationStyle = new TextStyle(settings.node("Acceleration Style"), defaultAccelerationStyle());
      trajectoryStyle = new TextStyle(settings.node("Trajectory Style"), defaultTrajectoryStyle());
      closedOrbitStyle = new TextStyle(settings.node("Closed Orbit Style"), defaultClosedOrbitStyle());
      openOrbitStyle = new TextStyle(settings.node("Open Orbit Style"), defaultOpenOrbitStyle());
      coordinateAxisStyle = new TextStyle(settings.node("Coordinate Axis Style"), defaultCoordinateAxisStyle());
      eclipticGridStyle = new TextStyle(settings.node("Ecliptic Grid Style"), defaultEclipticGridStyle());
      equatorialGridStyle = new TextStyle(settings.node("Equatorial Grid Style"), defaultEquatorialGridStyle());
      galacticGridStyle = new TextStyle(settings.node("Galactic Grid Style"), defaultGalacticGridStyle());
      horizontalGridStyle = new TextStyle(settings.node("Horizontal Grid Style"), defaultHorizontalGridStyle());
      angleStyle = new TextStyle(settings.node("Angle Style"), defaultAngleStyle());
      constellationStyle = new TextStyle(settings.node("Constellation Style"), new TextStyle(new Color(0x8e3939), new Font(labelFont.getName(), Font.BOLD, 13)));
      skeletonStyle = new TextStyle(settings.node("Skeleton Style"), new TextStyle(new Color(0xc8c839), new Font(labelFont.getName(), Font.PLAIN, 13)));
      rotationSensitivity = settings.getFloat("Rotation Sensitivity", 1.0f);
      translationSensitivity = settings.getFloat("Translation Sensitivity", 1.0f);
      mouseWheelSensitivity = settings.getFloat("Mouse Wheel Sensitivity", 0.02f);
      keyboardSensitivity = settings.getFloat("Keyboard Sensitivity", 10.0f);
      magnificationSensitivity = settings.getFloat("Magnification Sensitivity", 1.1f);
      brightnessSensitivity = settings.getFloat("Brightness Sensitivity", 1.25f);
      velocitySensitivity = settings.getFloat("Velocity Sensitivity", 10.0f);
      accelerationSensitivity = settings.getFloat("Acceleration Sensitivity", 10.0f);
      anaglyphSensitivity = settings.getFloat("Anaglyph Sensitivity", 10.0f);
      anaglyphLeftMask = settings.getInt("Anaglyph Left Mask", defaultAnaglyphLeftMask());
      anaglyphRightMask = settings.getInt("Anaglyph Right Mask", defaultAnaglyphRightMask());
      fisheyeThreshold = settings.getFloat("Fisheye Threshold", 150.0f);
      autoResizeColumns = settings.getBoolean("Auto-Resize Columns", defaultAutoResizeColumns());
      showCellDetailPopups = settings.getBoolean("Show Cell Detail Popups", defaultShowCellDetailPopups());
      openNodes = settings.getInt("Open Nodes", defaultOpenNodes());
  }
}

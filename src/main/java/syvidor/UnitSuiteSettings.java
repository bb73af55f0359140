package syvidor;

import java.util.prefs.Preferences;

/**Saves and loads user unit suite settings.*/
public final class UnitSuiteSettings
{
  /**The application user preferences.*/
  private static final Preferences settings = Preferences.userRoot().node("SyviDor");
  /**The unit suite.*/
  private static UnitSystem unitSuite;
  static
  {
    unitSuite = new UnitSystem(settings.node("Unit Suite"), new UnitSystem());
  }
  /**Returns a default unit suite.*/
  public static UnitSystem createDefaultUnitSuite()
  {
    return new UnitSystem();
  }
  /**Returns a copy of the unit suite.*/
  public static UnitSystem getUnitSuite()
  {
    // Returns a clone so callers cannot change the held suite. setUnitSuite, though, keeps the
    // passed object itself.
    return (UnitSystem)unitSuite.clone();
  }
  /**Sets the unit suite.*/
  public static void setUnitSuite(final UnitSystem unitSuite)
  {
    UnitSuiteSettings.unitSuite = unitSuite;
    final Preferences settings = UnitSuiteSettings.settings.node("Unit Suite");
    final ParamSpec[] specs = UnitSystem.parameterSpecs;
    // Each quantity key stores the name of its unit.
    for(int i = 0; i < specs.length; i++)
    {
      final ParamSpec spec = specs[i];
      settings.put(spec.key, unitSuite.getUnit(spec).getName());
    }
  }
}

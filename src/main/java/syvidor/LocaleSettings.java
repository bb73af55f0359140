package syvidor;

import java.util.Locale;
import java.util.prefs.Preferences;

/**Locale-specific application settings.*/
public final class LocaleSettings
{
  /**The application user preferences.*/
  private static Preferences settings = Preferences.userRoot().node("SyviDor");
  /**The default locale.*/
  private static Locale defaultLocale = Locale.getDefault();
  /**The user locale.*/
  private static Locale locale;
  static
  {
    // Each part falls back on its own. A stored language with no stored country takes the default
    // country: stored "fr" with a default of en_US gives fr_US.
    locale = new Locale(settings.get("Locale: Language", defaultLocale.getLanguage()), settings.get("Locale: Country", defaultLocale.getCountry()), settings.get("Locale: Variant", defaultLocale.getVariant()));
  }
  /**Returns the default locale.*/
  public static Locale getDefaultLocale()
  {
    // Captured once at class initialization, so a later Locale.setDefault is not reflected.
    return defaultLocale;
  }
  /**Returns the locale.*/
  public static Locale getLocale()
  {
    return locale;
  }
  /**Sets the locale.*/
  public static void setLocale(final Locale locale)
  {
    LocaleSettings.locale = locale;
    settings.put("Locale: Language", LocaleSettings.locale.getLanguage());
    settings.put("Locale: Country", LocaleSettings.locale.getCountry());
    settings.put("Locale: Variant", LocaleSettings.locale.getVariant());
  }
}

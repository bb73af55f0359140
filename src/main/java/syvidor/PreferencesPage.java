package syvidor;

/**
 * Marks a panel that is a page of the preferences dialog.
 */
public interface PreferencesPage
{
}

/*
 * Runs the preferences action without a frame, queued by handlePreferences onto the Swing event
 * thread.
 */
package syvidor;

final class PreferencesRunnable implements Runnable {

    public final void run() {
        (new PreferencesAction()).perform(null);
    }

}

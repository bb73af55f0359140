package syvidor;

final class PreferencesRunnable implements Runnable {

    public final void run() {
        (new PreferencesDialog()).perform(null);
    }

}

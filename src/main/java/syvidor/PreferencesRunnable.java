package syvidor;

final class PreferencesRunnable implements Runnable {

    public final void run() {
        (new Preferences2()).apply(null);
    }

}

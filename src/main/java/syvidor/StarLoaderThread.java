/*
 * Background thread that empties StarCatalog.INSTANCE, resets its loaded index to zero and loads
 * it again up to the configured maximum star magnitude.
 */
package syvidor;

/**
 *  Reloads the star catalog in a background thread.
 *
 */

public final class StarLoaderThread extends Thread {

    /**
     *  Creates the thread with the given name.
     */

    public StarLoaderThread(String name) {
        super(name);
    }

    /**
     *  Removes the loaded stars and repopulates the catalog.
     */

    public final void run() {

        // Remove the current stars and then load the new ones.

        final StarCatalog catalog = StarCatalog.INSTANCE;
        // Clearing before loading means the catalog holds only the new stars once loading ends.
        catalog.stars.clear();
        catalog.loadedMagnitude = 0;

        StarCatalog.INSTANCE.loadCatalog(AppSettings.getMaxStarMagnitude());
    }
}

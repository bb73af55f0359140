/*
 * Keeps one shared, growing list of constellations loaded from a binary resource. load opens the
 * resource and hands the stream to readConstellations, which appends records until the input ends;
 * size, get and findByCode then read that list. Each load call appends again, so loading twice
 * duplicates every entry.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * a registry for star constellation data
 * 
 */
public final class ConstellationCatalog {

    /**
     * the unique instance of the ConstellationCatalog
     */
    public static final ConstellationCatalog instance = new ConstellationCatalog();

    private List constellations = new ArrayList();

    private ConstellationCatalog() {

    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return getClass().getName();
    }

    public final int size() {
        return constellations.size();
    }

    public final Constellation get(int i) {
        return (Constellation) constellations.get(i);
    }

    public final Constellation findByCode(String code) {
        int index;
        // The scan runs from the last entry down, so with duplicate codes the most recently added
        // match wins; if nothing matches, index ends at -1 and null is returned.
        for (index = size(); --index >= 0;) {
            if (get(index).code.equals(code)) {
                break;
            }
        }
        return index >= 0 ? get(index) : null;
    }

    /**
     * loads constellation data from a resource
     */
    public final void load() {
        String dataDirectory = "Resources/Stars/";

        if (!dataDirectory.endsWith("/")) {
            throw new IllegalArgumentException();
        }

        new Stopwatch().start();
        String resourceName = dataDirectory + "Constellations.dat";
        InputStream inputStream;

        try {
            inputStream = ClassLoader.getSystemResourceAsStream(resourceName);
            inputStream = new BufferedInputStream(inputStream);
            DataInputStream dataInput = new DataInputStream(inputStream);
            readConstellations(dataInput);
            dataInput.close();
        }
        catch (IOException e) {
            System.out.println("cannot read: " + resourceName);
            e.printStackTrace();
        }

        return;
    }

    public int readConstellations(DataInput dataInput) throws IOException {

        int stars;

        for (stars = 0;; ++stars) {
            try {
                Constellation constellation = new Constellation(dataInput);
                constellations.add(constellation);
            }
            catch (EOFException e) {
                break;
            }
        }

        return stars;
    }

}

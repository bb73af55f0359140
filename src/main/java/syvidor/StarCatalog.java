/*
 * Keeps one shared list of stars read from class-path resources and answers name queries against
 * it. loadCatalog appends FloatStar records read back to back from each numbered file until end of
 * input. findStar upper-cases and trims a query, strips a trailing constellation name, then tries
 * Harvard, Flamsteed, Bayer, Bonner-style, Henry Draper, Hipparcos and Tycho forms in turn, and
 * finally falls back to a whole-name match. Each lookup helper scans the list linearly from its
 * end, so the most recently loaded match wins.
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

public final class StarCatalog {
    /**
     * Holds Star objects in load order; loading the same level twice appends every star again, and
     * the lookups then return the later copy.
     */
    public List stars = new ArrayList();

    /**
     * Only INSTANCE is created, so every caller shares one star list.
     */
    private StarCatalog() {}

    protected final void finalize() throws Throwable {super.finalize();}

    public final String toString() {return getClass().getName();}

    public final int getCount() {
        return stars.size();
    }

    public final Star getStar(int index) {
        return (Star) stars.get(index);
    }

    /**
     * Appends the stars of Stars06.dat through Stars<level>.dat from the class path. A level below
     * 6 loads nothing, yet loadedMagnitude is still set.
     */
    public final void loadCatalog(int level) {
        // Resources are named from this directory plus StarsNN.dat; level 8 reads Stars06.dat,
        // Stars07.dat and Stars08.dat in that order.
        String directory = "Resources/Stars/";
        // Recorded before any file is opened, so it reflects the request even when files fail to
        // load.
        loadedMagnitude = level;
        if (!directory.endsWith("/")) {throw new IllegalArgumentException();}
        Stopwatch timer = new Stopwatch().start();
        for (int i = 6; i <= level; i++) {
            assert (0 <= i) && (i < 100) : i;
            StringBuilder builder;
            (builder = new StringBuilder(11)).append("Stars");
            // Pads to two digits: 6 becomes 06 while 12 stays 12; the assertion above keeps i
            // within two digits.
            if (i < 10) {builder.append("0");}
            builder.append(i);
            builder.append(".dat");
            String filename;

            filename = builder.toString();

            if (!filename.startsWith("Stars") || !filename.endsWith(".dat")) {continue;}
            String path;

            path = directory + filename;

            try {  // read star from catalog
                InputStream urlin;
                // Resolved through the system class loader; a missing resource gives null, and the
                // first read from it then fails with an IOException that the catch below reports.
                urlin = ClassLoader.getSystemResourceAsStream(path);

                DataInputStream datain;
                datain = new DataInputStream(new BufferedInputStream(urlin));
                // Stars read before an I/O error stay in the list; the error ends only this file,
                // and the loop goes on with the next level.
                readStars(datain);
                datain.close();
            } catch (IOException e) {
                System.out.println("cannot read: " + path);
                e.printStackTrace();
            }
            timer.stop();
        }
    }

    public int loadedMagnitude;

    private int readStars(DataInput in) throws IOException {
        // Reads records until EOFException ends the loop; a record cut short also ends there and
        // is not added, because the FloatStar constructor throws before add.
        int count = 0;

        try {
            while (true) {
                Star star;

                star = new FloatStar(in);
                stars.add(star);
                count++;
            }
        } catch (EOFException e) {}

        return count;
    }

    public final Star findStar(String name) {
        String text;

        // Works on an upper-case, trimmed copy; the original name is kept for the whole-name
        // fallbacks.
        text = name.toUpperCase();
        text = trimSpaces(text);

        // Try constellation name first.
        Constellation constellation;
        constellation = null;
        // Scans constellations from the last index down and takes the first whose code, full name
        // or name, each with a leading space, ends the query. So if some constellation's code were
        // CMa, ALPHA CMA would lose its trailing " CMA", while a bare CMA matches nothing and an
        // empty query returns null below.
        search_constel:
        for (int i = ConstellationCatalog.instance.size(); --i >= 0;) {
            Constellation object;
            object = ConstellationCatalog.instance.get(i);
            String[] extensions;
            extensions = new String[]{ " " + object.code
                , " " + object.fullName
                , " " + object.name };
            for (int j = 0; j < 3; j++) {
                String extension = extensions[j];
                String upextension;
                upextension = extension.toUpperCase();
                if (text.endsWith(upextension)) {  // found
                    // Remove constellation extension and keep in mind
                    // which constellation we found.
                    text = trimSpaces(text.substring(0, text.length()
                        - extension.length()));
                    constellation = object;
                    break search_constel;
                }
            }
        }  // search_constel
        // If some constellation name with no text here, give up to find anything.
        if (text.length() == 0) {return null;}

        // Compare all the various forms in which a name can be written.

        // Harvard flamsteed name extension.
        if (text.startsWith("HR")) {
            // For HR 2491 the remainder is 2491; once it parses as a short, the lookup result is
            // returned even if null, and a non-number falls through to the later checks.
            text = text.substring(2);
            text = trimSpaces(text);
            try {
                return findByHarvardNumber(Short.parseShort(text));
            } catch (NumberFormatException e) {}
        }

        // A leading digit after a constellation suffix is read as a Flamsteed number within that
        // constellation; a parse failure falls through to the Bayer check.
        if ((text.length() > 0) && Character.isDigit(text.charAt(0)) && (constellation != null)) {
            try {
                return findByFlamsteedNumberAndConstellation(Short.parseShort(text)
                    , constellation.code);
            } catch (NumberFormatException e) {}
        }

        // Bayer greek letter name extension, e.g. "alpha", "beta", if the constellation
        // name was stripped (properly).
        if (constellation != null) {
            // Once a constellation was found, this block returns in every case, so the BD, HD, HIP
            // and TYC checks below only run for queries without a constellation suffix.
            GreekLetter letter;
            letter = null;
            search_greek:
            {
                GreekLetter[] letters;
                letters = GreekLetter.ALL;
                // Walks the first 24 entries of GreekLetter.ALL, trying abbreviation, name and
                // symbol in that order; the first upper-cased form that starts the text wins, so
                // an earlier letter whose form is a prefix takes precedence over a later one.
                for (int i = 0; i < 24; i++) {
                    GreekLetter candletter;

                    candletter = letters[i];

                    String[] extensions;
                    extensions = new String[]{ candletter.getAbbreviation()
                        , candletter.getName()
                        , Character.toString(candletter.getSymbol()) };

                    for (int j = 0; j < 3; j++) {
                        String extension;
                        String upextension;
                        extension = extensions[j];
                        upextension = extension.toUpperCase();
                        // Just check the beginning, because followed by star number.
                        if (text.startsWith(upextension)) {  // found
                            // Remove greek letter extension.
                            text = text.substring(extension.length());
                            text = trimSpaces(text);
                            letter = candletter;
                            break search_greek;
                        }
                    }
                }  // for all greek letters
            }  // search_greek
            // Without a Greek letter, fall back to matching the whole name.
            if (letter == null) {return findByName(name);}
            Star star;
            // Tries the letter's name joined to the remainder, then joined with a hyphen, then
            // with 1 appended. For a letter named Alpha and remainder 2, the proper names tried
            // are Alpha2, Alpha-2 and Alpha1, each within the found constellation. The remainder
            // is upper case, so the tries depend on the case-insensitive compare.
            star = findByProperNameAndConstellation(letter.getName() + text
                , constellation.code);
            if (star == null) {
                star = findByProperNameAndConstellation(letter.getName() + "-" + text
                    , constellation.code);
            }
            if (star == null) {
                star = findByProperNameAndConstellation(letter.getName() + "1"
                    , constellation.code);
            }
            return star;
        }

        // Bonn Durch catalog name extension.
        if (text.startsWith("BD") || text.startsWith("CD") || text.startsWith("CP")) {
            // Passes the whole text, prefix included; namesMatch ignores spaces and case, so BD+20
            // 123 and BD +20 123 compare equal. No name fallback follows.
            return findByDesignation(text);
        }

        // Henry Draper catalog number extension.
        if (text.startsWith("HD")) {
            // As with HR, a parsed number returns its lookup result even when null, and text that
            // is not an int falls through.
            text = text.substring(2);
            text = trimSpaces(text);
            try {
                return findByHdNumber(Integer.parseInt(text));
            } catch (NumberFormatException e) {}
        }

        // Hipparcos catalog number extension.
        if (text.startsWith("HIP")) {
            text = text.substring(3);
            text = trimSpaces(text);
            try {
                return findByHipparcosNumber(Integer.parseInt(text));
            } catch (NumberFormatException e) {}
        }

        // Tycho catalog is rather weird...
        if (text.startsWith("TYC")) {
            // Splits the rest on each separator in turn and uses the first split into exactly
            // three parts that all parse. TYC 1234-567-1 fails on a space, then gives region 1234,
            // number 567 and component 1 on the hyphen. Two adjacent spaces produce an empty part
            // and four pieces, so that separator is passed over.
            text = text.substring(3);
            text = trimSpaces(text);
            String[] separators;
            separators = new String[]{ " ", "-", "_", ":", "/" };
            for (int i = 0; i < 5; i++) {
                String[] numbers;
                String separator;
                separator = separators[i];
                // split takes a regular expression, but each of these separators is a literal
                // character in that syntax.
                numbers = text.split(separator);
                if (numbers.length == 3) {
                    try {
                        return findByTychoNumber(Short.parseShort(numbers[0])
                            , Short.parseShort(numbers[1]), Byte.parseByte(numbers[2]));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
            }
        }

        new Stopwatch().start();
        // Last resort, reached when no rule above returned: matches the untouched query against
        // every star's name.
        return findByName(name);
    }

    private Star findByHarvardNumber(short number) {
        // Scans from the last star down, so among equal numbers the most recently loaded star is
        // returned; every lookup here is a linear pass over the list.
        for (int i = getCount(); --i >= 0;) {
            Star star;
            star = getStar(i);
            if (star.getHarvardNumber() == number) {return star;}
        }
        return null;
    }

    private Star findByFlamsteedNumberAndConstellation(short number
        , String constellation) {
        for (int i = getCount(); --i >= 0;) {
            Star star;
            star = getStar(i);
            // The constellation code is compared case-insensitively, so CMA and CMa match.
            if ((star.getFlamsteedNumber() == number)
                && (star.getConstellation().equalsIgnoreCase(constellation)))
            {return star;}
        }
        return null;
    }

    private Star findByProperNameAndConstellation(String name, String constellation) {
        for (int i = getCount(); --i >= 0;) {
            Star star;
            star = getStar(i);
            if (star.getProperName().equalsIgnoreCase(name)
                && star.getConstellation().equalsIgnoreCase(constellation))
            {return star;}
        }
        return null;
    }

    private Star findByDesignation(String text) {
        for (int i = getCount(); --i >= 0;) {
            Star star;
            star = getStar(i);
            if (namesMatch(star.getDesignation(), text)) {return star;}
        }
        return null;
    }

    private Star findByHdNumber(int number) {
        for (int i = getCount(); --i >= 0;) {
            Star star;
            star = getStar(i);
            if (star.getHdNumber() == number) {return star;}
        }
        return null;
    }

    /**
     * Public, unlike the other lookups, so callers can search by Hipparcos number directly.
     */
    public final Star findByHipparcosNumber(int number) {
        for (int i = getCount(); --i >= 0;) {
            Star star;
            star = getStar(i);
            if (star.getHipparcosNumber() == number) {return star;}
        }
        return null;
    }

    private Star findByTychoNumber(short region, short id, byte component) {
        for (int i = getCount(); --i >= 0;) {
            Star star;
            star = getStar(i);
            if (star.getTychoRegion() == region
                && star.getTychoNumber() == id
                && star.getTychoComponent() == component)
            {return star;}
        }
        return null;
    }

    private Star findByName(String name) {
        for (int i = getCount(); --i >= 0;) {
            Star star;
            star = getStar(i);
            if (namesMatch(star.name, name)) {return star;}
        }
        return null;
    }

    // Compares case-insensitively, ignoring all spaces.
    private static boolean namesMatch(String first, String second) {
        // Each pass skips spaces in both strings and compares the next characters in upper case.
        // Alpha Cen matches ALPHACEN; AB does not match ABC, since only one of them runs out; two
        // empty or all-space strings match.
        int length1 = first.length();
        int length2 = second.length();

        int m = -1;
        int n = -1;
        for (;;) {
            while ((++m < length1) && (first.charAt(m) == ' ')) {}

            while ((++n < length2) && (second.charAt(n) == ' ')) {}

            // Stops as soon as either string runs out; the check below then requires both to have
            // run out together.
            if ((m == length1) || (n == length2)) {break;}

            if (Character.toUpperCase(first.charAt(m))
                != Character.toUpperCase(second.charAt(n)))
            {return false;}
        }
        if ((m == length1) && (n == length2)) {return true;}

        return false;
    }

    private static String trimSpaces(String text) {
        // Strips only space characters, not tabs: "  HR 1 " gives "HR 1", and an empty or
        // all-space string gives "" because first passes last.
        int first = -1;
        int last = text.length();
        while ((++first < text.length()) && (text.charAt(first) == ' ')) {}
        while ((--last >= 0) && (text.charAt(last) == ' ')) {}
        if (first > last) {return "";}
        return text.substring(first, last + 1);
    }

    /**
     * Created when the class initializes; its star list stays empty until loadCatalog runs.
     */
    public static final StarCatalog INSTANCE = new StarCatalog();
}  // StarCatalog

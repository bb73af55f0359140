/*
 * Shows eight radio buttons under two headings for choosing a small-body data source, and stores
 * the choice in selectedSource and in AppSettings through SourceActionListener. The arrays
 * categoryLabels, sourceUrls and parsers are parallel: one index names a source's label, address
 * and parser, and each button's action command is that index as text. resolveYearUrl turns the
 * address template containing YEAR into a usable address.
 */
package syvidor;

import java.awt.GridLayout;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

/**
 * Allows the selection of a data source.
 */
public final class SourcePanel
    extends JPanel
{
    private static final String[] categoryLabels =
    {
        "JPL Comets",
        "JPL Numbered Asteroids",
        "JPL Unnumbered Asteroids",
        "MPC Comets",
        "MPC Critical-List Numbered Minor Planets",
        "MPC Distant Minor Planets",
        "MPC Unusual Minor Planets",
        "MPC Bright Minor Planets",
    };

    /**
     * Base addresses of the two catalogue servers; the system properties syvidor.jplUrl and
     * syvidor.mpcUrl replace them (for example with a local copy of the files).
     */
    private static final String JPL = System.getProperty("syvidor.jplUrl", "https://ssd.jpl.nasa.gov");
    private static final String MPC = System.getProperty("syvidor.mpcUrl", "https://www.minorplanetcenter.net");

    /**
     * The last address contains YEAR, which resolveYearUrl replaces.
     */
    public static final String[] sourceUrls =
    {
        JPL + "/dat/ELEMENTS.COMET",
        JPL + "/dat/ELEMENTS.NUMBR",
        JPL + "/dat/ELEMENTS.UNNUM",
        MPC + "/iau/Ephemerides/Comets/Soft07Cmt.txt",
        MPC + "/iau/Ephemerides/CritList/Soft07CritList.txt",
        MPC + "/iau/Ephemerides/Distant/Soft07Distant.txt",
        MPC + "/iau/Ephemerides/Unusual/Soft07Unusual.txt",
        MPC + "/iau/Ephemerides/Bright/YEAR/Soft07Bright.txt"
    };

    public static final Parser[] parsers =
    {
        new MpcElementsParser(),
        new JplNumberedAsteroidParser(),
        new JplUnnumberedAsteroidParser(),
        new LineParser(),
        new MpcMinorPlanetParser(),
        new MpcMinorPlanetParser(),
        new MpcMinorPlanetParser(),
        new MpcMinorPlanetParser()
    };

    public int selectedSource;
    private JRadioButton[] sourceButtons;

    {
        // Runs before the constructor body; the saved index must be 0 to 7, or selecting its
        // button throws.
        selectedSource = AppSettings.getSmallBodyIndex();

        sourceButtons = new JRadioButton[8];
    }

    public SourcePanel()
    {
        SourceActionListener listener = new SourceActionListener(this);
        setLayout(new GridLayout(0, 1, 5, 5));
        add(new JLabel("NASA's Jet Propulsion Laboratory:"));
        ButtonGroup group = new ButtonGroup();
        JRadioButton rb;
        for (int i = 0; i < 8;
            i++)
        {
            // Index 3 is the first MPC source, so the separator and second heading go in just
            // before it.
            if (i == 3)
            {
                add(new JSeparator());
                add(new JLabel("IAU's Minor Planet Center:"));
            }
            rb = new JRadioButton(categoryLabels[i]);
            rb.setActionCommand(Integer.toString(i));
            rb.addActionListener(listener);
            sourceButtons[i] = rb;
            group.add(rb);
            add(rb);
        }
        sourceButtons[selectedSource].setSelected(true);
        ViewRegistry.registry.register(this);
    }

    @Override
    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    /**
     * Replaces YEAR in a URL with the latest year, back to 2018, whose URL can
     * be opened.
     */
    public static String resolveYearUrl(String urlTemplate)
    {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        while (year >= 2018)
        {
            // "YEAR" is used as a pattern without special characters, and every occurrence is
            // replaced.
            String candidateUrl = urlTemplate.replaceAll("YEAR", String.valueOf(year));
            try
            {
                URLConnection connection = toUrl(candidateUrl).openConnection();
                try (InputStream stream = connection.getInputStream())
                {
                    return candidateUrl;
                }
                catch (IOException e)
                {
                    // A failed open disconnects an HTTP connection and rethrows to the outer
                    // catch, which moves to the previous year; an exception from openConnection
                    // goes there directly.
                    if (connection instanceof HttpURLConnection)
                        ((HttpURLConnection)connection).disconnect();
                    throw e;
                }
            }
            catch (IOException e)
            {
                year--;
            }
        }
        // When no year down to 2018 opens, or the current year is below 2018, the template returns
        // unchanged, still holding YEAR.
        return urlTemplate;
    }

    public static URL toUrl(String address)
    {
        try
        {
            return new URL(address);
        }
        catch (MalformedURLException e)
        {
            // A malformed address becomes an unchecked InternalError, so callers must pass only
            // well-formed addresses.
            throw new InternalError();
        }
    }
}

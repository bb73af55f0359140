package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * A colour chooser panel offering a colour palette, a greyscale palette
 * and the recently chosen colours.
 */
public final class SwatchesChooserPanel extends AbstractColorChooserPanel {

    private int intensities = 6;
    private int red = 255;
    private int green = 255;
    private int blue = 255;

    /** The palette color selection listener. */
    private MouseListener palettePressListener;
    /** The greyscale color selection listener. */
    private MouseListener greyscalePressListener;
    /** The recent color selection listener. */
    private MouseListener recentPressListener;
    /** The colour palette pane. */
    ColorPalettePanel palette;
    /** The greyscale palette pane. */
    GreyscaleSwatchPanel greyscale;
    /** The recent color selection pane. */
    RecentColorsPanel recent;

    public SwatchesChooserPanel() {
        this(ATTRIBUTES);
    }

    private static final byte ATTRIBUTES = 0;

    private SwatchesChooserPanel(byte attributes) {
        this(ATTRIBUTE);
    }

    private static final char ATTRIBUTE = 0;

    private SwatchesChooserPanel(char attribute) {
        this((short) 0);
    }

    private SwatchesChooserPanel(short attributes) {
        super();
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Does nothing when the model's state changes.
     */
    public final void updateChooser() {
    }

    /**
     * Builds the palettes and lays out the panel.
     */
    protected final void buildChooser() {
        // color palettes
        palette = new ColorPalettePanel(intensities, red, green, blue);
        // draw dark swatch edges
        palette.setSelectionMode(1);
        palettePressListener = new PalettePressListener(this);
        palette.addMouseListener(palettePressListener);
        palette.getAccessibleContext().setAccessibleName(getDisplayName());

        // greyscale palette
        int commonMaxValue = Math.max(Math.max(
          ColorPalettePanel.defaultRed(), ColorPalettePanel.defaultGreen()), ColorPalettePanel.defaultBlue());
        int commonMinValue = Math.min(Math.min(palette.getRed(), palette.getGreen()), palette.getBlue());
        if(commonMaxValue < commonMinValue) {
          greyscale = new GreyscaleSwatchPanel(
            palette.getRowCount(), 1, commonMaxValue, commonMinValue);
          greyscale.setSelectionMode(palette.getSelectionMode());
          greyscale.setSwatchSize(new Dimension(palette.getSwatchSize()));
          greyscale.setGapSize(new Dimension(palette.getGapSize()));
          greyscalePressListener = new GreyscalePressListener(this);
          greyscale.addMouseListener(greyscalePressListener);
          greyscale.getAccessibleContext().setAccessibleName(getDisplayName());
        }

        // recently used colors
        int dimension = palette.getIntensities();
        recent = new RecentColorsPanel(
          new ColorGradient(dimension*dimension, UIManager.getColor(
            "ColorChooser.swatchesDefaultRecentColor")),
          dimension, dimension);
        recent.setSelectionMode(palette.getSelectionMode());
        recent.setSwatchSize(new Dimension(palette.getSwatchSize()));
        recent.setGapSize(new Dimension(palette.getGapSize()));
        recentPressListener = new RecentPressListener(this);
        recent.addMouseListener(recentPressListener);
        recent.getAccessibleContext().setAccessibleName(
                UIManager.getString("ColorChooser.swatchesRecentText"));

        // build the panel
        CompoundBorder border = new CompoundBorder(new BevelBorder(BevelBorder.LOWERED),
             new EmptyBorder(1,1,1,1));
        JPanel palettePanel = new JPanel(new BorderLayout());
        palettePanel.setBorder(border);
        palettePanel.add(palette, BorderLayout.CENTER);

        JPanel greyscalePanel = new JPanel(new BorderLayout());
        if(greyscale != null) {
          greyscalePanel.setBorder(border);
          greyscalePanel.add(greyscale, BorderLayout.CENTER);
        }

        JPanel westPanel = new JPanel(new BorderLayout());
        westPanel.setBorder(border);
        westPanel.add(recent, BorderLayout.CENTER);
        JLabel westLabel =
            new JLabel(UIManager.getString("ColorChooser.swatchesRecentText"));
        westLabel.setLabelFor(recent);
        JPanel westContainer = new JPanel(new BorderLayout());
        westContainer.add(westLabel, BorderLayout.NORTH);
        westContainer.add(westPanel, BorderLayout.CENTER);
        JPanel centerPanel = new JPanel();
        centerPanel.add(westContainer);

        Box box = new Box(BoxLayout.X_AXIS);

        box.add(Box.createRigidArea(new Dimension(5,5)));
        box.add(palettePanel);
        box.add(Box.createRigidArea(new Dimension(10,10)));
        box.add(greyscalePanel);
        box.add(Box.createRigidArea(new Dimension(10,10)));
        box.add(centerPanel);
        add(box);
    }

    /**
     * Installs this panel into the given colour chooser.
     *
     * @param c  the JColorChooser
     */
    public final void installChooserPanel(JColorChooser c) {
        super.installChooserPanel(c);
    }

    /**
     * Uninstalls this panel, removing its listeners and components.
     *
     * @param c  the JColorChooser
     */
    public final void uninstallChooserPanel(JColorChooser c) {
        super.uninstallChooserPanel(c);

        palette.removeMouseListener(palettePressListener);
        if(greyscale != null) {
          greyscale.removeMouseListener(greyscalePressListener);
        }
        recent.removeMouseListener(recentPressListener);
        palette = null;
        greyscale = null;
        recent = null;
        palettePressListener = null;
        greyscalePressListener = null;
        recentPressListener = null;

        removeAll();
    }

    /**
     * Returns no large icon.
     *
     * @return null
     */
    public final Icon getLargeDisplayIcon() {
        return null;
    }

    /**
     * Returns no small icon.
     *
     * @return null
     */
    public final Icon getSmallDisplayIcon() {
        return null;
    }

    /**
     * Returns the display name of the color chooser panel.
     *
     * @return  a string containing the display name of the panel
     */
    public final String getDisplayName() {
        return UIManager.getString("ColorChooser.swatchesNameText");
    }

    /**
     * Returns the mnemonic from the UI defaults.
     *
     * @return the mnemonic, or -1 if none
     */
    public final int getMnemonic() {
        return getUiInteger("ColorChooser.swatchesMnemonic");
    }

    /**
     * Returns the displayed mnemonic index from the UI defaults.
     *
     * @return the index, or -1 if none
     */
    public final int getDisplayedMnemonicIndex() {
        return getUiInteger("ColorChooser.swatchesDisplayedMnemonicIndex");
    }

    /* Reads an integer from the UI defaults, -1 if absent or invalid. */
    private static int getUiInteger(Object key) {
        Object value = UIManager.get(key);
        if (value instanceof String) {
            try {
                return Integer.parseInt((String)value);
            }
            catch (NumberFormatException ex) { }
        }
        else if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        return -1;
    }
}

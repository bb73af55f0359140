/*
 * Color chooser page with three fixed-channel swatch grids (red, green, blue) and a panel of
 * recently used colors. AbstractColorChooserPanel calls buildChooser during install, and
 * buildChooser creates the grids, one mouse handler per grid and the recent panel. The handlers
 * read the grid fields back through this object. uninstallChooserPanel detaches and drops all of
 * them, so a later install builds a fresh set.
 */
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
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public final
class ColorSwatchesChooserPanel extends AbstractColorChooserPanel
{
    /**
     * Starting channel values passed into the grids; the no-argument chain leaves red at 255 and
     * sets green and blue to 16.
     */
    private int red   = 255;
    private int green =   0;
    private int blue  =   0;

    /**
     * Package-visible so the mouse handlers can read the grid under a press and push colors into
     * the recent panel.
     */
    RedGridPanel          redGrid;
    GreenGridPanel        greenGrid;
    BlueGridPanel         blueGrid;
    RecentColorsPanel recentSwatches;

    /**
     * Kept so that uninstall can remove the exact listener instances that were added.
     */
    private MouseListener redListener;
    private MouseListener greenListener;
    private MouseListener blueListener;
    private MouseListener recentListener;

    /**
     * Chain: no argument, then byte, then 16, then green and blue both set to 16, while red keeps
     * its field default of 255.
     */
    public
    ColorSwatchesChooserPanel()
    {
        this((byte)0);
    }

    private
    ColorSwatchesChooserPanel(final byte data)
    {
        this(16);
    }

    public
    ColorSwatchesChooserPanel(final int initial)
    {
        this(initial, initial);
    }

    private
    ColorSwatchesChooserPanel(final int initialGreen, final int initialBlue)
    {
        green = initialGreen;
        blue  = initialBlue;
    }

    protected final void
    finalize() throws Throwable
    {
        super.finalize();
    }

    public final void
    installChooserPanel(final JColorChooser enclosingChooser)
    {
        super.installChooserPanel(enclosingChooser);
    }


    /**
     * Listeners are removed before the fields are nulled because each handler reads these fields
     * when a press arrives. removeAll clears the children so that the next buildChooser starts
     * empty.
     */
    public final void
    uninstallChooserPanel(final JColorChooser enclosingChooser)
    {
        super.uninstallChooserPanel(enclosingChooser);

        redGrid.removeMouseListener(redListener);
        greenGrid.removeMouseListener(greenListener);
        blueGrid.removeMouseListener(blueListener);
        recentSwatches.removeMouseListener(recentListener);

        redGrid          = null;
        greenGrid        = null;
        blueGrid         = null;
        recentSwatches   = null;
        redListener      = null;
        greenListener    = null;
        blueListener     = null;
        recentListener   = null;

        removeAll();
    }

    /**
     * Read from UIManager defaults; -1 when the key is missing or is not a number.
     */
    public final int
    getMnemonic()
    {
        return getUIInt("ColorChooser.swatchesMnemonic");
    }

    public final int
    getDisplayedMnemonicIndex()
    {
        return getUIInt("ColorChooser.swatchesDisplayedMnemonicIndex");
    }

    public final String
    getDisplayName()
    {
        return UIManager.getString("ColorChooser.swatchesNameText");
    }

    /**
     * No icons are supplied, so the tab is identified by its display name alone.
     */
    public final Icon
    getSmallDisplayIcon()
    {
        return null;
    }

    public final Icon
    getLargeDisplayIcon()
    {
        return null;
    }

    /**
     * Builds all four swatch panels, wires one handler to each, and lays them out in a row with
     * labeled, bevel-framed boxes.
     */
    protected final void
    buildChooser()
    {
        redGrid = new RedGridPanel(red, green, blue);
        redGrid.setSelectionMode(1);
        redListener = new RedSwatchMouseHandler(this);
        redGrid.addMouseListener(redListener);
        redGrid.getAccessibleContext().setAccessibleName(getDisplayName());

        greenGrid = new GreenGridPanel(red, green, blue);
        greenGrid.setSelectionMode(1);
        greenListener = new GreenSwatchMouseHandler(this);
        greenGrid.addMouseListener(greenListener);
        greenGrid.getAccessibleContext().setAccessibleName(getDisplayName());

        blueGrid = new BlueGridPanel(red, green, blue);
        blueGrid.setSelectionMode(1);
        blueListener = new BlueSwatchMouseHandler(this);
        blueGrid.addMouseListener(blueListener);
        blueGrid.getAccessibleContext().setAccessibleName(getDisplayName());

        // Recent-panel dimensions are half the red grid's column and row counts, rounded up: for a
        // 16-by-16 grid, (16+1)>>1 gives 8 and 8, so the gradient gets 64 slots.
        final int possCols = (redGrid.getColumnCount() + 1) >> 1;
        final int totalCols = (redGrid.getRowCount() + 1) >> 1;
        final int areaSize = possCols * totalCols;

        recentSwatches = new RecentColorsPanel(new ColorGradient(
                                                   areaSize,
                                                   UIManager.getColor("ColorChooser." + "swatchesDefaultRecentColor")),
                                               possCols,
                                               totalCols);

        // The recent panel copies the red grid's selection mode, swatch size and gap size so the
        // two look consistent; the new Dimension copies mean later edits to one panel don't affect
        // the other.
        recentSwatches.setSelectionMode(redGrid.getSelectionMode());

        recentSwatches.setSwatchSize(new Dimension(redGrid.getSwatchSize()));
        recentSwatches.setGapSize(new Dimension(redGrid.getGapSize()));
        recentListener = new RecentSwatchMouseHandler(this);
        recentSwatches.addMouseListener(recentListener);
        recentSwatches.getAccessibleContext().setAccessibleName(UIManager.getString("ColorChooser." + "swatchesRecentText"));

        // One compound border object, a lowered bevel with a one-pixel inset, is shared by all
        // four frames.
        final Border outerBevel
            = new BevelBorder(BevelBorder.LOWERED);

        final Border innerEmpty   = new EmptyBorder(1, 1, 1, 1);

        final Border compound = new CompoundBorder(outerBevel, innerEmpty);

        final JPanel redOuter = new JPanel(new BorderLayout());
        redOuter.setBorder(compound);
        redOuter.add(redGrid, BorderLayout.CENTER);

        final JLabel redLabel
            = new JLabel(UIManager.getString("ColorChooser." + "rgbRedText")
                         + "="
                         + red
                         + ":");

        redLabel.setLabelFor(redGrid);

        final JPanel redWrap = new JPanel(new BorderLayout());
        redWrap.add(redLabel, BorderLayout.NORTH);
        redWrap.add(redOuter, BorderLayout.CENTER);


        final JPanel greenOuter = new JPanel(new BorderLayout());
        greenOuter.setBorder(compound);
        greenOuter.add(greenGrid, BorderLayout.CENTER);

        final JLabel greenLabel
            = new JLabel(UIManager.getString("ColorChooser." + "rgbGreenText")
                         + "="
                         + red
                         + ":");

        greenLabel.setLabelFor(greenGrid);

        final JPanel greenWrap = new JPanel(new BorderLayout());
        greenWrap.add(greenLabel, BorderLayout.NORTH);
        greenWrap.add(greenOuter, BorderLayout.CENTER);


        final JPanel blueOuter = new JPanel(new BorderLayout());
        blueOuter.setBorder(compound);
        blueOuter.add(blueGrid, BorderLayout.CENTER);

        final JLabel blueLabel
            = new JLabel(UIManager.getString("ColorChooser." + "rgbBlueText")
                         + "="
                         + red
                         + ":");

        blueLabel.setLabelFor(blueGrid);

        final JPanel blueWrap = new JPanel(new BorderLayout());
        blueWrap.add(blueLabel, BorderLayout.NORTH);
        blueWrap.add(blueOuter, BorderLayout.CENTER);


        final JPanel recentOuter = new JPanel(new BorderLayout());
        recentOuter.setBorder(compound);
        recentOuter.add(recentSwatches, BorderLayout.CENTER);

        final JLabel recentLabel = new JLabel(UIManager.getString("ColorChooser." + "swatchesRecentText"));
        recentLabel.setLabelFor(recentSwatches);

        final JPanel recentWrap = new JPanel(new BorderLayout());
        recentWrap.add(recentLabel, BorderLayout.NORTH);
        recentWrap.add(recentOuter, BorderLayout.CENTER);

        // A default JPanel uses FlowLayout, which keeps the recent panel at its preferred size
        // instead of stretching it to the box height.
        final JPanel mainWrap = new JPanel();
        mainWrap.add(recentWrap);

        // Left to right: a 5-pixel lead, then the three grids and the recent panel, separated by
        // 10-pixel gaps.
        final Box mainPanel = new Box(BoxLayout.X_AXIS);

        mainPanel.add(Box.createRigidArea(new Dimension(5, 5)));
        mainPanel.add(redWrap);
        mainPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        mainPanel.add(greenWrap);
        mainPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        mainPanel.add(blueWrap);
        mainPanel.add(Box.createRigidArea(new Dimension(10, 10)));
        mainPanel.add(mainWrap);

        add(mainPanel);
    }

    /**
     * Does nothing, so the grids are not rebuilt or repainted when the selection model's color
     * changes.
     */
    public final void
    updateChooser() {}

    /**
     * Accepts a String, which is parsed, or an Integer, which is unboxed; anything else falls back
     * to -1: "2" gives 2, while "x", null or any other type gives -1.
     */
    private static int
    getUIInt(final Object key)
    {
        final Object val = UIManager.get(key);

        if(val instanceof String) {
            try {
                return Integer.parseInt((String)val);
            }
            catch(NumberFormatException nfe) {
                return -1;
            }
        }
        else if(val instanceof Integer) {
            return ((Integer)val).intValue();
        }

        return -1;
    }
}

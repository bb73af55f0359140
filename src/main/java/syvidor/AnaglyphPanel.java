/*
 * Builds a 3 by 3 grid of radio buttons, one for each left/right anaglyph mask colour pair, and
 * keeps at most one of them selected. The constructor creates the buttons but selects none.
 * loadColorSelection reads the two stored masks from AppSettings and passes them to
 * selectColorPair. selectColorPair turns a pair of mask integers back into the matching button.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 *  A panel used to specify anaglyph mask colors.
 *
 */
public final class AnaglyphPanel extends JPanel
{
    /**
     * The nine buttons are package-visible, and their field order matches the grid: red-left pairs
     * form the first row, green-left pairs the second, and blue-left pairs the third.
     */
    JRadioButton redCyan;
    JRadioButton redGreen;
    JRadioButton redBlue;
    JRadioButton greenMagenta;
    JRadioButton greenBlue;
    JRadioButton greenRed;
    JRadioButton blueYellow;
    JRadioButton blueRed;
    JRadioButton blueGreen;

    public AnaglyphPanel() {
        // Each label joins two localized colour names with a slash, so "Red" and "Cyan" show as
        // the bundle's text for each, separated by "/".
        redCyan = createColorButton("Red", "Cyan");
        redGreen = createColorButton("Red", "Green");
        redBlue = createColorButton("Red", "Blue");
        greenMagenta = createColorButton("Green", "Magenta");
        greenBlue = createColorButton("Green", "Blue");
        greenRed = createColorButton("Green", "Red");
        blueYellow = createColorButton("Blue", "Yellow");
        blueRed = createColorButton("Blue", "Red");
        blueGreen = createColorButton("Blue", "Green");

    // Group the radio buttons

        ButtonGroup buttonGroup = new ButtonGroup();
        // Putting all nine buttons in one ButtonGroup makes the choice exclusive, so selecting one
        // clears the button selected before it.
        buttonGroup.add(redCyan);
        buttonGroup.add(redGreen);
        buttonGroup.add(redBlue);
        buttonGroup.add(greenMagenta);
        buttonGroup.add(greenBlue);
        buttonGroup.add(greenRed);
        buttonGroup.add(blueYellow);
        buttonGroup.add(blueRed);
        buttonGroup.add(blueGreen);

    // Three rows by three columns with 10-pixel gaps; GridLayout fills row by row in the order the
    // buttons are added.
    this.setLayout(new GridLayout(3, 3, 10, 10));
    this.add(redCyan);
    this.add(redGreen);
    this.add(redBlue);
    this.add(greenMagenta);
    this.add(greenBlue);
    this.add(greenRed);
    this.add(blueYellow);
    this.add(blueRed);
    this.add(blueGreen);

    // A titled border taken from the preferences bundle wraps a 10-pixel empty inset on every
    // side.
    this.setBorder(
        BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                AppUtils.getBundleText("Resources/Bundles/Preferences/Preferences", "3DGlasses+Text", new Object[0])
            ),
            BorderFactory.createEmptyBorder(10, 10, 10, 10)
        )
    );
    }

        // finalization

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

        // object identification

    @Override
    public final String toString() {
    return getClass().getName();
    }

        // initialisation method

    public final void loadColorSelection() {
    // Call this after construction to show the stored setting, since the constructor leaves every
    // button unselected.
    selectColorPair(
        AppSettings.getAnaglyphLeftMask(),
        AppSettings.getAnaglyphRightMask()
    );
    }

        // helper method

    private static JRadioButton createColorButton(String color1, String color2) {
        // It is static and touches no instance state, so the constructor can use it before any
        // field is assigned.
        return new JRadioButton(
            AppUtils.getBundleText("Resources/Bundles/Label/Label", color1, new Object[0]) +
                "/" +
            AppUtils.getBundleText("Resources/Bundles/Label/Label", color2, new Object[0])
        );
    }

        // Select radio button based upon mask color tuple

    final void selectColorPair(int maskLeft, int maskRight) {
        // Both masks must equal the constants exactly. The first matching pair is selected and the
        // method returns. A pair that matches none of the nine leaves the current selection as it
        // was; for example, left 0x00FF0000 with right 0x00FF0000 matches no branch.
        if (maskLeft == 0x00FF0000 && maskRight == 0x0000FFFF) {
            // red/cyan
            redCyan.setSelected(true);
            return;
        }
        if (maskLeft == 0x00FF0000 && maskRight == 0x0000FF00) {
            // red/green
            redGreen.setSelected(true);
            return;
        }
        if (maskLeft == 0x00FF0000 && maskRight == 0x000000FF) {
            // red/blue
            redBlue.setSelected(true);
            return;
        }
        if (maskLeft == 0x0000FF00 && maskRight == 0x00FF00FF) {
            // green/magenta
            greenMagenta.setSelected(true);
            return;
        }

        if (maskLeft == 0x0000FF00 && maskRight == 0x000000FF) {
            // green/blue
            greenBlue.setSelected(true);
            return;
        }
        if (maskLeft == 0x0000FF00 && maskRight == 0x00FF0000) {
            // green/red
            greenRed.setSelected(true);
            return;
        }
        if (maskLeft == 0x000000FF && maskRight == 0x00FFFF00) {
            // blue/yellow
            blueYellow.setSelected(true);
            return;
        }
        if (maskLeft == 0x000000FF && maskRight == 0x00FF0000) {
            // blue/red
            blueRed.setSelected(true);
            return;
        }
        if (maskLeft == 0x000000FF && maskRight == 0x0000FF00) {
            // blue/green
            blueGreen.setSelected(true);
            return;
        }
    }
}

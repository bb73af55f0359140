/*
 * Builds the Show menu of toggle items, each tied to the action class that flips one view flag.
 * The no-argument constructor passes a null frame. Items are built only for an attached menu whose
 * frame has type 1; otherwise the fields stay null and the item list is empty. The items go into
 * the inherited items list in display order, with a null entry as the separator between the
 * overlay toggles and the display-mode toggles. The first argument of each item is its resource
 * key.
 */
package syvidor;

/** The "Show" menu of a view frame. */

public final class ShowMenu extends MenuGroup {

    /** Toggles whether barycenters are shown. */

    ToggleItem barycentersItem;

    /** Toggles whether coordinate axes are shown. */

    ToggleItem axesItem;

    /** Toggles the light time correction. */

    ToggleItem lightTimeItem;

    /** Toggles whether the magnitude key is shown. */

    ToggleItem magnitudeKeyItem;

    /** Toggles the three-dimensional view. */

    ToggleItem threeDimensionalItem;

    /** Toggles the inverted display. */

    ToggleItem invertedItem;

    /** Toggles the grayscale display. */

    ToggleItem grayscaleItem;

    /** Toggles whether the grid guide is shown. */

    ToggleItem gridGuideItem;

    /**
     *  Creates the menu without a frame.
     */

    public ShowMenu() {
        this(null);
    }

    /**
     *  Creates the menu for the given frame.
     */

    public ShowMenu(AppFrame f) {
        super("Show", f);

        // Only build the items for an attached menu of a frame of type 1.

        if (isDetached()) {
            // The detached check comes before f.frameType is read, so a detached menu never
            // dereferences its frame here.
            return;
        }

        if (f.frameType != 1) {
            return;
        }

        // Create the toggle items.

        barycentersItem = new ToggleItem("Show+Barycenters", f,
            BarycentersToggleAction.class);
        axesItem = new ToggleItem("Show+CoordinateAxes", f,
            CoordinateAxesToggleAction.class);
        lightTimeItem = new ToggleItem("Show+LightTimeCorrection", f,
            LightTimeCorrectionToggleAction.class);
        magnitudeKeyItem = new ToggleItem("Show+MagnitudeKey", f,
            MagnitudeKeyToggleAction.class);
        threeDimensionalItem = new ToggleItem("Show+ThreeDimensional", f,
            ThreeDimensionalToggleAction.class);
        invertedItem = new ToggleItem("Show+Inverted", f,
            InvertedToggleAction.class);
        grayscaleItem = new ToggleItem("Show+Grayscale", f,
            GrayscaleToggleAction.class);
        gridGuideItem = new ToggleItem("Show+GridGuide", f,
            GridGuideToggleAction.class);

        // Add the items to the menu, with a separator after the
        // magnitude key.

        items.add(barycentersItem);
        items.add(axesItem);
        items.add(lightTimeItem);
        items.add(magnitudeKeyItem);
        // The null entry marks the separator position between the first four toggles and the last
        // four.
        items.add(null);
        items.add(threeDimensionalItem);
        items.add(invertedItem);
        items.add(grayscaleItem);
        items.add(gridGuideItem);
    }

}

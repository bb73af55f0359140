/*
 * Builds the rendering style submenu from four toggle items in one group, each tied to an action
 * class that is run on the frame. The items are created only for an attached menu on a type 1
 * frame; otherwise the four fields stay null and nothing is added here.
 */
package syvidor;

/**
 * A menu of options for changing the current rendering styles.
 */
public final class ObjectStyleMenu extends MenuGroup
{
    ToggleItem standardStyle;
    ToggleItem intermediateStyle;
    ToggleItem photographicStyle;
    ToggleItem circularStyle;

    /**
     * Creates a new rendering styles menu.
     */
    public ObjectStyleMenu()
    {
        this(null);
    }

    /**
     * Creates a new rendering styles menu.
     *
     * @param model the application context.
     */
    public ObjectStyleMenu(AppFrame model)
    {
        super("ObjectStyle", model);

        // The && stops before model.frameType is read when the menu is detached.
        if (!isDetached() && model.frameType == 1)
        {
            this.standardStyle =
                new ToggleItem(
                    "ObjectStyle+Standard", model, StandardObjectStyle.class);

            // This item and the circular item use actions that set a PowerLawCurve on a ViewPanel
            // view, with 1.0 here and 20.0 for circular.
            this.intermediateStyle =
                new ToggleItem(
                    "ObjectStyle+Intermediate", 
                    model, 
                    IntermediateStyleAction.class);

            this.photographicStyle =
                new ToggleItem(
                    "ObjectStyle+Photographic", 
                    model, 
                    PhotographicObjectStyle.class);

            this.circularStyle =
                new ToggleItem(
                    "ObjectStyle+Circular", model, CircularStyleAction.class);

            ToggleGroup group = new ToggleGroup();

            group.addItem(this.standardStyle);
            group.addItem(this.intermediateStyle);
            group.addItem(this.photographicStyle);
            group.addItem(this.circularStyle);

            items.add(this.standardStyle);
            items.add(this.intermediateStyle);
            items.add(this.photographicStyle);
            items.add(this.circularStyle);
        }
    }
}

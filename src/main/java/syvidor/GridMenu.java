/*
 * Builds the "Brightness" tool group with four actions that run the dimmer and brighter Applicator
 * classes reflectively against the window. The actions exist only for a real window whose frame
 * type is 1. Otherwise the item list stays empty and the four fields stay null.
 */
package syvidor;

import java.util.List;

public final class GridMenu extends ToolGroup {

    ReflectiveAction muchDimmer;
    ReflectiveAction dimmer;
    ReflectiveAction brighter;
    ReflectiveAction muchBrighter;

    public GridMenu() {
        // Delegates with a null window.
        this(null);
    }

    public GridMenu(DocumentWindow window) {
        super("Brightness", window);
        // Short-circuiting ensures getFrameType is called only when the group is not windowless.
        if (!isWindowless() && (window.getFrameType() == 1)) {
            //
            // create the actions
            //
            this.muchDimmer = new ReflectiveAction(
                    "Brightness+MuchDimmer", window,
                    MuchDimmerAction.class);
            this.dimmer = new ReflectiveAction(
                    "Brightness+Dimmer", window, DimmerAction.class);
            this.brighter = new ReflectiveAction(
                    "Brightness+Brighter", window, BrighterAction.class);
            this.muchBrighter = new ReflectiveAction(
                    "Brightness+MuchBrighter", window,
                    MuchBrighterAction.class);
            //
            // add to our item list
            //
            List items = this.items;
            // Insertion order fixes the item order: much dimmer, dimmer, brighter, much brighter.
            items.add(this.muchDimmer);
            items.add(this.dimmer);
            items.add(this.brighter);
            items.add(this.muchBrighter);
        }
    }

}

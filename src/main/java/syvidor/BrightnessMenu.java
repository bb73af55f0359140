/*
 * Builds the Brightness submenu with four action items, from much dimmer to much brighter, and
 * adds them in that order. Items exist only for an attached model with frameType 1;
 * MenuBarManager.refresh activates them under the same check, so it never reaches these fields
 * while they are null.
 */
package syvidor;

public final class BrightnessMenu
        extends MenuGroup {

   // fields

   ActionItem muchDimmer;
   ActionItem dimmer;
   ActionItem brighter;
   ActionItem muchBrighter;

   // constructors

   public BrightnessMenu() {
      this(null);
   }

   public BrightnessMenu(AppFrame model) {
      super("Brightness", model);

      if (!isDetached() && model.frameType == 1) {
         muchDimmer =
                 new ActionItem("Brightness+MuchDimmer", model, MuchDimmerCommand.class);
         dimmer =
                 new ActionItem("Brightness+Dimmer", model, DimmerCommand.class);
         brighter =
                 new ActionItem("Brightness+Brighter", model, BrighterAction.class);
         muchBrighter =
                 new ActionItem("Brightness+MuchBrighter", model, MuchBrighterCommand.class);

         items.add(muchDimmer);
         items.add(dimmer);
         items.add(brighter);
         items.add(muchBrighter);
      }
   }
}

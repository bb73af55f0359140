/*
 * Builds the Background submenu of toggle and action items that switch star and sky-guide overlays
 * on a view, each item bound to a MenuAction subclass given by class. Items are created only when
 * the group has a model and that model passes isStarChartView; otherwise every item field stays
 * null and the items list stays empty. MenuBarManager.refresh later reads these fields only under
 * the same two checks to set which items are active, and calls usesSkyTarget to decide the
 * horizontal grid and horizon items.
 */
package syvidor;

////////////////////////////////////////////////////////////
//
// BackgroundMenuGroup class
//
////////////////////////////////////////////////////////////


public final class BackgroundMenuGroup
        extends MenuGroup {

   // fields

   ToggleItem starsToggle;
   ToggleItem starNamesToggle;
   ActionItem fewerStarNames;
   ActionItem moreStarNames;
   ToggleItem invisibleStars;
   ToggleItem constellationNames;
   ToggleItem constellationBoundaries;
   ToggleItem constellationSkeletons;
   ToggleItem eclipticGrid;
   ToggleItem ecliptic;
   ToggleItem equatorialGrid;
   ToggleItem equator;
   ToggleItem galacticGrid;
   ToggleItem galacticPlane;
   ToggleItem horizontalGrid;
   ToggleItem horizon;

   // constructors

   public BackgroundMenuGroup() {
      // A detached group: model is null, so the constructor below builds no items and every item
      // field stays null.
      this(null);
   }

   public BackgroundMenuGroup(AppFrame model) {
      super("Background", model);

      // isDetached is tested first because isStarChartView dereferences model; the && stops before
      // that call when model is null.
      if (!isDetached() && isStarChartView()) {
         starsToggle =
                 new ToggleItem("Background+Stars", model, StarsAction.class);
         starNamesToggle =
                 new ToggleItem("Background+StarNames", model, StarNamesAction.class);
         fewerStarNames =
                 new ActionItem("Background+FewerStarNames", model, FewerStarNamesAction.class);
         moreStarNames =
                 new ActionItem("Background+MoreStarNames", model, MoreStarNamesAction.class);
         invisibleStars =
                 new ToggleItem("Background+InvisibleStars", model, InvisibleStarsAction.class);
         constellationNames =
                 new ToggleItem("Background+ConstellationNames", model, ConstellationNamesAction.class);
         constellationBoundaries =
                 new ToggleItem("Background+ConstellationBoundaries", model, ConstellationBoundariesAction.class);
         constellationSkeletons =
                 new ToggleItem("Background+ConstellationSkeletons", model, ConstellationSkeletonsAction.class);
         eclipticGrid =
                 new ToggleItem("Background+EclipticGrid", model, EclipticGridAction.class);
         ecliptic =
                 new ToggleItem("Background+Ecliptic", model, EclipticAction.class);
         equatorialGrid =
                 new ToggleItem("Background+EquatorialGrid", model, EquatorialGridAction.class);
         equator =
                 new ToggleItem("Background+Equator", model, EquatorAction.class);
         galacticGrid =
                 new ToggleItem("Background+GalacticGrid", model, GalacticGridAction.class);
         galacticPlane =
                 new ToggleItem("Background+GalacticPlane", model, GalacticPlaneAction.class);
         horizontalGrid =
                 new ToggleItem("Background+HorizontalGrid", model, HorizontalGridAction.class);
         horizon =
                 new ToggleItem("Background+Horizon", model, HorizonAction.class);

         // This order is the display order; each null entry becomes a separator in the menu, opens
         // a new separated run in the tool bar, and is skipped in the palette panel (see
         // MenuGroup).
         items.add(starsToggle);
         items.add(starNamesToggle);
         items.add(fewerStarNames);
         items.add(moreStarNames);
         items.add(invisibleStars);
         items.add(null);
         items.add(constellationNames);
         items.add(constellationBoundaries);
         items.add(constellationSkeletons);
         items.add(null);
         items.add(eclipticGrid);
         items.add(ecliptic);
         items.add(equatorialGrid);
         items.add(equator);
         items.add(galacticGrid);
         items.add(galacticPlane);
         items.add(horizontalGrid);
         items.add(horizon);
      }
   }

   /**
    * Requires an attached model, since model is dereferenced. True only for frame type 1 whose
    * document holds the Sun, as BackgroundGroup.isStarChartView's format type 1 means.
    */
   final boolean isStarChartView() {
      return model.frameType == 1 &&
              model.document.document.familyTree.findSun() != null;
   }

   /**
    * True when the viewpoint label has type 5 and its location differs from
    * LocationList.earthCenter; refresh uses it to enable the horizontal grid and horizon items.
    * Needs an attached model whose view is a ViewPanel, or the cast throws ClassCastException.
    */
   final boolean usesSkyTarget() {

      ViewPanel view = (ViewPanel)model.view;
      ObjectLabel label = view.viewState.viewpoint;
      return (label.type == 5 &&
                      !label.location.equals(LocationList.earthCenter));

   }

}

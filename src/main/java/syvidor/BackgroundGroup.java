/*
 * Creates twelve star chart layer commands and lists them, with two separators, as this group's
 * items, but only when its window is a star chart view. For a null window or any other view the
 * fields stay null and the items list stays empty. Ten commands are checkable toggles, and the
 * other two, less and more star names, are plain actions bound to IncreaseStepAction and
 * DecreaseStepAction. ApplicationGroup tests the same windowless and star-chart conditions before
 * touching these fields.
 */
package syvidor;

import java.util.List;

// Description: BackgroundGroup holds the commands that control the layers of
// the star chart background, such as stars, constellations and grids. Its
// commands are created only for a star chart view.

public final class BackgroundGroup extends ToolGroup {
   // Instance variables:
   CheckableAction stars;
   CheckableAction starNames;
   /**
    * Note the pairing as coded: lessStarNames runs IncreaseStepAction and moreStarNames runs
    * DecreaseStepAction.
    */
   ReflectiveAction lessStarNames;
   ReflectiveAction moreStarNames;
   CheckableAction invisibleStars;
   CheckableAction constellationNames;
   CheckableAction constellationBoundaries;
   CheckableAction constellationSkeletons;
   CheckableAction eclipticGrid;
   CheckableAction ecliptic;
   CheckableAction equatorialGrid;
   CheckableAction equator;

   public BackgroundGroup() {
      // Default constructor: Creates a document independent group.
      this(null);
   }

   public BackgroundGroup(DocumentWindow window) {
      super("Background", window);
      // isWindowless is checked first, so isStarChartView, which dereferences window, never runs
      // with a null window.
      if (!isWindowless() && isStarChartView()) {
         stars = new CheckableAction("Background+Stars", window,
            ToggleStarsAction.class);
         starNames = new CheckableAction("Background+StarNames", window,
            ToggleStarNamesAction.class);
         lessStarNames = new ReflectiveAction("Background+LessStarNames",
            window, IncreaseStepAction.class);
         moreStarNames = new ReflectiveAction("Background+MoreStarNames",
            window, DecreaseStepAction.class);
         invisibleStars = new CheckableAction("Background+InvisibleStars",
            window, ToggleInvisibleStarsAction.class);
         constellationNames = new CheckableAction(
            "Background+ConstellationNames", window,
            ToggleConstellationNamesAction.class);
         constellationBoundaries = new CheckableAction(
            "Background+ConstellationBoundaries", window,
            ToggleConstellationBoundariesAction.class);
         constellationSkeletons = new CheckableAction(
            "Background+ConstellationSkeletons", window,
            ToggleConstellationSkeletonsAction.class);
         eclipticGrid = new CheckableAction("Background+EclipticGrid", window,
            ToggleEclipticGridAction.class);
         ecliptic = new CheckableAction("Background+Ecliptic", window,
            ToggleEclipticAction.class);
         equatorialGrid = new CheckableAction("Background+EquatorialGrid",
            window, ToggleEquatorialGridAction.class);
         equator = new CheckableAction("Background+Equator", window,
            ToggleEquatorAction.class);
         // Null items stand for separators.
         List items = super.items;
         items.add(stars);
         items.add(starNames);
         items.add(lessStarNames);
         items.add(moreStarNames);
         items.add(invisibleStars);
         // The resulting menu reads five star items, a separator, three constellation items, a
         // separator and four grid and line items.
         items.add(null);
         items.add(constellationNames);
         items.add(constellationBoundaries);
         items.add(constellationSkeletons);
         items.add(null);
         items.add(eclipticGrid);
         items.add(ecliptic);
         items.add(equatorialGrid);
         items.add(equator);
      }
   }

   /**
    * Precondition: window must be non-null; callers test isWindowless before calling.
    */
   final boolean isStarChartView() {
      // True when the window is of type 1 and its document's format type
      // is 1.
      return (window.getFrameType() == 1
         && window.getDocument().formatType == 1);
   }
}

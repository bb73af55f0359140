/*
 * Maps each LabelOrientation constant, minus one, to the case number AdaptiveCurvePlotter switches
 * on; each NoSuchFieldError catch leaves that entry at 0 instead of failing class initialisation.
 */
package syvidor;

final class LabelAlignmentMap {
   
   static final int[] orientationIndex = new int[LabelOrientation.copyValues().length];
   static {
      try { orientationIndex[LabelOrientation.HORIZONTAL - 1] = 1; } catch (NoSuchFieldError ex) { }
      try { orientationIndex[LabelOrientation.VERTICAL - 1] = 2; } catch (NoSuchFieldError ex) { }
      try { orientationIndex[LabelOrientation.HORIZONTAL_OR_VERTICAL - 1] = 3; } catch (NoSuchFieldError ex) { }
      try { orientationIndex[LabelOrientation.PARALLEL - 1] = 4; } catch (NoSuchFieldError ex) { }
      try { orientationIndex[LabelOrientation.PERPENDICULAR - 1] = 5; } catch (NoSuchFieldError ex) { }
   }
}

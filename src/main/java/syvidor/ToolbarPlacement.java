/*
 * Parsed form of a toolbar setting: whether it sits on the tool bar or a palette, and whether it
 * is shown by default.
 */
package syvidor;

public final class ToolbarPlacement {
   int location;
   boolean shownByDefault;

   public ToolbarPlacement() {
      // Defaults to tool bar, not shown by default.
      this((byte)0);
   }

   private ToolbarPlacement(byte b) {
      this(0, false);
   }

   private ToolbarPlacement(int location, boolean shownByDefault) {
      this.location = location;
      this.shownByDefault = shownByDefault;
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("location=").append(this.location == 0 ? "TOOL_BAR" : "TOOL_PALETTE");
      builder.append(", shownByDefault=").append(this.shownByDefault);
      return builder.toString();
   }

   public static ToolbarPlacement parse(String text) {
      ToolbarPlacement placement;
      // An empty string means no setting and yields null; a null string throws
      // NullPointerException.
      if (text.equals("")) {
         placement = null;
      } else if (text.equals("BH")) {
         placement = new ToolbarPlacement(0, false);
      } else if (text.equals("BS")) {
         placement = new ToolbarPlacement(0, true);
      } else if (text.equals("PH")) {
         placement = new ToolbarPlacement(1, false);
      } else {
         if (!text.equals("PS")) {
            // Any code other than the four listed is rejected; e.g. "BS" gives location 0, shown
            // by default.
            throw new IllegalArgumentException(text);
         }

         placement = new ToolbarPlacement(1, true);
      }

      return placement;
   }
}

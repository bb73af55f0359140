/*
 * Fills a 128×128 table with profile indices for integer offsets (x, y) within one quadrant of a
 * disc of radius 128. The table is built in the constructor and rebuilt whenever setProfile
 * receives a different profile object.
 */
package syvidor;

import java.awt.image.WritableRaster;

public final class ShadeTableRaster extends ProfiledRaster {
   
   static final float[] SAMPLE_OFFSETS_2 = { -0.25f, 0.25f };
   
   
   static final float[] SAMPLE_OFFSETS_4 = { -0.375f, -0.125f, 0.125f, 0.375f };
   
   
   short[][] shadeTable = new short[128][128];
   
   int[] rowCounts;
   
   public ShadeTableRaster(WritableRaster raster) {
      super(raster);
      buildTable();
      this.rowCounts = new int[super.width];
   }
   
   private void buildTable() {
      short[][] tempShadeTable = this.shadeTable;
      float scale = super.profile.getDistanceForIntensityZero();
      for (int x = 0; x < 128; x++) {
         short[] rowX = tempShadeTable[x];
         int xx = x * x, xy;
         for (int y = 0; y < 128; y++) {
            // x² + y² ≤ 16384 = 128² keeps the cell inside the disc. The distance scaled to [0,
            // 1], times the profile's zero-intensity distance, goes to indexOf; for example (3, 4)
            // gives 5/128 of that distance. Cells outside the disc are set to 0.
            if ((xy = xx + y * y) <= 16384) {
               float range = (float) Math.sqrt(xy) * 0.0078125f; // 1/128
               rowX[y] = (short) indexOf(range * scale);
               continue;
            }
            rowX[y] = (short) 0;
         }
      }
   }
   
   /**
    * The table depends on the profile's scale, so it is rebuilt only when the profile object
    * changes.
    */
   @Override
   public final void setProfile(Intensity profile) {
      if (super.profile != profile) {
         super.setProfile(profile);
         buildTable();
      }
   }
}

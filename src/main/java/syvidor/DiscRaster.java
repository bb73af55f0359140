/*
 * Holds a disc's centre and radius plus two float buffers with one slot per raster column, sized
 * from width after the ProfiledRaster constructor has run.
 */
package syvidor;

import java.awt.image.WritableRaster;

public final class DiscRaster extends ProfiledRaster {
   
   
   float discX;
   
   float discY;
   
   float discRadius;
   
   float[] sampleXBuffer = new float[super.width];
   
   float[] sampleYBuffer = new float[super.width];
   
   static final boolean assertionsDisabled = !DiscRaster.class.desiredAssertionStatus();
   
   public DiscRaster(WritableRaster raster) {
      super(raster);
   }
   
}

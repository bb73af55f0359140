/*
 * Tiles a rectangle into n parts by repeatedly halving it across its longer side. Each final tile
 * is appended to the public list, which keeps growing across calls.
 */
package syvidor;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public final class RectangleSplitter {
   public List rectangles = new ArrayList();

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final String toString() {
      return this.getClass().getName();
   }

   public final void splitInto(Rectangle r, int n) {
      while(true) {
         if (n >= 2) {
            Rectangle r1 = new Rectangle();
            Rectangle r2 = new Rectangle();
            // The first part gets the larger half of the count and a matching share of the size;
            // e.g. a 300x100 rectangle with n=3 gives a 200-wide part split into two 100x100
            // tiles, then a 100-wide tile.
            int n1 = n / 2;
            int n2 = n - n1;
            if (r.width >= r.height) {
               r1.x = r.x;
               r1.y = r.y;
               r1.width = n2 * r.width / n;
               r1.height = r.height;
               this.splitInto(r1, n2);
               r2.x = r.x + r1.width;
               r2.y = r.y;
               r2.width = r.width - r1.width;
               r2.height = r.height;
               r = r2;
               n = n1;
               continue;
            }

            r1.x = r.x;
            r1.y = r.y;
            r1.width = r.width;
            r1.height = n2 * r.height / n;
            this.splitInto(r1, n2);
            r2.x = r.x;
            r2.y = r.y + r1.height;
            r2.width = r.width;
            r2.height = r.height - r1.height;
            r = r2;
            n = n1;
            continue;
         }

         // With n below 2, the current rectangle object itself is appended.
         this.rectangles.add(r);
         return;
      }
   }
}

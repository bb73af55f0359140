/*
 * Draws cross-shaped marks and optional text labels at chosen parameter values of a curve given by
 * the projection model, projecting each 3D point to (scale·x/z, scale·y/z) in coordinates centred
 * on the frame. plotSubdivided walks an evenly spaced parameter grid by recursive halving. It
 * drops subintervals whose quadratic approximation lies behind the viewer or wholly beyond one
 * frame edge, and hands the surviving grid values to plotPoint. Mark strokes collect in a pending
 * path that flushPath draws in bulk, while labels are drawn at once through the shared Graphics2D.
 * Continuous curve drawing is left to subclasses through plotRange and flush.
 */
package syvidor;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public abstract class AdaptiveCurvePlotter {
   
   private static int defaultPlacement = LabelPlacement.OUTSIDE;
   
   private static int defaultOrientation = LabelOrientation.PERPENDICULAR;
   
   ViewSettings config;
   
   private Graphics2D graphics;
   
   /**
    * Number of plotRange calls a subclass batches into its own path before drawing it.
    */
   int pathFlushLimit = 64;
   
   private int segmentLimit = 1000;
   
   /**
    * Samples per unit of parameter that subclasses use to split a range into
    * ceil(samplesPerUnit·|length|) steps.
    */
   int samplesPerUnit = 8;
   
   /**
    * Pixels added beyond each frame edge so points just outside the frame still get marks; width
    * 800 gives minX = -450 and maxX = 450.
    */
   int margin = 50;
   
   /**
    * Half-length of each mark arm in pixels: a positive value aligns the cross with the curve
    * normal, a negative value draws an axis-aligned cross of size |markSize|, and zero draws no
    * mark but still draws the label.
    */
   float markSize = 2.5f;
   
   float labelGap = 5.0f;
   
   int labelPlacement = defaultPlacement;
   
   int labelOrientation = defaultOrientation;
   
   /**
    * Source of positions and velocities for parameter t; every plotting path dereferences it, so
    * it must be assigned before the first plot call.
    */
   OrbitModel projection;
   
   private Path2D pendingPath = new Path2D.Float();
   
   private int segmentCount = 0;
   
   private ConstantLabelFormatter textLabel = new ConstantLabelFormatter();
   
   private Line2D scratchLine = new Line2D.Double();
   
   /**
    * Scratch vectors shared by plotSubdivided and plotPoint; plotSubdivided reads them only before
    * it recurses, so nested calls that overwrite them do no harm.
    */
   Vector3d pointA = new Vector3d();
   
   private Vector3 vectorA = new DoubleVector3();
   
   private Vector3d pointB = new Vector3d();
   
   private Vector3 vectorB = new DoubleVector3();
   
   private Vector3d midPoint = new Vector3d();
   
   double minX;
   
   double maxX;
   
   double minY;
   
   double maxY;
   
   public AdaptiveCurvePlotter(ViewSettings config, Graphics2D g) {
      super();
      new Point2D.Double();
      this.config = config;
      this.graphics = g;
      this.minX = -0.5 * config.width - margin;
      this.maxX = -this.minX;
      this.minY = -0.5 * config.height - margin;
      this.maxY = -this.minY;
   }
   
   @Override protected void finalize() throws Throwable {
      super.finalize();
   }
   
   public String toString() {
      return getClass().getName();
   }
   
   public abstract void plotRange(double t, double deltaT);
   
   public abstract void flush();
   
   /**
    * Plots marks labelled with the given text over the parameter range
    * [start, end], see {@link #plotSubdivided}.
    */
   public final void plotSubdividedLabel(double start, double end, long depth, String text) {
      
      this.textLabel.text = text;
      plotSubdivided(start, end, depth, this.textLabel);
   }
   
   /**
    * Plots labelled marks over the parameter range [start, end], subdividing
    * it where the projected curve may be visible. The parameter values must
    * lie in the interval [0,1] and may be in any order.
    */
   public final void plotSubdivided(double start, double end, long depth, LabelFormatter2 labelFormatter) {
      
      checkNormalized(start);
      checkNormalized(end);
      // depth counts grid steps: the range is sampled at t0 + k·range/depth for k = 0..depth, and
      // the splitting below keeps exactly that grid.
      if (depth < 0) {
         throw new IllegalArgumentException(String.valueOf((double) depth));
      }
      
      if (start == end) {
         plotPoint(start, labelFormatter);
         return;
      }
      
      if (depth == 0) {
         plotPoint(0.5*(start + end), labelFormatter);
         return;
      }
      
      double min = Math.min(start, end);
      double max = Math.max(start, end);
      double t0 = min;
      double t1 = max;
      final double range = t1 - t0;
      
      // Small depths are plotted directly: start 0.25, end 0.75 and depth 4 give steps of 0.125
      // and five points. When the range is exactly [0, 1] and projection.isValid() is true, the
      // final t = 1 is left out, so depth 4 gives 0, 0.25, 0.5 and 0.75.
      if (depth <= 10) {
         final double delta = range/depth;
         long limit = depth + ((range == 1.0 && this.projection.isValid()) ? 0 : 1);
         for (long n = 0; n < limit; n++) {
            plotPoint(t0 + n*delta, labelFormatter);
         }
         return;
      }
      
      boolean plot;
      // Intervals wider than 0.125 are split without testing; the visibility tests below run only
      // on narrower ones.
      if (range > 0.125) {
         plot = true;
      } else {
         // Test whether curve crosses z = 0.
         
         this.projection.positionAt(t0, this.pointA);
         this.projection.positionAt(t1, this.pointB);
         boolean startFront = this.pointA.getZ() > 0.0;
         boolean endFront = this.pointB.getZ() > 0.0;
         if (startFront != endFront) {
            plot = true;
         } else {
            
            this.projection.velocityAt(t0, this.vectorA);
            this.projection.velocityAt(t1, this.vectorB);
            final double dot = this.vectorA.dot(this.vectorB);
            final double dotSquared = dot*dot;
            final double lengthSquared1 = this.vectorA.lengthSquared();
            final double lengthSquared2 = this.vectorB.lengthSquared() ;
            final double bothLengthsSquared = lengthSquared1 * lengthSquared2;
            
            // Unless the tangents are nearly parallel (sine of their angle about 0.001 or less),
            // the control point is A + f·vA with f = |vB×(A−B)| / |vA×vB|, both cross products
            // written through Lagrange's identity. This is where the tangent at A meets the
            // tangent at B when they intersect, and the square root always steps forward along vA.
            if (dotSquared < 0.999999*bothLengthsSquared) {

               final double tLta = this.vectorB.getX()
                     * (this.pointA.getX() - this.pointB.getX())
                     + this.vectorB.getY()
                     * (this.pointA.getY() - this.pointB.getY())
                     + this.vectorB.getZ()
                     * (this.pointA.getZ() - this.pointB.getZ());
               final double distFactor3 = Math
                     .sqrt((lengthSquared2 * this.pointA.distanceSquaredTo(this.pointB) - tLta
                           * tLta)
                           / (bothLengthsSquared - dotSquared));
               this.midPoint.copyFrom(this.pointA);
               this.midPoint.addScaled(this.vectorA, distFactor3);
               
            } else {
               
               // Linear interpolation fallback.
               this.midPoint.copyFrom(this.pointA);
               this.midPoint.add(this.pointB.getX(), this.pointB.getY(), this.pointB.getZ());
               this.midPoint.scale(0.5);
            }
            
            // A, midPoint and B form a quadratic control polygon that stands in for the arc; the
            // tests below judge the arc by these three points.
            final boolean midPointFront = this.midPoint.getZ() > 0.0f;
            if (endFront && startFront) {
               // neither point is behind, but midpoint is - subdivide
               if (!midPointFront) {
                  plot = true;
               } else {

                  // unless both endpoints are skipped, subdivide only if
                  // the points are not all beyond the same frame edge
                  if (!this.isSkipped(t0) || !this.isSkipped(t1)) {
                     final double scale = this.config.scale;
                     
                     // Comparing scale·x with bound·z avoids dividing by z and is equivalent to
                     // comparing scale·x/z with the bound, because all three z values are positive
                     // here. The interval is dropped only when all three points lie beyond the
                     // same edge, such as all projected x values above maxX.
                     if (!(scale * this.pointA.getX() > this.maxX * this.pointA.getZ() && scale * this.midPoint.getX() > this.maxX * this.midPoint.getZ() && scale * this.pointB.getX() > this.maxX * this.pointB.getZ()) &&
                           !(scale * this.pointA.getX() < this.minX * this.pointA.getZ() && scale * this.midPoint.getX() < this.minX * this.midPoint.getZ() && scale * this.pointB.getX() < this.minX * this.pointB.getZ()) &&
                           !(scale * this.pointA.getY() > this.maxY * this.pointA.getZ() && scale * this.midPoint.getY() > this.maxY * this.midPoint.getZ() && scale * this.pointB.getY() > this.maxY * this.pointB.getZ()) &&
                           !(scale * this.pointA.getY() < this.minY * this.pointA.getZ() && scale * this.midPoint.getY() < this.minY * this.midPoint.getZ() && scale * this.pointB.getY() < this.minY * this.pointB.getZ())) {
                        plot = true;
                     } else {
                        plot = false;
                     }
                  } else {
                     plot = false;
                  }
               }
            } else {
               // Reached only with both endpoints at or behind z = 0, since flags that are equal
               // but not both true must both be false.
               assert this.pointA.getZ() <= 0.0 && this.pointB.getZ() <= 0.0;
               
               if (midPointFront) {
                  // both endpoints are behind, but midpoint is in front - subdivide
                  plot = true;
               } else {
                  plot = false;
               }
            }
         }
      }
      
      if (plot) {
         // Splitting keeps every grid value: the left half gets count steps ending at midPoint,
         // and the right half starts one step later. For t0 = 0, t1 = 0.11 and depth 11: interval
         // 0.01, count 5, midPoint 0.05, halves [0, 0.05] and [0.06, 0.11] with 5 steps each, 12
         // points in all, the same as the undivided grid.
         long count = depth >>> 1;
         
         double interval = range / depth;
         double midPoint;
         if (MathUtil.isEven(depth)) {
            midPoint = 0.5 * (t0 + t1);
         } else {
            midPoint = t0 + interval * count;
         }
         
         plotSubdivided(t0, midPoint, count, labelFormatter);
         
         plotSubdivided(midPoint + interval, t1, depth - count - 1, labelFormatter);
         
      } else {
         return;
      }
   }
   
   /**
    * Draws all pending marks with the current stroke and paint, then restarts the segmentLimit
    * count; marks stay invisible until this runs.
    */
   public final void flushPath() {
      this.graphics.draw(this.pendingPath);
      this.pendingPath.reset();
      this.segmentCount = 0;
   }
   
   public final void plotPointLabel(double t, String text) {
      this.textLabel.text = text;
      plotPoint(t, this.textLabel);
   }
   
   /**
    * Draws a mark, plus a label if the formatter returns text, at the curve point for t. Nothing
    * appears when the point is behind the viewer, outside the margin-widened frame, skipped, or
    * without a usable screen normal.
    */
   private void plotPoint(double t, LabelFormatter2 labelFormatter) {
      
      this.projection.positionAt(t, this.pointA);
      // z ≤ 0 is tested first, so the later divisions by z run only for positive z.
      if (this.pointA.getZ() <= 0.0 || (this.config.scale / this.pointA.getZ() * this.pointA.getX() > this.maxX)
            || (this.config.scale / this.pointA.getZ() * this.pointA.getX() < this.minX)
            || (this.config.scale / this.pointA.getZ() * this.pointA.getY() > this.maxY)
            || (this.config.scale / this.pointA.getZ() * this.pointA.getY() < this.minY)) {
         return;
      }
      
      if (this.isSkipped(t)) {
         return;
      }
      
      boolean hasTangent;
      boolean isSegmentDirected;
      double x0, y0;
      final Line2D segment = this.scratchLine;
      x0 = this.config.scale / this.pointA.getZ() * this.pointA.getX();
      y0 = this.config.scale / this.pointA.getZ() * this.pointA.getY();
      // B = A + v/scale; the projected segment from A to B approximates the curve's screen
      // direction at t, and it is used only if B is also in front.
      this.projection.velocityAt(t, this.vectorA).scale(1.0 / this.config.scale);
      this.pointB.copyFrom(this.pointA).add(this.vectorA);
      if (this.pointB.getZ() > 0.0) {
         segment.setLine(x0, y0, this.config.scale / this.pointB.getZ() * this.pointB.getX(),
               this.config.scale / this.pointB.getZ() * this.pointB.getY());
         hasTangent = true;
      } else {
         hasTangent = false;
      }
      
      if (hasTangent) {
         // A neighbour 0.0001 away in t, stepped toward the interior so it stays within [0, 1],
         // shows which side of the tangent the curve bends to.
         this.projection.positionAt( t < 0.5 ? t + 1.0E-4 : t - 1.0E-4, this.pointB);
         if (this.pointB.getZ() > 0.0) {
            // replace the tangent by a normal, its side chosen by a nearby curve point
            x0 = segment.getX1();
            y0 = segment.getY1();
            double dx = segment.getX2() - x0;
            double dy = segment.getY2() - y0;
            double u2 = this.config.scale / this.pointB.getZ() * this.pointB.getX();
            double v2 = this.config.scale / this.pointB.getZ() * this.pointB.getY();
            // crossU − crossV is the dot product of (neighbour − point) with the normal (dy, −dx).
            // A clearly positive value keeps that normal; anything else, including values
            // MathUtil.approxEqual treats as equal, takes (−dy, dx). Either way the normal points
            // toward the neighbour's side.
            double crossU = (u2 - x0) * dy;
            double crossV = (v2 - y0) * dx;
            if (crossU - crossV >= 0.0 && !MathUtil.approxEqual(crossU, crossV, 0.000001)) {
               segment.setLine(x0, y0, x0 + dy, y0 - dx);
            } else {
               segment.setLine(x0, y0, x0 - dy, y0 + dx);
            }
            isSegmentDirected = true;
         } else {
            isSegmentDirected = false;
         }
      } else {
         isSegmentDirected = false;
      }
      
      if (isSegmentDirected) {
         
         x0 = this.scratchLine.getX1();
         y0 = this.scratchLine.getY1();
         double dirX = this.scratchLine.getX2() - x0;
         double dirY = this.scratchLine.getY2() - y0;
         
         if (this.markSize != 0.0) {
            if (this.markSize > 0.0) {
               double length = MathUtil.hypot(dirX, dirY);
               if (length > 0.0) {
                  double scale = this.markSize / length;
                  dirX *= scale;
                  dirY *= scale;
               } else {
                  dirX = dirY = this.markSize;
               }
               // One stroke runs along the normal and one along the tangent, each 2·markSize long,
               // crossing at the point.
               this.pendingPath.moveTo((float) (x0 - dirX), (float) (y0 - dirY));
               this.pendingPath.lineTo((float) (x0 + dirX), (float) (y0 + dirY));
               this.pendingPath.moveTo((float) (x0 - dirY), (float) (y0 + dirX));
               this.pendingPath.lineTo((float) (x0 + dirY), (float) (y0 - dirX));
            } else {
               this.pendingPath.moveTo((float)(x0 - this.markSize), (float)y0);
               this.pendingPath.lineTo((float)(x0 + this.markSize), (float)y0);
               this.pendingPath.moveTo((float)x0, (float)(y0 - this.markSize));
               this.pendingPath.lineTo((float)x0, (float)(y0 + this.markSize));
            }
            this.segmentCount++;
            if (this.segmentCount >= this.segmentLimit) {
               this.flushPath();
            }
         }
         
         String label = labelFormatter.format(t);
         if (label == null || label.length() == 0) {
            return;
         }
         
         final AffineTransform xfmBackup = this.graphics.getTransform();
         final FontMetrics fontMetrics = this.graphics.getFontMetrics();
         int ascent = fontMetrics.getAscent();
         int halfAscent = ascent >>> 1;
         int descent = fontMetrics.getDescent();
         int textWidth = fontMetrics.stringWidth(label);
         int halfWidth = textWidth >>> 1;
         // Operator precedence gives (ascent − descent) >>> 1, the baseline drop that centres the
         // text vertically on the point.
         int offset = ascent - descent >>> 1;
         float gap = this.markSize + this.labelGap;
         // Orientation constants start at 1, hence the −1; LabelAlignmentMap turns each into case
         // 1 to 5, and a zero entry leaves the label unshifted at the point.
         switch (LabelAlignmentMap.orientationIndex[this.labelOrientation - 1]) {
            case 1:
               // Horizontal text is moved from the point by half its size plus gap, against the
               // normal for OUTSIDE or along it for INSIDE, so OUTSIDE sits away from the inner
               // side of the bend.
               if (this.labelPlacement == LabelPlacement.OVERLAPPING) {
                  this.graphics.translate(-halfWidth, offset);
               } else {
                  double length = MathUtil.hypot(dirX, dirY);
                  double invLength = 1.0 / length;
                  double cosTheta = dirX >= 0.0 ? Math.sqrt(invLength * dirX)
                        : -Math.sqrt(invLength * (-dirX));
                  double sinTheta = invLength * dirY;
                  if (this.labelPlacement == LabelPlacement.INSIDE) {
                     cosTheta = -cosTheta;
                     sinTheta = -sinTheta;
                  }
                  this.graphics.translate(-halfWidth - cosTheta
                        * (halfWidth + gap), halfAscent - sinTheta
                        * (halfAscent + gap));
               }
               break;
            case 2:
               this.graphics.rotate(-1.5707963267948966, x0, y0);
               if (this.labelPlacement == LabelPlacement.OVERLAPPING) {
                  this.graphics.translate(-halfWidth, offset);
               } else {
                  double length = MathUtil.hypot(dirX, dirY);
                  double invLength = 1.0 / length;
                  double cosTheta = dirY >= 0.0 ? Math.sqrt(invLength * dirY)
                        : -Math.sqrt(invLength * (-dirY));
                  double sinTheta = invLength * dirX;
                  if (this.labelPlacement == LabelPlacement.INSIDE) {
                     cosTheta = -cosTheta;
                     sinTheta = -sinTheta;
                  }
                  this.graphics.translate(-halfWidth + cosTheta
                        * (halfWidth + gap), halfAscent - sinTheta
                        * (halfAscent + gap));
               }
               break;
            case 3:
               // The text is turned upright only when the normal is at least as vertical as it is
               // horizontal. It then goes left (−textWidth − gap) or right (gap) of the point,
               // chosen by placement and by whether dirX ≥ dirY.
               if (Math.abs(dirY) >= Math.abs(dirX)) {
                  this.graphics.rotate(-1.5707963267948966, x0, y0);
               }
               if (this.labelPlacement == LabelPlacement.OVERLAPPING) {
                  this.graphics.translate(-halfWidth, offset);
               } else {
                  if ((this.labelPlacement == LabelPlacement.INSIDE) ^ (dirX >= dirY)) {
                     this.graphics.translate(-textWidth - gap, offset);
                  } else {
                     this.graphics.translate(gap, offset);
                  }
               }
               break;
            case 4:
               double theta;
               // Rotates the baseline along the tangent, perpendicular to the normal, picking one
               // of the two opposite directions by the sign of dirY. tv then centres the text on
               // the point, or sets it gap to one side or gap + ascent to the other.
               if (dirY >= 0.0) {
                  theta = MathUtil.atan2(-dirX, dirY);
               } else {
                  theta = MathUtil.atan2(dirX, -dirY);
               }
               this.graphics.rotate(theta, x0, y0);
               double tv = this.labelPlacement == LabelPlacement.OVERLAPPING ? offset
                     : (this.labelPlacement == LabelPlacement.INSIDE ^ dirY >= 0.0) ? -gap
                           : gap + ascent;
               this.graphics.translate(-halfWidth, tv);
               break;
            case 5:
               double theta2;
               // Rotates the baseline along the normal, choosing the direction with a non-negative
               // x part. tu then centres the text, starts it gap past the point, or ends it gap
               // before the point.
               if (dirX >= 0.0) {
                  theta2 = MathUtil.atan2(dirY, dirX);
               } else {
                  theta2 = MathUtil.atan2(-dirY, -dirX);
               }
               this.graphics.rotate(theta2, x0, y0);
               double tu = this.labelPlacement == LabelPlacement.OVERLAPPING ? -halfWidth
                     : (this.labelPlacement == LabelPlacement.INSIDE ^ dirX >= 0.0) ? -textWidth
                           - gap
                           : gap;
               this.graphics.translate(tu, offset);
               break;
         }
         this.graphics.drawString(label, (float)x0, (float)y0);
         this.graphics.setTransform(xfmBackup);
      }
   }
   
   /**
    * Hook for hiding parameter values: skipped points get no mark, intervals with both ends
    * skipped can be dropped, and ClippedCurvePlotter leaves gaps there. The base returns false for
    * every t.
    */
   public boolean isSkipped(double t) {
      return false;
   }
   
   public static void checkNormalized(double arg) {
      if (arg < 0.0 || arg > 1.0)
         throw new IllegalArgumentException(String.valueOf(arg));
   }
}

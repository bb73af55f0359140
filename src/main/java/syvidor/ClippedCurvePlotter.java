/*
 * Draws the curve itself as a chain of quadratic Bézier pieces in a path of its own, separate from
 * the base class's mark path. plotRange cuts a parameter range into equal steps and feeds each end
 * value to plotCurvePoint. plotCurvePoint builds a control point from the tangents at the previous
 * and current samples, then appends a quadTo, halves the step recursively, or lifts the pen.
 * lastT, startPoint, startVector and penDown carry the previous sample between calls, so samples
 * must arrive in order.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

public class ClippedCurvePlotter extends AdaptiveCurvePlotter {
   
   /**
    * 2^-20 / 8 = 2^-23, about 1.2e-7: steps in t at or below this are never halved again, which
    * bounds the recursion.
    */
   private static final double minStep;
   static {
      minStep = Math.scalb(1.0, -20)/8.0;
   }
   
   private ViewSettings config2;
   
   private Graphics2D graphics2;
   
   private Path2D path = new Path2D.Float();
   
   private int segmentCount2 = 0;
   
   private Vector3d startPoint = new Vector3d();
   
   private Vector3 startVector = new DoubleVector3();
   
   private Vector3d midPoint2 = new Vector3d();
   
   private Vector3 midVector = new DoubleVector3();
   
   private Vector3d endPoint = new Vector3d();
   
   /**
    * False at the start of each range and after any dropped piece, so the next drawn piece begins
    * with moveTo instead of joining the last one.
    */
   private boolean penDown;
   
   /**
    * Frame bounds without the base class's margin; width 800 gives ±400.
    */
   private double minX2;
   
   private double maxX2;
   
   private double minY2;
   
   private double maxY2;
   
   private double lastT;
   
   public ClippedCurvePlotter(ViewSettings config, Graphics2D g) {
      super(config, g);
      new Point2D.Double();
      new Line2D.Double();
      new Ellipse2D.Double();
      this.config2 = config;
      this.graphics2 = g;
      this.minX2 = -0.5 * config.width;
      this.maxX2 = -this.minX2;
      this.minY2 = -0.5 * config.height;
      this.maxY2 = -this.minY2;
   }
   
   @Override
   public final void plotRange(double t, double deltaT) {
      checkNormalized(t);
      checkNormalized(deltaT);
      this.penDown = false;
      if (t != deltaT) {
         deltaT -= t;
         // The second argument is the end parameter and becomes the signed length. For t = 0.2 and
         // end 0.7: n = ceil(8 · 0.5) = 4 steps of 0.125, sampling 0.325, 0.45, 0.575 and 0.7; a
         // decreasing range gets a negative step.
         int n = (int)Math.ceil(samplesPerUnit * Math.abs(deltaT));
         deltaT /= n;
         this.lastT = t;
         this.projection.positionAt(this.lastT, this.startPoint);
         this.projection.velocityAt(this.lastT, this.startVector);
         for (int k = 1; k <= n; k++) {
            plotCurvePoint(t + k*deltaT);
         }
         // Counts ranges, not pieces: the path is drawn after every pathFlushLimit calls, so flush
         // is needed after the last range.
         if (++this.segmentCount2 >= pathFlushLimit) {
            flush();
         }
      }
   }
   
   @Override
   public final void flush() {
      this.graphics2.draw(this.path);
      this.path.reset();
      this.segmentCount2 = 0;
   }
   
   /**
    * Treats the arc from lastT to t as a quadratic Bézier from startPoint to midPoint2, with
    * control point endPoint found from the tangents as in AdaptiveCurvePlotter.plotSubdivided.
    */
   private void plotCurvePoint(double t) {
      this.projection.positionAt(t, this.midPoint2);
      this.projection.velocityAt(t, this.midVector);
      
      final double tu = this.startVector.dot(this.midVector);
      final double tu2 = tu*tu;
      final double len2 = this.startVector.lengthSquared();
      final double len32 = this.midVector.lengthSquared();
      final double len2x3 = len2 * len32;
      
      if (tu2 < 0.999999*len2x3) {
         
         final double p = this.midVector.getX()*(this.startPoint.getX() - this.midPoint2.getX()) +
               this.midVector.getY()*(this.startPoint.getY() - this.midPoint2.getY()) +
               this.midVector.getZ()*(this.startPoint.getZ() - this.midPoint2.getZ());
         final double q = len32*this.startPoint.distanceSquaredTo(this.midPoint2) - p*p;
         final double q2 = (len2x3 - tu2);
         final double w32 = Math.sqrt(q / q2);
         this.endPoint.copyFrom(this.startPoint);
         this.endPoint.addScaled(this.startVector, w32);
      } else {
         this.endPoint.copyFrom(this.startPoint);
         this.endPoint.add(this.midPoint2.getX(), this.midPoint2.getY(), this.midPoint2.getZ());
         this.endPoint.scale(0.5);
      }
      
      double deltaT = Math.abs(t - this.lastT);
      if (this.startPoint.getZ() <= 0.0 && this.midPoint2.getZ() <= 0.0) {
         // both points are behind; subdivide if the control point is in front
         if (this.endPoint.getZ() > 0.0 && deltaT > minStep) {
            plotCurvePoint(0.5*(this.lastT + t));
            plotCurvePoint(t);
         }
      } else {
         
         double s = this.config2.scale;
         
         // Dividing by |z| mirrors points behind the viewer instead of flipping them through the
         // centre; z = 0 yields infinite or NaN values.
         double startX = s / Math.abs(this.startPoint.getZ())*this.startPoint.getX();
         double startY = s / Math.abs(this.startPoint.getZ())*this.startPoint.getY();
         double midX = s / Math.abs(this.midPoint2.getZ())*this.midPoint2.getX();
         double midY = s / Math.abs(this.midPoint2.getZ())*this.midPoint2.getY();
         double endX = s / Math.abs(this.endPoint.getZ())*this.endPoint.getX();
         double endY = s / Math.abs(this.endPoint.getZ())*this.endPoint.getY();
         
         if (this.startPoint.getZ() > 0.0 && this.midPoint2.getZ() > 0.0) {
            
            boolean subdivide, plot;
            if (mayBeVisible(startX, startY, endX, endY, midX, midY)) {
               // Halving is requested when the squared lengths of the control polygon's two legs
               // sum to more than 6400 (80²); legs of 60 and 60 pixels give 7200. A change in
               // isSkipped between the two ends also forces halving, homing in on the boundary.
               subdivide = Point2D.distanceSq(startX, startY, endX, endY) +
                     Point2D.distanceSq(endX, endY, midX, midY) > 6400.0;
               if (subdivide && deltaT > minStep) {
                  plot = false;
               } else if (isSkipped(t) != isSkipped(this.lastT) && deltaT > minStep) {
                  subdivide = true;
                  plot = false;
               } else {
                  subdivide = false;
                  plot = true;
               }
            } else {
               plot = subdivide = false;
            }
            if (subdivide) {
               // The first call moves lastT and startPoint to the midpoint, so the second call
               // continues from there to t.
               plotCurvePoint(0.5 * (this.lastT + t));
               plotCurvePoint(t);
            } else if (plot) {
               if (!this.penDown) {
                  path.moveTo((float) startX, (float) startY);
                  penDown = true;
               }
               if (this.isSkipped(this.lastT) && isSkipped(t)) {
                  path.moveTo((float) midX, (float) midY);
               } else if (endX !=  Double.POSITIVE_INFINITY && endX != Double.NEGATIVE_INFINITY && endX == endX &&
                     endY !=  Double.POSITIVE_INFINITY && endY != Double.NEGATIVE_INFINITY && endY == endY) {
                  path.quadTo((float) endX, (float) endY, (float) midX,
                        (float) midY);
               } else {
                  path.lineTo((float) midX, (float) midY);
               }
            } else {
               this.penDown = false;
            }
         } else {
            // One end is behind: nothing is drawn, and the step is halved down to minStep while
            // the polygon may still reach the frame.
            if (mayBeVisible(startX, startY, endX, endY, midX, midY) &&
                  deltaT > minStep) {
               plotCurvePoint(0.5 * (this.lastT + t));
               plotCurvePoint(t);
            } else {
               this.penDown = false;
            }
         }
      }
      
      this.lastT = t;
      this.startPoint.copyFrom(this.midPoint2);
      this.startVector.transform(this.midVector);
   }
   
   /**
    * Conservative culling: returns false only when all three points lie beyond the same frame
    * edge, since a quadratic Bézier stays inside its control triangle.
    */
   private boolean mayBeVisible(double u0, double v0, double u1, double v1,
         double u2, double v2) {
      if (this.segmentCount2 < 0)
         return true;
      if ((u0 > this.maxX2) && (u1 > this.maxX2) && (u2 > this.maxX2))
         return false;
      if ((u0 < this.minX2) && (u1 < this.minX2) && (u2 < this.minX2))
         return false;
      if ((v0 > this.maxY2) && (v1 > this.maxY2) && (v2 > this.maxY2))
         return false;
      if ((v0 < this.minY2) && (v1 < this.minY2) && (v2 < this.minY2))
         return false;
      return true;
   }
}

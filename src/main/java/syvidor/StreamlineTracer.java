/*
 * Traces a field line over parameters 0 to 1 as a perspective-projected chain of quadratic curves,
 * buffered in a GeneralPath and drawn by flush. computeCurves records the start position and
 * velocity, then calls subdivide at evenly spaced parameters. subdivide fits a control point from
 * the two end tangents and halves spans that straddle the viewer plane, bend too far on screen or
 * change hidden state, appending visible pieces. Consecutive calls rely on shared fields carrying
 * the previous endpoint forward.
 */
package syvidor;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class StreamlineTracer extends FieldLineTracer
{

// INSTANCE VARIABLES ==========================================================

  private static final double minStep = MathUtil.ulp(1.0) / 8.0;

  private SimulationConfig settings;

  private Graphics2D graphics;

  private int subdivisions = 8;

  /**
   * Kept apart from the base class buffer, so flush draws only streamline curves, not markers
   * queued for flushSegments.
   */
  private GeneralPath pathBuffer = new GeneralPath();

  private int segmentCount = 0;

  private Point2D p0 = new Point2D.Double();

  private Line2D tmpLine = new Line2D.Double();

  private Ellipse2D tmpEllipse = new Ellipse2D.Double();

  private Position xyz0 = new Vector3d();

  private Vector3 v0 = new DoubleVector3();

  private Position xyz = new Vector3d();

  private Vector3 v = new DoubleVector3();

  private Position xyzp = new Vector3d();

  /**
   * True while the buffer's current subpath ends at the previous endpoint; cleared when a span is
   * skipped, so the next drawn span starts with moveTo instead of joining across the gap.
   */
  private boolean pathOpen;

  private double lowerBoundX;

  private double upperBoundX;

  private double lowerBoundY;

  private double upperBoundY;

  /**
   * Parameter at which xyz0 and v0 were taken, i.e. the start of the span the next subdivide call
   * covers.
   */
  private double lastParam;

// CONSTRUCTORS ================================================================

  public StreamlineTracer(SimulationConfig settings,
                          Graphics2D g2, Rectangle bounds)
  {
    super(settings, g2, bounds);
    this.settings = settings;
    this.graphics = g2;
    // Screen bounds centred on the configured width and height, without the base class margin; a
    // rectangle at x 0 and width 800 with config width 800 gives -400 to 400.
    lowerBoundX = bounds.x - 0.5 * settings.width;
    upperBoundX = lowerBoundX + bounds.width;
    lowerBoundY = bounds.y - 0.5 * settings.height;
    upperBoundY = lowerBoundY + bounds.height;
  }

// INSTANCE METHODS ============================================================

  public final void setSubdivisions(int subdivisions)
  {
    this.subdivisions = subdivisions;
  }

  /**
   * Draws the lines of an initialized field line tracer.
   */
  public final void computeCurves()
  {
    checkUnit(0.0);
    checkUnit(1.0);
    double lowerMag = 0.0;
    double upperMag = 1.0;
    pathOpen = false;
    double deltaS = upperMag - lowerMag;
    double mag = Math.abs(deltaS);
    if (mag > 0.0)
    {
      // With 8 subdivisions this makes 8 spans of 0.125; zero or negative subdivisions run no
      // spans at all.
      int subs = (int) Math.ceil(subdivisions * mag);
      double ds = deltaS / subs;
      double s;
      double startParam = Math.min(lowerMag, upperMag);
      lastParam = startParam;
      field.getPosition(lastParam, xyz0);
      field.getVelocity(lastParam, v0);
      int k;
      for (k = 1; k <= subs; k++)
      {
        s = startParam + k * ds;
        subdivide(s);
      }
      // Counts whole curves, so the buffer is drawn every 100 traced lines; the caller flushes
      // whatever remains.
      segmentCount++;
      if (segmentCount >= 100)
        flush();
    }
  }

  /**
   * Draws this tracer's buffered field line path with the current paint and
   * stroke of the graphics object and clears the buffer.
   */
  public final void flush()
  {
    graphics.draw(pathBuffer);
    pathBuffer.reset();
    segmentCount = 0;
  }

  private void subdivide(double s)
  {
    field.getPosition(s, xyz);
    field.getVelocity(s, v);
    // Compares the tangents' squared cosine with 0.999999; nearly parallel tangents would make the
    // denominator below vanish.
    double tmp = v0.dot(v);
    tmp *= tmp;
    double tmpv = v0.lengthSquared() *
        v.lengthSquared();
    // Control point on the starting tangent, or the chord midpoint if the
    // tangents are nearly parallel
    if (tmp < 0.999999 * tmpv)
    {
      // The offset along v0 equals |v × Δr| / |v0 × v|, written with dot products; for coplanar
      // tangent lines that is where they meet, and the square root keeps the point ahead of the
      // start.
      double rDeltaR = v.getX() * (xyz0.getX() - xyz.getX()) +
          v.getY() * (xyz0.getY() - xyz.getY()) +
          v.getZ() * (xyz0.getZ() - xyz.getZ());
      double rDeltaR2 = rDeltaR * rDeltaR;
      double xrSquaredMagnutudes = tmpv - tmp;
      double xrDistanceSquared = v.lengthSquared() *
          xyz0.distanceSquaredTo(xyz);
      double rProjectedDistanceSquared = (xrDistanceSquared - rDeltaR2) /
          xrSquaredMagnutudes;
      xyzp.transform(xyz0);
      xyzp.addScaled(v0, Math.sqrt(rProjectedDistanceSquared));
    }
    else
    {
      xyzp.transform(xyz0);
      xyzp.addComponents(xyz.getX(), xyz.getY(), xyz.getZ());
      xyzp.scale(0.5);
    }
    double scale;
    double x0;
    double y0;
    // A span wholly behind the viewer is halved only when its control point lies in front, since
    // the curve could bulge into view.
    if (xyz0.getZ() <= 0.0 &&
        xyz.getZ() <= 0.0)
    {
      if (xyzp.getZ() > 0.0 &&
          s - lastParam > minStep)
      {
        double mid = 0.5 * (lastParam + s);
        subdivide(mid);
        subdivide(s);
      }
    }
    else
    {
      // Dividing by the absolute depth keeps points behind the viewer finite, so spans that cross
      // the viewer plane can still be bounds-tested.
      scale = settings.projectionScale / Math.
          abs(xyz0.getZ());
      x0 = scale * xyz0.getX();
      y0 = scale * xyz0.getY();
      scale = settings.projectionScale /
          Math.abs(xyz.getZ());
      double x2 = scale * xyz.getX();
      double y2 = scale * xyz.getY();
      scale = settings.projectionScale / Math.abs(xyzp.
          getZ());
      double x = scale * xyzp.getX();
      double y = scale * xyzp.getY();
      if (xyz0.getZ() > 0.0 &&
          xyz.getZ() > 0.0)
      {
        boolean subdivide = false;
        boolean drawJustNow = false;
        if (overlapsBounds(x0, y0, x, y, x2, y2))
        {
          // Halve when the control polygon's two legs have squared lengths summing past 80
          // squared, or when the hidden state differs between the span's ends.
          if (Point2D.distanceSq(x0, y0, x, y) +
              Point2D.distanceSq(x, y, x2, y2) > 80.0 * 80.0 &&
              s - lastParam > minStep)
            subdivide = true;
          else if (isHidden(s) != isHidden(lastParam) &&
                   s - lastParam > minStep)
            subdivide = true;
          else
            drawJustNow = true;
        }
        if (subdivide)
        {
          double mid = 0.5 * (lastParam + s);
          subdivide(mid);
          subdivide(s);
        }
        else if (drawJustNow)
        {
          if (!pathOpen)
          {
            pathBuffer.moveTo((float) x0, (float) y0);
            pathOpen = true;
          }
          // Both ends hidden: move without drawing; a non-finite control point falls back to a
          // straight segment.
          if (isHidden(lastParam) && isHidden(s))
            pathBuffer.moveTo((float) x2, (float) y2);
          else if (Double.isInfinite(x) || Double.isNaN(x) ||
                   Double.isInfinite(y) || Double.isNaN(y))
            pathBuffer.lineTo((float) x2, (float) y2);
          else
          {
            pathBuffer.quadTo((float) x, (float) y,
                              (float) x2, (float) y2);
          }
        }
        else
          pathOpen = false;
      }
      else if (overlapsBounds(x0, y0, x, y, x2, y2) &&
               (s - lastParam > minStep))
      {
        // One end is in front and one behind, so halve until each piece lies on one side or the
        // step floor is reached.
        double mid = 0.5 * (lastParam + s);
        subdivide(mid);
        subdivide(s);
      }
      else
        pathOpen = false;
    }
    // Every recursion ends with subdivide(s), so xyz and v hold the values at s here, and they
    // become the start of the next span.
    lastParam = s;
    xyz0.transform(xyz);
    v0.transform(v);
  }

  /**
   * Rejects only when all three control points lie beyond the same edge; a quadratic curve stays
   * inside its control points' hull, so a rejected curve is off screen.
   */
  private boolean overlapsBounds(double x1, double y1, double x2, double y2, double x3, double y3)
  {
    if (x1 > upperBoundX &&
        x2 > upperBoundX &&
        x3 > upperBoundX)
      return false;
    if (x1 < lowerBoundX &&
        x2 < lowerBoundX &&
        x3 < lowerBoundX)
      return false;
    if (y1 > upperBoundY &&
        y2 > upperBoundY &&
        y3 > upperBoundY)
      return false;
    if (y1 < lowerBoundY &&
        y2 < lowerBoundY &&
        y3 < lowerBoundY)
      return false;
    return true;
  }

}

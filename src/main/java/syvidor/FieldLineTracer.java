package syvidor;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public abstract class FieldLineTracer
{

// CLASS VARIABLES =============================================================

  private static int defaultOrientation;

  static
  {
    defaultOrientation =
        LabelOrientation.PERPENDICULAR;
  }

// INSTANCE VARIABLES ==========================================================

  private SimulationConfig config;

  private Graphics2D graphics;

  private int margin = 50;

  private float arrowLength = 2.5f;

  private float textGap = 5.0f;

  private int orientation =
      defaultOrientation;

  private boolean labelCentered = false;

  PositionModel field;

  private GeneralPath pathBuffer =
      new GeneralPath();

  private int segmentCount = 0;

  private ConstantLabelFormatter labelHolder = new ConstantLabelFormatter();

  private Point2D.Double position = new Point2D.Double();

  private Line2D segment = new Line2D.Double();

  private Position point = new Vector3d();

  private Vector3 tangent =
      new DoubleVector3();

  private Position nextPoint = new Vector3d();

  private Vector3 nextTangent =
      new DoubleVector3();

  private Position midPoint = new Vector3d();

  private double minX;

  private double maxX;

  private double minY;

  private double maxY;

// CONSTRUCTORS ================================================================

  public FieldLineTracer(SimulationConfig config,
                         Graphics2D graphics,
                         Rectangle bounds)
  {
    this.config = config;
    this.graphics = graphics;
    minX = bounds.x - 0.5 * config.width - margin;
    maxX = minX + bounds.width + 2 * margin;
    minY = bounds.y - 0.5 * config.height - margin;
    maxY = minY + bounds.height + 2 * margin;
  }

// INSTANCE METHODS ============================================================

  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  /**
   * Returns the class name of this tracer.
   *
   * @return  the class name of this tracer
   */
  public String toString()
  {
    return getClass().getName();
  }

  /**
   * Returns the field model manipulated by this tracer.
   *
   * @return  the field model manipulated by this tracer, or null if none has yet
   *          been set.
   */
  public final PositionModel getField()
  {
    return field;
  }

  public final void enlargeBounds()
  {
    double inc = 150 - margin;
    minX -= inc;
    maxX += inc;
    minY -= inc;
    maxY += inc;
    margin = 150;
  }

  /**
   * Sets the half-length of the cross marker drawn at labeled points.
   *
   * @param  arrowLength  the half-length of each marker segment. Zero
   *                      disables the marker. Positive values draw a cross
   *                      aligned with the direction of the field line.
   *                      Negative values draw an axis-aligned cross.
   */
  public final void setArrowLength(float arrowLength)
  {
    this.arrowLength = arrowLength;
  }

  /**
   * Sets the spacing cleared between markers and text for labels.
   *
   * @param  textGap  the spacing between a marker and its label text
   */
  public final void setTextGap(float textGap)
  {
    this.textGap = textGap;
  }

  /**
   * Sets the text orientation of drawn labels. See {@link LabelOrientation} for
   * details.
   *
   * @param  orientation  an orientation code
   */
  public final void setOrientation(int orientation)
  {
    this.orientation = orientation;
  }

  /**
   * Sets the anchoring mode of drawn labels. By default, labels are placed
   * beside their markers. If <code>center</code> is true, the labels are
   * instead centered at their markers.
   *
   * @param  center  <code>true</code> to center labels at their markers;
   *                 <code>false</code> to place labels beside their markers
   */
  public final void setLabelCentered(boolean center)
  {
    this.labelCentered = center;
  }

  /**
   * Sets the field model manipulated by this tracer.
   *
   * @param  field  a field model
   */
  public final void setField(PositionModel field)
  {
    this.field = field;
  }

  public abstract void setSubdivisions(int subdivisions);

  public final boolean projectPoint(double s, Point2D result)
  {
    field.getPosition(s, point);
    if (point.getZ() > 0.0)
    {
      double scale = config.projectionScale / point.getZ();
      result.setLocation(scale * point.getX(), scale * point.getY());
      return true;
    }
    return false;
  }

  public final void update()
  {
    computeCurves();
  }

  public abstract void computeCurves();

  public abstract void flush();

  public final void traceLabeledRange(double lowerBound,
                                double upperBound,
                                long subdivisions,
                                String label)
  {
    labelHolder.text = label;
    traceRange(lowerBound,upperBound, subdivisions,
               labelHolder);
  }

  /**
   * Draws markers and labels along the field line between the specified
   * parameter values, subdividing the range where the line may be visible.
   *
   * @param  lowerBound      the parameter value at one end of the range
   * @param  upperBound      the parameter value at the other end of the range
   * @param  subdivisions    the maximum number of subdivisions to place between
   *                         the endpoints of the range
   * @param  labelFormatter  supplies the label text for each parameter value
   */
  public final void traceRange(double lowerBound,
                               double upperBound,
                               long subdivisions,
                               LabelFormatter labelFormatter)
  {
    checkUnit(lowerBound);
    checkUnit(upperBound);
    if (subdivisions < 0.0)
      throw new IllegalArgumentException(
          Double.toString(subdivisions));

    double s = lowerBound;
    double upperS = upperBound;
    double tmp;
    double ds;
    long k;
    long subs = subdivisions;
    while (true)
    {
      if (s == upperS)
      {
        drawAtParameter(s, labelFormatter);
        return;
      }
      else if (subs == 0)
      {
        drawAtParameter(0.5 * (s + upperS),
                        labelFormatter);
        return;
      }
      else
      {
        double lowerS = Math.min(s, upperS);
        upperS = Math.max(s, upperS);
        double deltaS = upperS - lowerS;
        if (subs <= 10)
        {
          ds = deltaS / subs;
          long max = subs;
          if (deltaS != 1.0 || !field.isTimeDependent())
            max++;
          for (k = 0; k < max; k++)
            drawAtParameter(lowerS + k * ds, labelFormatter);
          break;
        }
        boolean makeSubdivision = false;
        if (deltaS > 0.125)
          makeSubdivision = true;
        else
        {
          field.getPosition(lowerS, point);
          field.getPosition(upperS, nextPoint);
          if ((point.getZ() > 0.0) !=
              (nextPoint.getZ() > 0.0))
            makeSubdivision = true;
          else
          {
            field.getVelocity(lowerS, tangent);
            field.getVelocity(upperS, nextTangent);
            tmp = tangent.dot(nextTangent);
            tmp *= tmp;
            double tmpSquaredMagnitude = tangent.lengthSquared();
            double nextSquaredMagnitude =
                nextTangent.lengthSquared();
            double magnitudesProduct =
                tmpSquaredMagnitude * nextSquaredMagnitude;
            // Control point on the starting tangent, or the chord midpoint
            // if the tangents are nearly parallel
            if (tmp < 0.999999 * magnitudesProduct)
            {
                double deltaR =
                    nextTangent.getX() * (point.getX() - nextPoint.getX()) +
                    nextTangent.getY() * (point.getY() - nextPoint.getY()) +
                    nextTangent.getZ() * (point.getZ() - nextPoint.getZ());
                double rDeltaR = nextSquaredMagnitude *
                    point.distanceSquaredTo(nextPoint) - deltaR * deltaR;
                double ddsq = rDeltaR / (magnitudesProduct - tmp);
                midPoint.transform(point);
                midPoint.addScaled(tangent, Math.sqrt(ddsq));
            }
            else
            {
              midPoint.transform(point);
              midPoint.addComponents(
                  nextPoint.getX(), nextPoint.getY(), nextPoint.getZ());
              midPoint.scale(0.5);
            }
            if (point.getZ() > 0.0 &&
                nextPoint.getZ() > 0.0)
            {
              if (midPoint.getZ() <= 0.0)
                makeSubdivision = true;
              else if (!isHidden(lowerS) ||
                       !isHidden(upperS))
              {
                Position p0 = point;
                Position p1 = midPoint;
                Position p2 = nextPoint;
                double xScale = config.projectionScale;
                if (xScale * p0.getX() > maxX * p0.getZ() &&
                    xScale * p1.getX() > maxX * p1.getZ() &&
                    xScale * p2.getX() > maxX * p2.getZ())
                {}
                else if (xScale * p0.getX() < minX * p0.getZ() &&
                         xScale * p1.getX() < minX * p1.getZ() &&
                         xScale * p2.getX() < minX * p2.getZ())
                {}
                else if (xScale * p0.getY() > maxY * p0.getZ() &&
                         xScale * p1.getY() > maxY * p1.getZ() &&
                         xScale * p2.getY() > maxY * p2.getZ())
                {}
                else if (xScale * p0.getY() < minY * p0.getZ() &&
                         xScale * p1.getY() < minY * p1.getZ() &&
                         xScale * p2.getY() < minY * p2.getZ())
                {}
                else
                  makeSubdivision = true;
              }
            }
            else if (point.getZ() <= 0.0 &&
                     nextPoint.getZ() <= 0.0)
            {
              if (midPoint.getZ() > 0.0)
                makeSubdivision = true;
            }
            else
            {
              assert false;
            }
          }
        }
        if (!makeSubdivision)
          break;
        long lowerHalfSteps = subs >>> 1;
        long upperHalfSteps = subs - lowerHalfSteps;
        double midpoint;
        if (MathUtil.isEven(subs))
          midpoint = 0.5 * (lowerS + upperS);
        else
          midpoint = lowerS + (deltaS * lowerHalfSteps) / subs;
        traceRange(lowerS, midpoint, lowerHalfSteps,
                        labelFormatter);
        s = midpoint;
        subs = upperHalfSteps;
      }
    }
  }

  /**
   * Draws this tracer's buffered markers with the current paint and stroke of
   * the graphics object and clears the buffer.
   */
  public final void flushSegments()
  {
    graphics.draw(pathBuffer);
    pathBuffer.reset();
    segmentCount = 0;
  }

  public final void placeLabel(double s,
                         String label)
  {
    labelHolder.text = label;
    drawAtParameter(s, labelHolder);
  }

  /**
   * Draws a marker and the formatted label at the specified field line
   * parameter, if that point is visible.
   *
   * @param  s               the parameter value at which to place the label
   * @param  labelFormatter  supplies the label text for the parameter value
   */
  private void drawAtParameter(double s,
                               LabelFormatter labelFormatter)
  {
    field.getPosition(s, point);
    boolean visible = point.getZ() > 0.0;
    if (visible)
    {
      double scale = config.projectionScale / point.getZ();
      position.x = scale * point.getX();
      if (position.x > maxX)
        visible = false;
      else if (position.x < minX)
        visible = false;
      else
      {
        position.y = scale * point.getY();
        if (position.y > maxY)
          visible = false;
        else if (position.y < minY)
          visible = false;
      }
    }
    if (!visible)
      return;
    if (isHidden(s))
      return;
    Line2D line = segment;
    field.getVelocity(s, tangent).scale(0.0001);
    ((Position) nextPoint.transform(point)).add(tangent);
    visible = nextPoint.getZ() > 0.0;
    if (visible)
    {
      double scale = config.projectionScale / nextPoint.getZ();
      line.setLine(position.x, position.y,
                 scale * nextPoint.getX(),
                 scale * nextPoint.getY());
      field.getPosition(s <
                        0.5 ? s + 0.0001 : s - 0.0001,
                        nextPoint);
      visible = nextPoint.getZ() > 0.0;
      if (visible)
      {
        double x0 = line.getX1();
        double y0 = line.getY1();
        double dy = line.getY2() - y0;
        double dx = line.getX2() - x0;
        if (config.projectionScale *
            (nextPoint.getX() * dy - nextPoint.getY() * dx) >=
            nextPoint.getZ() *
            (x0 * dy - y0 * dx))
        {
          line.setLine(x0, y0, x0 + dy, y0 - dx);
        }
        else
        {
          line.setLine(x0, y0, x0 - dy, y0 + dx);
        }
      }
    }
    if (visible)
    {
      double x = segment.getX1();
      double y = segment.getY1();
      double dx = segment.getX2() - x;
      double dy = segment.getY2() - y;
      if (arrowLength != 0.0)
      {
        if (arrowLength > 0.0)
        {
          double hypsq = Math.hypot(dx, dy);
          if (hypsq > 0)
          {
            double scale = arrowLength / hypsq;
            dx *= scale;
            dy *= scale;
          }
          else
          {
            dx = arrowLength;
            dy = arrowLength;
          }
          pathBuffer.moveTo((float) (x - dx), (float) (y - dy));
          pathBuffer.lineTo((float) (x + dx), (float) (y + dy));
          pathBuffer.moveTo((float) (x - dy), (float) (y + dx));
          pathBuffer.lineTo((float) (x + dy), (float) (y - dx));
        }
        else
        {
          pathBuffer.moveTo((float) (x - arrowLength), (float) y);
          pathBuffer.lineTo((float) (x + arrowLength), (float) y);
          pathBuffer.moveTo((float) x, (float) (y - arrowLength));
          pathBuffer.lineTo((float) x, (float) (y + arrowLength));
        }

        segmentCount++;
        if (segmentCount >= 1000)
          flushSegments();
      }
      String label = labelFormatter.format(s);
      if (label == null || label.length() == 0)
        return;
      AffineTransform m = graphics.getTransform();
      double tx;
      double ty;
      FontMetrics metrics = graphics.getFontMetrics();
      int ascent = metrics.getAscent();
      int labelHalfHeight = ascent >>> 1;
      int descent = metrics.getDescent();
      int labelWidth = metrics.stringWidth(label);
      int labelHalfWidth = labelWidth >>> 1;
      int labelDrawY = (ascent - descent) >>> 1;
      int hwidth = labelHalfWidth;
      float gap = textGap + Math.abs(arrowLength);
      switch (orientation)
      {
        case LabelOrientation.HORIZONTAL:
          if (labelCentered)
          {
            graphics.translate(-hwidth, labelDrawY);
          }
          else
          {
            double scale = 1 / Math.hypot(dx, dy);
            tx = dx >= 0.0 ? Math.sqrt(dx * scale) :
                -Math.sqrt(-dx * scale);
            ty = dy * scale;
            graphics.translate(
                -hwidth - tx * (hwidth + gap),
                labelHalfHeight - ty * (labelHalfHeight + gap));
          }
          break;
        case LabelOrientation.VERTICAL:
          graphics.rotate(-Math.PI / 2, x, y);
          if (labelCentered)
          {
            graphics.translate(-hwidth, labelDrawY);
          }
          else
          {
            double scale = 1 / Math.hypot(dx, dy);
            tx = dy >= 0.0 ? Math.sqrt(dy * scale) :
                -Math.sqrt(-dy * scale);
            ty = dx * scale;
            graphics.translate(
                -hwidth + tx * (hwidth + gap),
                labelHalfHeight - ty * (labelHalfHeight + gap));
          }
          break;
        case LabelOrientation.HORIZONTAL_OR_VERTICAL:
          if (Math.abs(dy) >= Math.abs(dx))
            graphics.rotate(-Math.PI / 2, x, y);
          if (labelCentered)
          {
            graphics.translate(-hwidth, labelDrawY);
          }
          else if (dx >= dy)
            graphics.translate(-labelWidth - gap,
                               labelDrawY);
          else
            graphics.translate(gap, labelDrawY);
          break;
        case LabelOrientation.PARALLEL:
          if (dy >= 0.0)
          {
            graphics.rotate(Math.atan2(-dx, dy), x, y);
            graphics.translate(-labelHalfWidth,
                               labelCentered ? labelDrawY : -textGap);
          }
          else
          {
            graphics.rotate(Math.atan2(dx, -dy), x, y);
            graphics.translate(-labelHalfWidth,
                               labelCentered ? labelDrawY :
                               textGap + ascent);
          }
          break;
        case LabelOrientation.PERPENDICULAR:
          if (dx >= 0.0)
          {
            graphics.rotate(Math.atan2(dy, dx), x, y);
            graphics.translate(
                labelCentered ? -labelHalfWidth : -labelWidth - gap,
                labelDrawY);
          }
          else
          {
            graphics.rotate(Math.atan2(-dy, -dx), x, y);
            graphics.translate(labelCentered ? -labelHalfWidth : gap,
                               labelDrawY);
          }
          break;
        default:
          break;
      }
      graphics.drawString(label, (float) x, (float) y);
      graphics.setTransform(m);
    }
  }

  public boolean isHidden(double t)
  {
    return false;
  }

// CLASS METHODS ===============================================================

  public static void checkUnit(double x)
  {
    if (x < 0.0 || x > 1.0)
    {
      throw new IllegalArgumentException(Double.toString(x));
    }
  }

}

package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * A star painter.
 */
public final class StarRenderer implements StarPainter {

    /**
     * The configuration reference.
     */
    private SimulationConfig viewport;

    /**
     * The pixel graphics.
     */
    private Painter painter;

    /**
     * The visual size model.
     */
    private ShapeRenderer sizeModel;

    /**
     * The label formatter.
     */
    private UnitSystem labelFormatter;

    /**
     * The reference to the object being drawn.
     */
    private BodyState2 currentStar;

    /**
     * The red color constituent for the object being drawn.
     */
    private double redFraction;

    /**
     * The green color constituent for the object being drawn.
     */
    private double greenFraction;

    /**
     * The blue color constituent for the object being drawn.
     */
    private double blueFraction;

    /**
     * The received flux for the object being drawn.
     */
    private double luminosityFactor;

    /**
     * The label formatting buffer.
     */
    private StringBuilder labelBuffer = new StringBuilder(40);

    /**
     * @param c  the configuration
     * @param g  the pixel graphics
     * @param s  the visual size model
     * @param f  the label formatter
     */
    public StarRenderer(SimulationConfig c, Painter g, ShapeRenderer s, UnitSystem f) {
        viewport = c;
        painter = g;
        sizeModel = s;
        labelFormatter = f;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * @return       a string representation of this object
     */
    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * @param z0   the lower threshold
     * @param z1   the upper threshold
     * @return     the alpha value for the label text
     */
    public final int brightnessAlpha(float z0, float z1) {
        assert (z0 >= 0);
        assert (z1 >= z0);
        float r = Float.POSITIVE_INFINITY;
        FamilyNode b = currentStar.getBody();
        if (b.getParent() != null) {
            double massScale = viewport.projectionScale;
            r = (float) (massScale*massScale * b.getKinematics().getPosition().getLengthSquared() / currentStar.getDistanceSquared());
        }
        // Compute alpha value.
        double z = AppUtils.smoothStep(r, z0, z1);
        int maxAlpha;
        if (viewport.countActiveC(currentStar.getBodyProperties().getIndex()) > 0) {
            maxAlpha = 255;
        }
        else {
            maxAlpha = java.lang.Math.min(255, (int) (viewport.timeScale*luminosityFactor*127.5));
        }
        int alpha = (int) (maxAlpha * z);
        return alpha;
    }

    /**
     * Paints the current star on the pixel bitmap.
     */
    public final void draw() {
        if (currentStar.getPosition().getZ() < 0) return;
        if (currentStar.computeScreenRadius(viewport) == Float.POSITIVE_INFINITY) return;
        double k = viewport.timeScale;
        double r = k * redFraction;
        double g = k * greenFraction;
        double b = k * blueFraction;
        double lum = k * luminosityFactor;
        CelestialBody b0 = currentStar.getBodyProperties();
        // Draw the object as a large pixel or small circle.
        float x = currentStar.getScreenX();
        float y = currentStar.getScreenY();
        float radius = (float) java.lang.Math.sqrt(currentStar.computeScreenRadius(viewport));
        int activeCount = viewport.countActiveA(b0.getIndex());
        if (activeCount > 0 && lum > 0.00784313725490196) {
            if (radius < 0.2f) {
                sizeModel.drawPoint(x, y, r, g, b);
            }
            else {
                sizeModel.drawCircleAt(x, y, radius, r, g, b);
            }
        }
        // Draw the object as a dot.
        int pointMode = viewport.countActiveC(b0.getIndex());
        if (pointMode > 0 && (lum < 2 || activeCount == 0)) {
            Color color;
            if (lum > 0) {
                double m = 1.0 / MathUtil.max(r, g, b);
                color = new Color((float) (r * m), (float) (g * m), (float) (b * m));
            }
            else {
                color = Color.WHITE;
            }
            painter.setColor(color);
            painter.drawPlus(x, y);
        }
        int index2 = b0.getIndex();
        boolean outline = viewport.layerA.contains(index2);
        // Draw the text label for the current object.
        int labelMode = viewport.countActiveB(b0.getIndex());
        int maxAlpha = brightnessAlpha(10, 20);
        if (maxAlpha > 0 && labelMode > 0 && lum > viewport.velocityScale) {
            TextStyle Text = UserPreferences.getLuminousStyle();
            Color color = Text.getColor(maxAlpha);
            Font font = Text.font;
            FontMetrics fontMetrics = Text.metrics;
            String line1, line2, line3;
            if (labelMode == 2 && !viewport.compactLabels) {
                // Display the object name, distance, velocity and magnitude.
                double distance = (double) java.lang.Math.sqrt(currentStar.getDistanceSquared());
                Unit lengthUnit = labelFormatter.getUnit(9);
                double speed = b0.getVelocity().distanceTo(viewport.cellSettings);
                Unit speedUnit = labelFormatter.getUnit(10);
                line1 = b0.getName();
                labelBuffer.setLength(0);
                labelBuffer.append(lengthUnit.format(distance, 4));
                labelBuffer.append(" ").append(lengthUnit.getSymbol());
                labelBuffer.append(" : ");
                labelBuffer.append(speedUnit.format(speed, 4));
                labelBuffer.append(" ").append(speedUnit.getSymbol());
                line2 = labelBuffer.toString();
                labelBuffer.setLength(0);
                labelBuffer.append(AppUtils.getBundleText(
                    "Resources/Bundles/Label/Label", "Magnitude", new Object[0]).charAt(0));
                labelBuffer.append("=");
                labelBuffer.append(String.format("%1$.3f", Photometry.absoluteMagnitude(luminosityFactor)));
                line3 = labelBuffer.toString();
            }
            else {
                line1 = null;
                line2 = b0.getName();
                line3 = null;
            }
            int width = 0;
            if (line1 != null) {
                width = java.lang.Math.max(0, fontMetrics.stringWidth(line1));
            }
            if (line2 != null) {
                width = java.lang.Math.max(width, fontMetrics.stringWidth(line2));
            }
            if (line3 != null) {
                width = java.lang.Math.max(width, fontMetrics.stringWidth(line3));
            }
            float left;
            if (activeCount > 0) {
                if (!(width + 4 < 2*radius)) {
                    left = x + radius + 1.0f*font.getSize();
                }
                else {
                    left = x - (width >> 1);
                }
            }
            else if (pointMode > 0 || outline) {
                left = x + 1.0f*font.getSize();
            }
            else {
                left = x - (width >> 1);
            }
            float bottom = y + fontMetrics.getMaxAscent() - 0.5f*fontMetrics.getHeight();
            painter.setColor(color);
            painter.setFont(font);
            if (line1 != null) {
                painter.drawText(left, bottom - fontMetrics.getHeight(), line1);
            }
            if (line2 != null) {
                painter.drawText(left, bottom, line2);
            }
            if (line3 != null) {
                painter.drawText(left, bottom + fontMetrics.getHeight(), line3);
            }
        }
        // Draw the outline if the object is highlighted.
        if (outline) {
            painter.setColor(UserPreferences.getLuminousStyle().getColor(255));
            painter.drawOutlinedCross(x, y);
        }
    }

    /**
     * Assigns the current star.
     * @param o the state vector
     */
    public final void setStar(BodyState2 o) {
        currentStar = o;
        CelestialBody b = o.getBodyProperties();
        assert (b.getLuminosity() > 0);
        double r2 = o.getDistanceSquared();
        if (r2 <= b.getRadius()*b.getRadius()) {
            redFraction = 0.0;
            this.greenFraction = 0.0;
            blueFraction = 0.0;
            this.luminosityFactor = 0.0;
        }
        else {
            // Compute the received flux.
            luminosityFactor = b.getLuminosity() / (r2 * 12.566370614359172);
            // Split the flux into color constituents by the body's weights.
            int cr = b.getRed();
            int cg = b.getGreen();
            int cb = b.getBlue();
            int cw = cr + cg + cb;
            redFraction = (cr*luminosityFactor) / cw;
            this.greenFraction = (cg*luminosityFactor) / cw;
            blueFraction = (cb*luminosityFactor) / cw;
        }
    }

}

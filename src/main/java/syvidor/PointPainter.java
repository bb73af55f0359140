/*
 * Draws one star as seen from the viewer. setPoint derives the inverse-square flux from the star's
 * luminosity and splits it across the channels by its color weights; draw scales those values by
 * view.timeScale and turns them into a point or circle, a dot and a name label, according to the
 * view's showMarkers, showDots and showLabels switches. setPoint must run before draw or
 * brightnessAlpha for each star, because both read the fields it fills. drawMarker does not use
 * the current star: it draws a sample point labeled with a magnitude value.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

public final 
class PointPainter implements StarPainter {

    private SimulationConfig view;
    private Painter canvas;
    private ShapeRenderer drawer;
    private StarProjection point;
    /**
     * Per-channel flux for the current star, set by setPoint; norm is their total.
     */
    private double fracX;
    private double fracY;
    private double fracZ;
    private double norm;

    public
    PointPainter(SimulationConfig view, 
            Painter canvas, 
            ShapeRenderer drawer) {
        this.view = view;
        this.canvas = canvas;
        this.drawer = drawer;
    }

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    public String toString() {
        return this.getClass().getName();
    }

    /**
     * The smooth-step arguments are ignored here. With dots shown the result is 255; otherwise it
     * is timeScale times norm times 127.5, capped at 255, so a product of 4 gives 510, which is
     * clipped to 255.
     */
    public int brightnessAlpha(float smoothStepMin, float smoothStepMax) {
        if (view.showDots) {
            return 255;
        }
        return Math.min(255, (int) (view.timeScale * norm * 127.5));
    }

    public void draw() {
        if (point.getDepth() < 0f) {
            // Source behind observer.
            return;
        }
        final float EPSILON = Float.POSITIVE_INFINITY;
        // A source whose radius computes to infinity is not drawn.
        if (point.computeRadius(view) == EPSILON) {
            return;
        }
        double brightnessRed = view.timeScale * fracX;
        double brightnessGreen = view.timeScale * fracY;
        double brightnessBlue = view.timeScale * fracZ;
        // Compared with the 2/255, 2.0 and stepSize thresholds below.
        double intensity = view.timeScale * norm;
        final Star source = point.getSource();
        final float screenX = point.getOffsetX();
        final float screenY = point.getOffsetY();
        final float screenRadius = (float) Math.sqrt(point.computeRadius(view));
        // The marker thresholds match PhasorPainter: nothing below 2/255, a point for a radius
        // under 0.2, and a colored circle otherwise.
        if (view.showMarkers) {
            if (intensity > 2.0 / 255) {
                if (screenRadius < 0.2f) {
                    drawer.drawPoint(screenX, 
                            screenY, 
                            brightnessRed, 
                            brightnessGreen, 
                            brightnessBlue);
                } else {
                    drawer.drawCircleAt(screenX,
                            screenY,
                            screenRadius,
                            brightnessRed,
                            brightnessGreen,
                            brightnessBlue);
                }
            }
        }
        // Draw the dot if the source is faint or has no marker.
        if (view.showDots && (intensity < 2.0 || !view.showMarkers)) {
            final Color color;
            if (intensity > 0) {
                // Scales the brightest channel to 1.0 so that the dot shows hue only; zero
                // intensity gives a white dot.
                double inverseNorm = 1.0 / MathUtil.max(brightnessRed, brightnessGreen, brightnessBlue);
                color = new Color(
                        (float) (inverseNorm * brightnessRed),
                        (float) (inverseNorm * brightnessGreen),
                        (float) (inverseNorm * brightnessBlue));
            } else {
                color = Color.WHITE;
            }
            canvas.setColor(color);
            canvas.drawPoint(screenX, screenY);
        }
        // A label needs showLabels on and an intensity above view.stepSize.
        if (view.showLabels && intensity > view.stepSize) {
            final TextStyle labelStyle = AppSettings.getStarStyle();
            final Color labelColor = labelStyle.color;
            final Font font = labelStyle.font;
            final FontMetrics metrics = labelStyle.metrics;
            final String name = source.getName();
            final int nameLen = metrics.stringWidth(name);
            final float nameX;
            final float nameY;
            if (view.showMarkers) {
                // Centering needs both a fit inside the diameter and an intensity above 2.0 (a
                // name 20 wide with radius 15 fits, since 24 < 30); otherwise the name starts half
                // a font size past the edge.
                if (nameLen + 4 < screenRadius + screenRadius && intensity > 2.0) {
                    nameX = screenX - (nameLen >> 1);
                } else {
                    nameX = screenX + screenRadius + 0.5f * font.getSize();
                }
            } else if (view.showDots) {
                nameX = screenX + 0.5f * font.getSize();
            } else {
                nameX = screenX - (nameLen >> 1);
            }
            // This centers the text's height on the star's screen position.
            nameY = screenY + metrics.getMaxAscent() - 0.5f * metrics.getHeight();
            canvas.setColor(labelColor);
            canvas.setFont(font);
            canvas.drawText(nameX, nameY, name);
        }
    }

    /**
     * When the viewer is inside the star's radius, all values become zero, so draw skips the
     * colored point, draws a white dot when dots are shown, and shows no label unless stepSize is
     * negative.
     */
    public void setPoint(StarProjection point) {
        this.point = point;
        final Star source = point.getSource();
        assert source.getLuminosity() > 0.0;
        double squaredRadius;
        if ((squaredRadius = point.squaredNorm(view)) <= 
                source.getRadius() * source.getRadius()) {
            fracX = 0;
            fracY = 0;
            fracZ = 0;
            norm = 0;
            return; // viewer is inside the source
        }
        // Example: a luminosity of 4π at a squared distance of 4 gives a norm of 0.25; with
        // weights (3,2,1), fracX is 0.125, fracY about 0.083 and fracZ about 0.042.
        norm = source.getLuminosity() / 
                (4.0 * Math.PI * squaredRadius);
        int weightX = source.getRed();
        int weightY = source.getGreen();
        int weightZ = source.getBlue();
        final int totalWeight = weightX + weightY + weightZ;
        fracX = norm * weightX / totalWeight;
        fracY = norm * weightY / totalWeight;
        fracZ = norm * weightZ / totalWeight;
    }

    /**
     * Draws a point for the given magnitude, labelled with that magnitude.
     */
    public void drawMarker(float magnitude, float screenX, float screenY) {
        // Draw marker: a small point and name label.
        final double lum = Photometry.luminosityFromMagnitude(magnitude);
        // Green and blue use a third of the luminosity; the point is drawn only when the scaled
        // red value exceeds 2/255, while the label is always drawn.
        final double highlight = lum * (1.0 / 3.0);
        final double brightnessRed = view.timeScale * lum;
        final double brightnessGreen = view.timeScale * highlight;
        final double brightnessBlue = view.timeScale * highlight;
        if (brightnessRed > 2.0 / 255) {
            drawer.drawPoint(screenX, screenY, 
                    brightnessGreen, brightnessGreen, brightnessBlue);
        } 

        final TextStyle labelStyle = AppSettings.getStarStyle();
        final Color labelColor = labelStyle.color;
        final Font font = labelStyle.font;
        final FontMetrics metrics = labelStyle.metrics;
        // The label is the magnitude itself, formatted through Unit.ONE with 3.
        final String name = Unit.ONE.format(magnitude, 3);
        // The text starts 9 pixels plus half a font size to the right of the point.
        final float nameX = screenX + 9f + 0.5f * font.getSize();
        final float nameY = screenY + metrics.getMaxAscent()
                - 0.5f * metrics.getHeight();
        canvas.setColor(labelColor);
        canvas.setFont(font);
        canvas.drawText(nameX, nameY, name);
    }

}

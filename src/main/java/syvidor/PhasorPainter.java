/*
 * Draws a body that is lit by other luminous bodies. setComponents gathers every state with
 * positive luminosity into reusable PhasePoint entries; setBody computes, for each of them, the
 * per-channel light reaching the body; draw then renders a point, circle or marker, a plus sign
 * and a text label from those sums. The sum fields and sumVector are state shared between setBody
 * and draw, so for each body the order is setComponents, then setBody, then draw or
 * brightnessAlpha. Bodies of type 5 get an extra glow term, and also a second circle drawn in that
 * glow's colors.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collections;

public final 
class PhasorPainter implements StarPainter {

    /**
     * Reused PhasePoint entries, one for each luminous state found by setComponents. The list is
     * grown and trimmed there rather than rebuilt, and draw sorts it in place.
     */
    private final ArrayList components = new ArrayList();
    /**
     * Zeroed and filled by setBody only when the body's type is 5, so its values mean something
     * only for such bodies.
     */
    private final Accumulator sumVector = new Accumulator();
    /**
     * Shared irradiance calculator: setBody sets its star and source, and setComponents sets its
     * grid and cell settings.
     */
    private final CelestialIrradiance state = new CelestialIrradiance();
    /**
     * Reused for each label line to avoid building new strings piece by piece.
     */
    private final StringBuilder labelBuilder = new StringBuilder(40);
    private SimulationConfig view;
    private Painter canvas;
    private ShapeRenderer drawer;
    private BodyState2 body;
    private UnitSystem axis;
    /**
     * Per-channel light on the current body, summed over all components in setBody, with shadowing
     * taken into account.
     */
    private double sumX;
    private double sumY;
    private double sumZ;
    /**
     * Sum of the shadowed luminosities; it is the basis of the magnitude shown in the label.
     */
    private double sumIntensity;
    /**
     * Sum of the luminosities computed with shadowing off, plus the type-5 glow term; it drives
     * the brightness thresholds and the alpha.
     */
    private double sumEnergy;

    protected void finalize() 
    throws Throwable {
        super.finalize();
    }

    public String toString() {
        return this.getClass().getName();
    }

    public 
    PhasorPainter(SimulationConfig view, 
            Painter canvas, 
            ShapeRenderer drawer, 
            UnitSystem axis) {
        this.view = view;
        this.canvas = canvas;
        this.drawer = drawer;
        this.axis = axis;
    }

    public 
    int brightnessAlpha(float smoothStepMin, float smoothStepMax) {
        assert smoothStepMin >= 0;
        assert smoothStepMax >= smoothStepMin;
        float angularDiameter;
        // For a non-root body, this is projectionScale squared times the squared speed from the
        // body's kinematics, divided by the squared distance; the root body gets infinity, which
        // lies beyond any finite upper limit.
        final FamilyNode body = this.body.getBody();
        if (body.getParent() == null) { // Root body has no parent.
            angularDiameter = Float.POSITIVE_INFINITY;
        } else {
            angularDiameter = (float) (view.projectionScale * view.projectionScale
                    * body.getKinematics().getVelocity().lengthSquared() 
                    / this.body.getDistanceSquared());
        }
        double smoothAlpha = AppUtils.smoothStep(angularDiameter, 
                smoothStepMin, smoothStepMax);
        // The base is 255 when countActiveC is positive for this body; otherwise it is timeScale
        // times sumEnergy times 127.5, capped at 255 (a product of 1.0 gives 127). The base is
        // then scaled by the smooth-step factor and truncated.
        return (int) ((view.countActiveC(this.body.getBodyProperties().getIndex()) > 0 ?
                255 : Math.min(255, (int) (view.timeScale * sumEnergy * 127.5))) 
                * smoothAlpha);
    }

    /**
     * Uses only the values that setBody left for the current body, so it must follow setBody.
     */
    public void draw() {
        // Skip bodies behind the observer.
        if (body.getPosition().getZ() < 0) {
            return;
        }
        // Skip bodies whose screen radius is infinite.
        final float EPSILON = Float.POSITIVE_INFINITY;
        if (body.computeScreenRadius(view) == EPSILON) {
            return;
        }
        // Each channel is its setBody sum scaled by timeScale; brightness comes from sumEnergy,
        // which was computed with shadowing off.
        double brightnessRed = view.timeScale * sumX;
        double brightnessGreen = view.timeScale * sumY;
        double brightnessBlue = view.timeScale * sumZ;
        double brightness = view.timeScale * sumEnergy;
        final CelestialBody body = this.body.getBodyProperties();
        final float screenX = this.body.getScreenX();
        final float screenY = this.body.getScreenY();
        // The radius in pixels is the square root of the value from computeScreenRadius.
        final float screenRadius = (float) Math.sqrt(this.body.computeScreenRadius(view));
        int activeMarkers;
        // A point, circle or marker is drawn only when countActiveA is positive for this body;
        // activeMarkers also chooses the halo and the label placement further down.
        if ((activeMarkers = view.countActiveA(body.getIndex())) > 0) {
            // Below 2/255 the body is too faint to fill, and at most an outline marker is drawn.
            if (brightness > 2.0 / 255) {
                // A radius below 0.2 gives a colored point, 0.5 or more gives a marker and one
                // sprite per source, and anything in between gives a colored circle.
                if (screenRadius < 0.2f) {
                    drawer.drawPoint(screenX, screenY, brightnessRed, brightnessGreen, brightnessBlue);
                } else if (!(screenRadius < 0.5f)) {
                    drawer.drawMarker(screenX, screenY, screenRadius);
                    // Drawing the sprites is limited to about one second of wall time; once it has
                    // passed, the remaining, dimmer sources are skipped.
                    final long timeout = System.currentTimeMillis() + 1000L;
                    // The ascending sort lets the backward loop go from the brightest source to
                    // the dimmest, so the time limit drops the faintest sources first.
                    Collections.sort(components); // sort by increasing intensity
                    for (int i = components.size(); --i >= 0;) {  // start from brightest sub-star
                        final PhasePoint sourceI = (PhasePoint) components.get(i);
                        drawer.markerRenderer.draw(view.timeScale * sourceI.getX(), 
                                view.timeScale * sourceI.getY(), 
                                view.timeScale * sourceI.getZ(), 
                                sourceI.getPhaseX(), 
                                sourceI.getPhaseY(), 
                                sourceI.getPhaseZ());
                        if (System.currentTimeMillis() >= timeout) {
                            break;
                        }
                    }
                } else {
                    drawer.drawCircleAt(screenX, screenY, screenRadius, 
                            brightnessRed, brightnessGreen, brightnessBlue);
                }
                // Type-5 bodies get a second circle on top, colored by the glow values from
                // sumVector.
                if (body.getType() == 5) {
                    final double glowRed = view.timeScale * sumVector.valueX;
                    final double glowGreen = view.timeScale * sumVector.valueY;
                    final double glowBlue = view.timeScale * sumVector.valueZ;
                    drawer.drawCircleAt(screenX, screenY, screenRadius,
                            glowRed, glowGreen, glowBlue);
                }
            } else {
                // A faint body with markers still shows an outline marker when its radius is at
                // least 0.5.
                if (screenRadius >= 0.5f) {
                    drawer.drawMarker(screenX, screenY, screenRadius);
                }
            }
        }
        int activeHalos;
        // The plus sign is drawn only when countActiveC is positive for this body.
        if ((activeHalos = view.countActiveC(body.getIndex())) > 0) {
            // Draw the halo only for faint bodies or bodies without markers.
            if (brightness < 2.0 || activeMarkers == 0) {
                // Halo color from the normalized brightness.
                double distance = MathUtil.max(brightnessRed, brightnessGreen, brightnessBlue);
                // Dividing by the largest channel brings the brightest channel to 1.0: for
                // example, (0.2, 0.4, 0.1) becomes (0.5, 1.0, 0.25); when every channel is zero,
                // the color is white.
                final Color color = distance > 0 ? new Color(
                        (float) (1.0 / distance * brightnessRed),
                        (float) (1.0 / distance * brightnessGreen),
                        (float) (1.0 / distance * brightnessBlue)) : 
                    Color.WHITE;
                canvas.setColor(color);
                canvas.drawPlus(screenX, screenY);
            }
        }
        // Draw text labels
        final boolean highlighted = view.layerA.contains(body.getIndex());
        final int countB = view.countActiveB(body.getIndex());
        // Labels fade in through the smooth-step band from 10 to 20.
        final int brightnessAlpha = brightnessAlpha(10, 20);
        // A label needs a positive alpha, a positive countActiveB and a brightness above
        // view.velocityScale.
        if (brightnessAlpha > 0 && countB > 0 && brightness > view.velocityScale) {
            // Draw the label: name, distance, speed, magnitude and phase.
            final TextStyle labelStyle = AppSettings.getReflectiveStyle();
            int maxStrLen = 0;
            Color color = labelStyle.getColor(brightnessAlpha);
            Font font = labelStyle.font;
            FontMetrics metrics = labelStyle.metrics;
            String strLine1 = null;
            String strLine2 = null;
            String strLine3 = null;
            // When countB is 2 and compactLabels is off, the label has three lines: the name, then
            // distance and speed, then magnitude and phase. Any other positive count gives only
            // the name, placed on the middle line.
            if (countB == 2 && !view.compactLabels) {
                final double starDistance = Math.sqrt(this.body.getDistanceSquared());
                final Unit distanceUnit = axis.getUnit(9);
                // The speed is the distance from the body's velocity to view.cellSettings.
                final double starSpeed = body.getVelocity().distanceTo(view.cellSettings);
                final Unit speedUnit = axis.getUnit(10);
                // The magnitude input is the shadowed luminosity sum plus, for type 5, the summed
                // glow channels.
                double magnitude = sumIntensity;
                if (body.getType() == 5) {
                    magnitude += sumVector.valueX + sumVector.valueY + sumVector.valueZ;
                }
                strLine1 = body.getName();
                labelBuilder.setLength(0);
                labelBuilder.append(distanceUnit.format(starDistance, 4));
                labelBuilder.append(" ").append(distanceUnit.getSymbol());
                labelBuilder.append(" : ");
                labelBuilder.append(speedUnit.format(starSpeed, 4));
                labelBuilder.append(" ").append(speedUnit.getSymbol());
                strLine2 = labelBuilder.toString();
                labelBuilder.setLength(0);
                // The first character of the localized "Magnitude" word serves as the prefix;
                // "Phase" is handled the same way below.
                labelBuilder.append(AppUtils.getBundleText(
                        "Resources/Bundles/Label/Label", 
                        "Magnitude", new Object[0]).charAt(0)).append("=");
                labelBuilder.append(String.format("%1$.3f", Photometry.absoluteMagnitude(magnitude)));
                labelBuilder.append(" : ");
                labelBuilder.append(AppUtils.getBundleText(
                        "Resources/Bundles/Label/Label", 
                        "Phase", new Object[0]).charAt(0)).append("=");
                // Shows the illuminated fraction of the most intense source as a percentage, so
                // 0.25 appears as 25.000 %; with no components it shows 0.000 %.
                labelBuilder.append(String.format("%1$.3f %%", 
                        100f * (components.size() == 0 ? 
                            0 : ((PhasePoint) Collections.max(components)).getPhaseX()))); 
                strLine3 = labelBuilder.toString(); 
            } else {
                strLine2 = body.getName();
            }
            if (strLine1 != null) {
                // The widest line decides both centering and the fit test below.
                maxStrLen = Math.max(0, metrics.stringWidth(strLine1));
            }
            if (strLine2 != null) {
                maxStrLen = Math.max(maxStrLen, metrics.stringWidth(strLine2));
            }
            if (strLine3 != null) {
                maxStrLen = Math.max(maxStrLen, metrics.stringWidth(strLine3));
            }
            float strX;
            float strY;
            // With markers, the text is centered when the widest line plus 4 fits inside the
            // diameter (width 30 and radius 20 give 34 < 40); otherwise it starts one font size
            // past the edge. With a halo or highlight, it starts one font size right of the
            // center; otherwise it is centered.
            if (activeMarkers > 0) {
                if (maxStrLen + 4 < screenRadius + screenRadius) {
                    strX = screenX - (maxStrLen >> 1);
                } else {
                    strX = screenX + screenRadius + 1f * font.getSize();
                }
            } else if (activeHalos > 0 || highlighted) {
                strX = screenX + 1f * font.getSize();
            } else {
                strX = screenX - (maxStrLen >> 1);
            }
            strY = screenY + metrics.getMaxAscent() - 0.5f * metrics.getHeight();
            canvas.setColor(color);
            canvas.setFont(font);
            if (strLine1 != null) {
                canvas.drawText(strX, strY - metrics.getHeight(), strLine1);
            }
            if (strLine2 != null) {
                canvas.drawText(strX, strY, strLine2);
            }
            if (strLine3 != null) {
                canvas.drawText(strX, strY + metrics.getHeight(), strLine3);
            }
        }
        // Draw ring highlight for highlighted bodies.
        if (highlighted) {
            canvas.setColor(AppSettings.getReflectiveStyle().getColor(255));
            canvas.drawOutlinedCross(screenX, screenY);
        }
    }

    /**
     * Resets every sum and recomputes it from the current components, so setComponents must
     * already have run for this frame. The asserted zero luminosity means the lit body is not
     * itself counted as a source.
     */
    public void setBody(BodyState2 body) {
        this.body = body;
        final CelestialBody b1 = body.getBodyProperties();
        state.star = b1;
        assert b1.getLuminosity() == 0;
        sumX = 0;
        sumY = 0;
        sumZ = 0;
        sumIntensity = 0;
        sumEnergy = 0;
        final boolean isPlanet;
        // Only the accumulating parts are zeroed here; valueX, valueY and valueZ are overwritten
        // at the end of the method.
        if (isPlanet = (b1.getType() == 5)) {
            sumVector.x = 0;
            sumVector.y = 0;
            sumVector.z = 0;
            sumVector.fracX = 0;
            sumVector.fracY = 0;
            sumVector.fracZ = 0;
        }
        // Observer inside the body: leave the sums at zero.
        double squaredDistance;
        if ((squaredDistance = body.getDistanceSquared()) <= b1.getRadius() * b1.getRadius()) {
            return;
        }
        // The body's own color weights, multiplied below by each source's weights.
        final int indexA = b1.getRed();
        final int indexB = b1.getGreen();
        final int indexC = b1.getBlue();
        for (int i = components.size(); --i >= 0;) {
            final PhasePoint sourceI = (PhasePoint) components.get(i);
            final BodyState2 e = sourceI.getBody();
            final CelestialBody b2 = e.getBodyProperties();
            state.source = b2;
            // The first getLuminosity call counts shadowing; accountForShadow is switched off
            // before the second call, which feeds sumEnergy.
            state.accountForShadow = true;
            if (isPlanet) {
                // Flux is luminosity over 4π times separation squared, so a luminosity of 4π at
                // separation 2 gives 0.25. The flux, times the unit direction from the body to the
                // source, is added to x, y and z, and it is split by the source's color fractions
                // into fracX, fracY and fracZ.
                final double separation = Math.sqrt(state.getSquaredDistance());
                final double starMag = b2.getLuminosity() / 
                        (separation * (4.0 * Math.PI) * separation);
                final Position v1 = b1.getLocation();
                final Position v2 = b2.getLocation();
                sumVector.x += starMag * (v2.getX() - v1.getX()) / separation;
                sumVector.y += starMag * (v2.getY() - v1.getY()) / separation;
                sumVector.z += starMag * (v2.getZ() - v1.getZ()) / separation;
                final int indexA0 = b2.getRed();
                final int indexB0 = b2.getGreen();
                final int indexC0 = b2.getBlue();
                final int indexD0 = indexA0 + indexB0 + indexC0;
                sumVector.fracX += starMag * indexA0 / indexD0;
                sumVector.fracY += starMag * indexB0 / indexD0;
                sumVector.fracZ += starMag * indexC0 / indexD0;
            }
            final double luminosity = state.getLuminosity();
            // Body and source weights are multiplied per channel: a body of (2,1,1) and a source
            // of (1,1,2) give weights 2, 1 and 2 out of 5, so red receives 0.4 of the luminosity.
            final int weightA = indexA * b2.getRed();
            final int weightB = indexB * b2.getGreen();
            final int weightC = indexC * b2.getBlue();
            final int totalWeight = weightA + weightB + weightC;
            sourceI.setX(luminosity * weightA / totalWeight);
            sourceI.setY(luminosity * weightB / totalWeight);
            sourceI.setZ(luminosity * weightC / totalWeight);
            // Stores the source's illuminated fraction and its screen offset from the body, which
            // draw passes to the sprite renderer.
            sourceI.setPhaseX((float) state.getIlluminatedFraction());
            sourceI.setPhaseY(e.getScreenX() - body.getScreenX());
            sourceI.setPhaseZ(e.getScreenY() - body.getScreenY());
            // Turning shadowing off before the second luminosity call gives the unshadowed value
            // that feeds sumEnergy.
            state.accountForShadow = false;
            sumX += sourceI.getX();
            sumY += sourceI.getY();
            sumZ += sourceI.getZ();
            sumIntensity += luminosity;
            sumEnergy += state.getLuminosity();
        }
        // Extra term for type-5 bodies.
        if (isPlanet) {
            // The irradiance from the body's radius and the summed flux is divided by 4π times the
            // squared viewing distance, then split across the channels in proportion to fracX,
            // fracY and fracZ; it also raises sumEnergy.
            double magnitude = sumVector.fracX + sumVector.fracY + sumVector.fracZ;
            double vectorMagnitude = Photometry.irradiance(b1.getRadius(), magnitude) / 
                    (4.0 * Math.PI * squaredDistance);
            sumVector.valueX = vectorMagnitude * sumVector.fracX / magnitude;
            sumVector.valueY = vectorMagnitude * sumVector.fracY / magnitude;
            sumVector.valueZ = vectorMagnitude * sumVector.fracZ / magnitude;
            sumEnergy += vectorMagnitude;               
        }
    }

    public void setComponents(BodyStateList2 bodyState1) {
        int index = 0; // number of components in use
        // The states are walked from last to first, so the components are in reverse list order; a
        // state is kept only when its luminosity is positive.
        for (int i = bodyState1.states.size(); --i >= 0;) {
            final BodyState2 e = bodyState1.getState(i);
            if (e.getBodyProperties().getLuminosity() > 0.0) {
                ++index;
                // A new PhasePoint is added only when the list is too short; an existing entry is
                // reused with its new body, and its old intensities remain until setBody.
                if (components.size() < index) {
                    components.add(new PhasePoint());
                }
                ((PhasePoint) components.get(index - 1)).setBody(e);
            }
        }
        // Surplus entries from an earlier, larger call are removed from the end.
        while (components.size() > index) {
            components.remove(components.size() - 1);
        }
        // The calculator's grid and cell settings are refreshed on every call, before setBody uses
        // them.
        state.gridSettings = view.buildState();
        state.cellSettings = view.cellSettings;
    }
}

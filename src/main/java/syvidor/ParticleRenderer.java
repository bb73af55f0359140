/*
 * Draws one body of a scene as a shaded sphere, glowing sphere or lit disc, chosen by its apparent
 * screen radius, and adds an invisible-body marker, text labels and a selection cross. A caller
 * runs setNeighbors first: it fills the reusable light-entry list with the luminous neighbours and
 * gives the irradiance helper the viewpoint. Then setCurrentBody computes each light's coloured
 * irradiance, phase and screen offset, plus the running sums. Last, draw and alphaAt read those
 * sums and entries, so the three calls must come in that order for each body.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One instance is reused across bodies; all per-body state lives in the mutable fields below and
 * is overwritten on each setCurrentBody call.
 */
public final class ParticleRenderer implements Drawable {
    public ParticleRenderer(ViewSettings viewSettings, Painter painterA, SphereRenderer sp, UnitSystem s) {
        view = viewSettings;
        painter = painterA;
        spherePainter = sp;
        settings = s;
        normalFont = AppSettings.getReflectiveStyle().font;
        normalFontMetrics = AppSettings.getReflectiveStyle().metrics;
        boldFont = normalFont.deriveFont(Font.BOLD);
        // Bold metrics are taken from the default toolkit, since the style only supplies metrics
        // for the normal font.
        boldFontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(boldFont);
    }


    /**
     * Gives label opacity from 0 to 255 by comparing the body's squared apparent size with min²
     * and max², which avoids a square root outside the fade band. For example, with min=10, max=20
     * and size=225, sqrt gives 15, t=(20-15)/10=0.5 and alpha=1-0.25=0.75. A body with no parent
     * counts as infinitely large, so it always gets full alpha.
     */
    @Override
    public final int alphaAt(float min, float max) {
        assert min >= 0;
        assert max >= min;
        SingleBody object = currentBody.body.state;
        float size;
        if (currentBody.body.getParent() == null) {
            size = Float.POSITIVE_INFINITY;
        }
        else {
            double scale = view.scale;
            size = (float)(scale*scale*currentBody.body.motion.position.getLengthSquared()/currentBody.getDistanceSquared());
        }
        float alpha;
        // Below min the label is hidden; between min and max it fades in along the curve 1-t²,
        // which rises steeply near min and levels off toward max.
        if (size < min*min) {
            alpha = 0;
        }
        else {
            if (size < max*max) {
                float t = (max - (float)Math.sqrt(size))/(max - min);
                alpha = 1 - t*t;
            }
            else {
                alpha = 1;
            }
        }
        double fade = alpha;
        // Bodies shown as invisibles use full 255 before the fade. Otherwise brightness scales with light, so
        // exposure*totalEnergy = 1 gives 127, capped at 255.
        return (int)((view.getInvisibleLevel(currentBody.body.state.number) > 0 ? 255 : Math.min(255, (int)(view.brightness*totalEnergy*127.5))) * fade);
    }

    /**
     * Draws the body set by setCurrentBody, using the colour sums and light entries it computed;
     * call it only after setCurrentBody.
     */
    @Override
    public final void draw() {
        double d = currentBody.position.getZ();

        // Nothing is drawn for a body with negative z, and nothing for one whose scale is
        // infinite.
        if (d < 0) {
            return;
        }

        if (currentBody.computeScale(view) == Float.POSITIVE_INFINITY) {
            return;
        }

        double red = view.brightness*sumRed;
        double green = view.brightness*sumGreen;
        double blue = view.brightness*sumBlue;
        double totalLight = view.brightness*totalEnergy;
        SingleBody star = currentBody.body.state;
        float xx = currentBody.screenX;
        float yy = currentBody.screenY;
        // Screen radius is the square root of the computed scale; the 0.2 and 0.5 pixel thresholds
        // below pick the sphere style.
        float radius = (float)Math.sqrt(currentBody.computeScale(view));
        int objectLevel = view.getObjectLevel(star.number);
        if (objectLevel > 0) {
            // The lit shapes are drawn only when the light is above 2/255, about one displayable
            // level; otherwise only large bodies get a plain disc.
            if (totalLight > 2.0/255) {
                if (radius < 0.2f) {
                    // small star
                    spherePainter.drawShadedSphere(xx, yy, red, green, blue);
                }
                else {
                    if (radius < 0.5f) {
                        // medium star
                        spherePainter.drawGlowingSphere(xx, yy, radius, red, green, blue);
                    }
                    else {
                        // large star
                        spherePainter.drawDisc(xx, yy, radius);
                        // Lit-disc drawing is capped at one second, so a body with many lights can
                        // be left partly shaded rather than stall the frame.
                        long giveUpTime = System.currentTimeMillis() + 1000;

                        // Entries are sorted with their own ordering and painted from the last
                        // element back to the first.
                        Collections.sort(entries);
                        int ii = entries.size();
                        LightEntry e;
                        while(--ii >= 0 ) {
                            e = entries.get(ii);
                            spherePainter.drawLitDisc(view.brightness*e.red, view.brightness*e.green, view.brightness*e.blue, e.phase, e.dx, e.dy);
                            if (System.currentTimeMillis() >= giveUpTime) {
                                break;
                            }
                        }
                    }
                }

                // For comet-type bodies the aggregate values from setCurrentBody add a second glow
                // on top of the sphere.
                if (BodyType.fromId(star.type).isDescendantOf(BodyType.COMET)) {
                    // galaxy color
                    double ds = view.brightness*aggregate.valueX;
                    double dp = view.brightness*aggregate.valueY;
                    double do_ = view.brightness*aggregate.valueZ;
                    spherePainter.drawGlowingSphere(xx, yy, radius, ds, dp, do_);
                }
            }
            else {
                if (radius >= 0.5f) {
                    // large dim star
                    spherePainter.drawDisc(xx, yy, radius);
                }
            }
        }

        int invisibleLevel = view.getInvisibleLevel(star.number);
        if (invisibleLevel > 0) {
            // The marker colour is the incoming light scaled so its largest channel becomes 1. For
            // example, red=0.4, green=0.2, blue=0 gives (1, 0.5, 0). With no light at all it falls
            // back to white, which also avoids dividing by zero.
            if (totalLight < 2 || objectLevel == 0) {
                // marker of an invisible body, tinted by the incoming light
                double rr = MathUtil.max(red, green, blue);
                Color c;
                if (rr > 0) {
                    double z = 1/rr;
                    c = new Color((float)(z*red), (float)(z*green), (float)(z*blue));
                }
                else {
                    c = Color.WHITE;
                }
                painter.setColor(c);
                painter.drawPlus(xx, yy);
            }
        }

        boolean isShown = view.selection.containsId(star.number);
        // Labels fade in as the apparent size goes from 10 to 20.
        int labelsAlpha = alphaAt(10, 20);
        if (labelsAlpha > 0) {
            if (totalLight > view.labelThreshold) {
                int nameLevel = view.getNameLevel(star.number);
                int showDesignations = view.getDataLevel(star.number);
                if (nameLevel > 0 || showDesignations > 0) {
                    Color c = AppSettings.getReflectiveStyle().getColor(labelsAlpha);
                    // Bold is used as soon as either the name level or the data level is above 1.
                    Font font = nameLevel <= 1 && showDesignations <= 1 ? normalFont : boldFont;
                    FontMetrics fm = nameLevel <= 1 && showDesignations <= 1 ? normalFontMetrics : boldFontMetrics;
                    String s1, s2, s3;
                    if (showDesignations == 0) {
                        s1 = null;
                        s2 = star.getName();
                        s3 = null;
                    }
                    else {
                        // The first value is the distance from the viewpoint; the second is the
                        // norm of the body's own position vector.
                        double d_dx = Math.sqrt(currentBody.getDistanceSquared()), d_r = star.getPosition().getNorm();
                        Unit unit_r = settings.getUnit(FormatKey.DISTANCE);
                        Unit unit_d = settings.getUnit(FormatKey.DISTANCE);
                        Unit unit_phases = settings.getUnit(FormatKey.PHASE);

                        // Magnitude is computed from the shadowed irradiance sum, plus the
                        // aggregate glow for comet-type bodies, so it matches what draw actually
                        // lights.
                        double flux = totalWeight;
                        if (BodyType.fromId(star.type).isDescendantOf(BodyType.COMET)) {
                            flux += aggregate.valueX + aggregate.valueY + aggregate.valueZ;
                        }

                        s1 = nameLevel > 0 ? star.getName() : null;
                        textBuffer.setLength(0);
                        textBuffer.append(unit_r.format(d_dx, 4));
                        textBuffer.append(" ").append(unit_r.getSymbol());
                        textBuffer.append(" : ");
                        textBuffer.append(unit_d.format(d_r, 4));
                        textBuffer.append(" ").append(unit_d.getSymbol());
                        s2 = textBuffer.toString();
                        textBuffer.setLength(0);
                        // Only the first character of each localized word is used, giving compact
                        // forms such as a letter followed by a value.
                        textBuffer.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Magnitude", new Object[0]).charAt(0)).append("=");
                        textBuffer.append(String.format("%1$.3f", Photometry.absoluteMagnitude(flux)));
                        textBuffer.append(" : ");
                        textBuffer.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Phase", new Object[0]).charAt(0)).append("=");
                        // With no lights the phase shows 0; otherwise it is the phase of the
                        // largest entry by the entries' ordering.
                        textBuffer.append(unit_phases.format(entries.size() == 0 ? 0 : Collections.max(entries).phase, 4));
                        // Dimensionless phases get no unit symbol.
                        if (unit_phases != Unit.ONE) {
                            textBuffer.append(" ").append(unit_phases.getSymbol());
                        }
                        s3 = textBuffer.toString();
                    }

                    int maxw = 0;
                    if (s1 != null) {
                        maxw = Math.max(maxw, fm.stringWidth(s1));
                    }
                    if (s2 != null) {
                        maxw = Math.max(maxw, fm.stringWidth(s2));
                    }
                    if (s3 != null) {
                        maxw = Math.max(maxw, fm.stringWidth(s3));
                    }

                    float x;
                    if (objectLevel > 0) {
                        // Text is centred on the disc only if it fits inside the diameter with 4
                        // pixels to spare. For example, maxw=30 and radius=20 gives 34<40, so
                        // x=xx-15. Otherwise it starts one font size to the right of the disc
                        // edge.
                        if (maxw + 4 < 2*radius) {
                            x = xx - (maxw >> 1);
                        }
                        else {
                            x = xx + radius + 1*font.getSize();
                        }
                    }
                    else {
                        // When only a marker or selection cross is drawn, the text moves right so
                        // it clears that symbol.
                        if (invisibleLevel > 0 || isShown) {
                            x = xx + 1*font.getSize();
                        }
                        else {
                            x = xx - (maxw >> 1);
                        }
                    }

                    painter.setColor(c);
                    painter.setFont(font);
                    // Lines are spaced one line height apart around y. If only s2 and s3 are
                    // present, the offset of 1 shifts the block up so the two lines straddle the
                    // body. Otherwise the offset of 0.5 centres s2 on it.
                    float offset = s1 != null || s3 == null ? 0.5f : 1f;
                    float y = yy + fm.getMaxAscent() - offset*fm.getHeight();
                    if (s1 != null) {
                        painter.drawText(x, y - fm.getHeight(), s1);
                    }
                    if (s2 != null) {
                        painter.drawText(x, y, s2);
                    }
                    if (s3 != null) {
                        painter.drawText(x, y + fm.getHeight(), s3);
                    }
                }
            }
        }

        if (isShown) {
            // mark the selected body
            painter.setColor(AppSettings.getReflectiveStyle().color);
            painter.drawOutlinedCross(xx, yy);
        }
    }


    /**
     * Must follow setNeighbors, which sets up the entries and the irradiance observer. Clears the
     * sums, then fills every entry's colour, phase and screen offset and accumulates the totals
     * that draw and alphaAt read. The assertion requires the target itself to be non-luminous.
     */
    public final void setCurrentBody(BodyState currentStarA) {
        currentBody = currentStarA;
        SingleBody sf1 = currentBody.body.state;
        irradiance.body = sf1;
        assert sf1.luminosity == 0;

        sumRed = 0;
        sumGreen = 0;
        sumBlue = 0;
        totalWeight = 0;
        totalEnergy = 0;

        // galaxy
        boolean includeGalaxies = BodyType.fromId(sf1.type).isDescendantOf(BodyType.COMET);
        if (includeGalaxies) {
            aggregate.x = 0;
            aggregate.y = 0;
            aggregate.z = 0;

            aggregate.fracX = 0;
            aggregate.fracY = 0;
            aggregate.fracZ = 0;
        }

        // A viewpoint inside the body's radius leaves all sums at zero, so the body is treated as
        // unlit.
        if (currentBody.getDistanceSquared() <= sf1.radius*sf1.radius) {
            // distance lies within the body's radius
            return;
        }

        int k1 = sf1.getRed();
        int k2 = sf1.getGreen();
        int k3 = sf1.getBlue();

        int i = entries.size();
        LightEntry e;
        BodyState sf;
        SingleBody sf2;
        while(--i >= 0) {
            e = entries.get(i);
            sf = e.source;
            sf2 = sf.body.state;
            irradiance.primary = sf2;
            irradiance.accountForShadow = true;
            if (includeGalaxies) {
                // K is the distance to the light source, and u = L/(4πK²) is its flux at that
                // distance. The aggregate adds u along the unit direction toward the source and
                // splits u by the source's colour shares.
                double K = Math.sqrt(irradiance.getSquaredDistanceFromPrimary());
                double u = sf2.luminosity/(K*4*Math.PI*K);

                MutableVector r1 = sf1.getPosition();
                MutableVector r2 = sf2.getPosition();
                aggregate.x += u*(r2.getX() - r1.getX())/K;
                aggregate.y += u*(r2.getY() - r1.getY())/K;
                aggregate.z += u*(r2.getZ() - r1.getZ())/K;

                int l1 = sf2.getRed();
                int l2 = sf2.getGreen();
                int l3 = sf2.getBlue();
                int ll = l1 + l2 + l3;
                aggregate.fracX += u*l1/ll;
                aggregate.fracY += u*l2/ll;
                aggregate.fracZ += u*l3/ll;
            }

            // The shadowed irradiance is split by the channel-wise product of body colour and
            // source colour. For example, body (200,100,50) under a white (255,255,255) source
            // gives j=51000, j2=25500, j3=12750 and jj=89250, so red gets 0.571 of F.
            double F = irradiance.irradianceFromBody();
            int j = k1*sf2.getRed();
            int j2 = k2*sf2.getGreen();
            int j3 = k3*sf2.getBlue();
            int jj = j+j2+j3;

            e.red = F*j/jj;
            e.green = F*j2/jj;
            e.blue = F*j3/jj;
            e.total = e.red + e.green + e.blue;

            e.phase = (float)irradiance.getIlluminatedFraction();
            // The screen offset from the body toward the source tells the lit-disc painter which
            // side to brighten.
            e.dx = sf.screenX - currentBody.screenX;
            e.dy = sf.screenY - currentBody.screenY;

            // Shadowing is switched off before the second irradiance call, so totalEnergy ignores
            // eclipses while totalWeight and the colour sums include them. It must be reset every
            // iteration because the flag is set true at the top.
            irradiance.accountForShadow = false;

            sumRed += e.red;
            sumGreen += e.green;
            sumBlue += e.blue;
            totalWeight += F;
            totalEnergy += irradiance.irradianceFromBody();
        }

        if (includeGalaxies) {
            double psi = aggregate.fracX + aggregate.fracY + aggregate.fracZ;
            double S = sf1.radius;
            // The aggregate glow is the photometric irradiance for the body's radius and the
            // summed flux psi, spread over a sphere at the viewer's distance, then split by the
            // colour fractions.
            double j = Photometry.irradiance(S, psi)/(4*Math.PI*(currentBody.getDistanceSquared()));

            aggregate.valueX = j*aggregate.fracX/psi;
            aggregate.valueY = j*aggregate.fracY/psi;
            aggregate.valueZ = j*aggregate.fracZ/psi;

            totalEnergy += j;
        }
    }

    /**
     * Keeps one entry per neighbour with luminosity above zero. The neighbour list is walked from
     * last to first, so entries come out in reverse order. Existing LightEntry objects are reused,
     * the list grows only when it needs more and surplus ones are trimmed.
     */
    public final void setNeighbors(BodyStateList neighbors) {
        int amount = 0;

        int i = neighbors.size();
        BodyState neighbor;
        while(--i >= 0) {
            neighbor = neighbors.get(i);
            if (neighbor.body.state.luminosity > 0) {
                ++amount;

                if (entries.size() < amount) {
                    entries.add(new LightEntry());
                }
                entries.get(amount - 1).source = neighbor;
            }
        }

        while (entries.size() > amount) {
            entries.remove(entries.size() - 1);
        }

        // The viewpoint's position, velocity and light-time flag are copied here once per
        // neighbour set, so every later setCurrentBody call uses them.
        irradiance.position = view.getViewPoint();
        irradiance.velocity = view.viewpointVelocity;
        irradiance.lightTimeCorrected = view.lightTimeCorrected;
    }


    @Override
    public final String toString() {
        return getClass().getName();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    private ViewSettings view;
    private Painter painter;
    private SphereRenderer spherePainter;

    private BodyState currentBody;

    // result = sum_for_neighbors(irradiance) :
    private double sumRed;
    private double sumGreen;
    private double sumBlue;
    private double totalWeight;
    private double totalEnergy;

    // galaxy:
    private Accumulator aggregate = new Accumulator();

    private Irradiance irradiance = new Irradiance();

    /**
     * Light entries are shared by setCurrentBody, which fills them, and draw, which sorts and
     * paints them; sorting in draw reorders them in place.
     */
    private ArrayList<LightEntry> entries = new ArrayList<>();

    private UnitSystem settings;
    private Font normalFont;
    private Font boldFont;
    private FontMetrics normalFontMetrics;
    private FontMetrics boldFontMetrics;
    /**
     * A reused builder for the two data lines of a label; it is cleared before each line is built.
     */
    private StringBuilder textBuffer = new StringBuilder(40);
}

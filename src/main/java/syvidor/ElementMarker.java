package syvidor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Displays the node labels of an orbit.
 */
public final class ElementMarker {

    /**
     * The ascending node label.
     */
    private static String ascNodeSymbol = AppUtils.getBundleText(
        "Resources/Bundles/Element/Element", "AscNode+Symbol", new Object[0]);

    /**
     * The label alignment mode.
     */
    private final static int horizontalAlignment;

    static {
        // The result is not used.
        AppUtils.getBundleText(
            "Resources/Bundles/Element/Element", "PeriLong+Symbol", new Object[0]);
        horizontalAlignment = LabelOrientation.HORIZONTAL;
    }

    /**
     * The graphic marker.
     */
    private FieldLineTracer marker;

    /**
     * The value indicating whether the marker is updated before drawing the labels.
     */
    private boolean showLongitudeSymbol;

    /**
     * The value indicating whether the node label is to be displayed.
     */
    private boolean showNodeLabel;

    /**
     * The value indicating whether the label opposite the ascending node is to be displayed.
     */
    private boolean showPerihelionLabel;

    /**
     * Does nothing.
     */
    public static void emptyHookBefore() {}

    /**
     * Does nothing.
     */
    public static void emptyHookAfter() {}

    /**
     * Creates a new instance.
     * @param c   the configuration
     * @param g   the pixel graphics
     * @param r   the working rectangle
     */
    public ElementMarker(SimulationConfig c, Graphics2D g, Rectangle r) {
        marker = new StreamlineTracer(c, g, r);
        marker.setArrowLength(3);
        marker.setTextGap(2);
        marker.setOrientation(horizontalAlignment);
        marker.setLabelCentered(false);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * @return            a string representation of this object
     */
    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * @return            the current orbital parameters
     */
    private KeplerOrbitModel getElements() {
        return (KeplerOrbitModel) marker.getField();
    }

    /**
     * @param o           the orbital elements
     */
    public final void setElements(KeplerOrbitModel o) {
        marker.setField(o);
    }

    /**
     * Enables updating the marker before drawing the labels.
     */
    public final void enableMarker() {
        this.showLongitudeSymbol = true;
    }

    /**
     * @param flag        <TRUE> to show the ascending node
     */
    public final void setNodeVisible(boolean flag) {
        this.showNodeLabel = flag;
    }

    /**
     * @param flag        <TRUE> to show the label opposite the ascending node
     */
    public final void setPerihelionVisible(boolean flag) {
        this.showPerihelionLabel = flag;
    }

    /**
     * Updates the marker if enabled and draws the enabled node labels.
     */
    public final void drawMarkers() {
        if (this.showLongitudeSymbol) {
            marker.update();
        }
        if (this.showNodeLabel) {
            KeplerOrbitModel o = getElements();
            double v = o.elements.getInclination() == 0 ? Double.NaN
                : o.parameterAt(MathUtil.wrapSymmetric(o.elements.getAscendingNode() - o.elements.getPeriapsisLongitude()));
            if (!Double.isNaN(v)) {
                this.marker.placeLabel(v, ascNodeSymbol);
            }
        }
        if (this.showPerihelionLabel) {
            KeplerOrbitModel o = getElements();
            double v = o.elements.getInclination() == 0 ? Double.NaN
                : o.parameterAt(MathUtil.wrapSymmetric(o.elements.getAscendingNode() - o.elements.getPeriapsisLongitude() + java.lang.Math.PI));
            if (!Double.isNaN(v)) {
                this.marker.placeLabel(v, "\u2127");
            }
        }
    }

    /**
     * Flushes the marker.
     */
    public final void refreshMarker() {
        marker.flush();
        marker.flushSegments();
    }

}

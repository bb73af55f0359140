package syvidor;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

/**
 * Represents a collection of services for inter-object measurements.
 */
public final class MeasurementTool {

    /**
     * The number format for angles.
     */
    private static final FixedOrScientificFormat NUMBER_FORMAT =
        new FixedOrScientificFormat();

    /**
     * The manager for the entire system.
     */
    private Simulation system;

    /**
     * The preferred units for measurement values.
     */
    private UnitSystem units;

    /**
     * The settings for the current viewpoint.
     */
    private SimulationConfig viewpoint;

    /**
     * The set of body-states.
     */
    private BodyStateList2 bodies;

    /**
     * A scratch vector.
     */
    private Vector3 lookVector = new DoubleVector3();

    /**
     * A scratch vector.
     */
    private Vector3 upVector = new DoubleVector3();

    /**
     * Static initializer for the class.
     */
    static {
        MeasurementTool.NUMBER_FORMAT.setMinimumFractionDigits(3);
        MeasurementTool.NUMBER_FORMAT.setMaximumFractionDigits(3);
        MeasurementTool.NUMBER_FORMAT.resetLowerBound();
        MeasurementTool.NUMBER_FORMAT.resetUpperBound();
    }

    /**
     * Initializes a new instance of the class.
     * 
     * @param system
     *            the manager for the entire system.
     * @param units
     *            the preferred units for measurement values.
     * @param viewpoint
     *            the settings for the current viewpoint.
     * @param bodies
     *            the set of body-states.
     */
    public MeasurementTool(final Simulation system, final UnitSystem units,
        final SimulationConfig viewpoint, final BodyStateList2 bodies) {
        this.system = system;
        this.units = units;
        this.viewpoint = viewpoint;
        this.bodies = bodies;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Gets the class name of this object.
     * 
     * @return this object's class name.
     */
    public String toString() {
        return this.getClass().getName();
    }

    /**
     * Gets an identifier for the body--if any--that is at a particular point in
     * the view.
     * 
     * @param x
     *            the view x-coordinate of the point.
     * @param y
     *            the view y-coordinate of the point.
     * @return the identifier of the body at the point specified, or
     *         <code>null</code> if no body exists there.
     */
    public CelestialBody objectAt(final int x, final int y) {
        FamilyNode node = this.findObjectAt(x, y);
        if (node != null) {
            return node.getProperties();
        }
        return null;
    }

    /**
     * Gets the node for the body--if any--that is at a particular point in the
     * view.
     * 
     * @param x
     *            the view x-coordinate of the point.
     * @param y
     *            the view y-coordinate of the point.
     * @return the node for the body at the point specified, or <code>null</code>
     *         if no body exists there.
     */
    private FamilyNode findObjectAt(final int x, final int y) {
        FamilySet particles = this.system.particles;

        FamilyNode actualNode = null;
        double minDistance = Double.POSITIVE_INFINITY;

        float maxRadius = 0.0f;

        BodyState2 bodyState = new BodyState2();
        for (int index = particles.familyCount(); --index >= 0;) {

            // Check whether the depth is positive and the screen radius is
            // finite.
            bodyState.update(particles.getFamily(index), this.viewpoint);
            double distance = bodyState.getPosition().getZ();
            float radius;
            if (!(distance > 0.0d
                && (radius = bodyState.computeScreenRadius(this.viewpoint)) < Float.POSITIVE_INFINITY)) {
                continue;
            }

            // Determine the position of the point depicted by the body-state
            // relative to the specified point.
            float deltaX = x - bodyState.getScreenX();
            float deltaY = y - bodyState.getScreenY();

            // Check whether the point lies inside the screen-radius and the
            // body is nearer than the nearest one encountered thus far.
            float magnitude2 = deltaX * deltaX + deltaY * deltaY;
            if (magnitude2 < radius && minDistance > distance) {
                minDistance = distance;
                actualNode = bodyState.getBody();
            }

            // While no body has been hit, accept a body within 5 pixels of the
            // point, preferring the largest screen-radius.
            if (minDistance == Double.POSITIVE_INFINITY) {
                if (magnitude2 < 25.0f && maxRadius <= radius) {
                    maxRadius = radius;
                    actualNode = bodyState.getBody();
                }
            }
        }
        return actualNode;
    }

    /**
     * Gets the properties of the star--if any--that is at a particular point in
     * the view.
     * 
     * @param x
     *            the offset-x-coordinate of the point.
     * @param y
     *            the offset-y-coordinate of the point.
     * @return the properties of the star at the point specified, or
     *         <code>null</code> if no star exists there.
     */
    public Star findBodyAt(final int x, final int y) {
        StarCatalog stars = StarCatalog.INSTANCE;

        Star actualNode = null;
        double minMagnitude = Double.POSITIVE_INFINITY;

        float maxRadius = 0.0f;

        StarProjection starState = new StarProjection();
        Vector3d scratch = new Vector3d();
        double juldate = this.system.particles.getEpoch();

        for (int index = stars.getCount(); --index >= 0;) {

            // Skip empty catalog entries and stars without a positive
            // magnitude.
            Star node = stars.getStar(index);
            if (node == null) {
                continue;
            }
            starState.init(node, juldate, this.viewpoint, scratch);
            double magnitude = starState.getDepth();
            if (!(magnitude > 0)) {
                continue;
            }

            // Check whether the point lies inside the screen-radius and the
            // star has the smallest magnitude encountered thus far.
            float radius = starState.computeRadius(this.viewpoint);
            float deltaX = x - starState.getOffsetX();
            float deltaY = y - starState.getOffsetY();
            float distance2 = deltaX * deltaX + deltaY * deltaY;
            if (distance2 < radius && minMagnitude > magnitude) {
                minMagnitude = magnitude;
                actualNode = starState.getSource();
            }

            // While no star has been hit, accept a star within 5 pixels of the
            // point, preferring the largest screen-radius.
            if (minMagnitude == Double.POSITIVE_INFINITY) {
                if (distance2 < 25.0f && maxRadius <= radius) {
                    maxRadius = radius;
                    actualNode = starState.getSource();
                }
            }
        }
        return actualNode;
    }

    /**
     * Gets a decription of the identified object--if any--at a particular point
     * in the view.
     * 
     * @param x
     *            the view x-coordinate of the point.
     * @param y
     *            the view y-coordinate of the point.
     * @return a description of the object at the point specified, or
     *         <code>null</code> if nothing exists there.
     */
    public String describeAt(final int x, final int y) {
        if (this.viewpoint.flag7 || this.viewpoint.flag8) {
            FamilyNode node = this.findObjectAt(x, y);
            if (node != null) {

                // Build a description of the object.
                HtmlBuilder description = new HtmlBuilder();
                CelestialBody body = node.getProperties();
                if (!(body.getLuminosity() > 0.0d)) {
                    double flux = 0.0d;
                    CelestialIrradiance particle = new CelestialIrradiance(body);
                    particle.position = (MutableVector) this.viewpoint.buildState();
                    particle.velocity = this.viewpoint.cellSettings;
                    particle.accountForShadow = true;

                    // Sum the flux received from every body with a positive
                    // value, and keep the phase for the strongest one.
                    double totalMass = 0.0d;
                    double luminousFlux = 0.0d;
                    double maxFlux = 0.0d;
                    double phaseAngle = 0.0d;
                    FamilySet particles = this.system.particles;
                    for (int index = particles.familyCount(); --index >= 0;) {
                        CelestialBody star = (particles.getFamily(index))
                            .getProperties();
                        if (star.getLuminosity() > 0.0d) {
                            particle.star = star;
                            flux = particle.getLuminosity();
                            luminousFlux += flux;
                            if (maxFlux < flux) {
                                maxFlux = flux;
                                phaseAngle = particle.getIlluminatedFraction();
                            }

                            // Bodies of type 5 also accumulate a contribution
                            // from each source.
                            if (body.getType() == 5) {
                                totalMass += star.getLuminosity()
                                    / (12.566370614359172 * particle.getDistanceFromPrimary());
                            }
                        }
                    }

                    // Bodies of type 5 add their own contribution to the
                    // flux.
                    if (body.getType() == 5) {
                        flux = Photometry.irradiance(body.getRadius(), totalMass);
                        luminousFlux += flux / (12.566370614359172 * particle.
                            getDistanceSquared());
                    }

                    // Generate a description of the body.
                    description.addRow("Name", body.getName());
                    description.addQuantity("Distance", this.units.getUnit(9),
                        Math.sqrt(particle.getDistanceSquared()), 4);
                    description.addQuantity("Speed", this.units.getUnit(10),
                        particle.getRelativeSpeed(), 4);
                    description.addRow("Magnitude", String.format("%1$.3f",
                        Photometry.absoluteMagnitude(luminousFlux)));
                    description.addRow("Phase", String.format("%1$.3f %%",
                        phaseAngle * 100.0d));

                } else {
                    BodyView satellite = new BodyView(body);
                    satellite.position = (MutableVector) this.viewpoint.buildState();
                    satellite.velocity = this.viewpoint.cellSettings;

                    // Generate a description of the satellite.
                    description.addRow("Name", body.getName());
                    description.addQuantity("Distance", this.units.
                        getUnit(9), Math.sqrt(satellite.
                            getDistanceSquared()), 4);
                    description.addQuantity("Speed", this.units.getUnit(10),
                        satellite.getRelativeSpeed(), 4);
                    description.addRow("Magnitude", String.format("%1$.3f",
                        satellite.getMagnitude()));
                }
                return description.toString();
            }
        }

        if (this.viewpoint.flag23 || this.viewpoint.flag24) {
            // Determine the identifier of the object at the specified point.
            Star node = this.findBodyAt(x, y);
            if (node != null) {

                // Build a description of the object.
                HtmlBuilder description = new HtmlBuilder();
                Star star = (Star) node.clone();
                star.getPosition().addScaled(star.getVelocity(), this.system.
                    particles.getEpoch());

                BodyView satellite = new BodyView(star);
                satellite.position = (MutableVector) this.viewpoint.buildState();
                satellite.velocity = this.viewpoint.cellSettings;

                // Generate a description of the satellite.
                description.addRow("Name", star.getName());
                description.addQuantity("Distance", this.units.getUnit(9), Math.
                    sqrt(satellite.getDistanceSquared()), 3);
                description.addQuantity("Speed", this.units.getUnit(10),
                    satellite.getRelativeSpeed(), 3);
                description.addRow("Magnitude", String.format("%1$.3f",
                    satellite.getMagnitude()));

                return description.toString();
            }
        }
        return null;
    }

    /**
     * Gets the selection of the bodies that lie inside a rectangle of the
     * view.
     * 
     * @param x1
     *            the first corner-x-coordinate of the selection rectangle.
     * @param y1
     *            the first corner-y-coordinate of the selection rectangle.
     * @param x2
     *            the second corner-x-coordinate of the selection rectangle.
     * @param y2
     *            the second corner-y-coordinate of the selection rectangle.
     * @return the selection of the bodies inside the rectangle.
     */
    public ObservableIntSet objectsInRect(final double x1, final double y1,
        final double x2, final double y2) {
        double xA = Math.min(x1, x2);
        double xB = Math.max(x1, x2);
        double yA = Math.min(y1, y2);
        double yB = Math.max(y1, y2);

        // Iterate over all body-states and collect the indices of those
        // whose screen position lies inside the rectangle.
        IntHashSet buffer = new IntHashSet();
        for (int index = this.bodies.states.size(); --index >= 0;) {

            BodyState2 bodyState = this.bodies.getState(index);
            float x = bodyState.getScreenX();
            float y = bodyState.getScreenY();
            if (xA <= x && x <= xB && yA <= y && y <= yB) {
                buffer.add((bodyState.getBodyProperties()).getIndex());
            }
        }
        return buffer;
    }

    /**
     * Computes the angle between two view-offsets, as seen from the
     * viewpoint.
     * 
     * @param x1
     *            the offset-x-coordinate of the first view-offset.
     * @param y1
     *            the offset-y-coordinate of the first view-offset.
     * @param x2
     *            the offset-x-coordinate of the second view-offset.
     * @param y2
     *            the offset-y-coordinate of the second view-offset.
     * @return the angle requested.
     */
    public double angleBetween(final double x1, final double y1,
        final double x2, final double y2) {

        // Compute the angle with respect to the view-offsets and the view-
        // center.
        double zenithDistance2 = this.viewpoint.projectionScale * this.viewpoint.
            projectionScale;
        double angle = Math.atan(Math.sqrt((x1 * y2 - x2 * y1) * (x1 * y2 - x2
            * y1) + zenithDistance2 * ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1
            - y2))) / (x1 * x2 + y1 * y2 + zenithDistance2));
        if (angle >= 0) {
            return angle;
        }
        return angle + Math.PI;
    }

    /**
     * Computes the angle of the diagonal between the corners of the view,
     * relative to the view center.
     * 
     * @return the angle requested.
     */
    public double diagonalAngle() {
        int width = this.viewpoint.width;
        int height = this.viewpoint.height;
        return this.angleBetween(-0.5d * width, -0.5d * height, 0.5d * width,
            0.5d * height);
    }

    /**
     * Draws a linear measure between two points on the view.
     * 
     * @param component
     *            the component on which the measure is drawn.
     * @param x1
     *            the offset-x-coordinate of the first point.
     * @param y1
     *            the offset-y-coordinate of the first point.
     * @param x2
     *            the offset-x-coordinate of the second point.
     * @param y2
     *            the offset-y-coordinate of the second point.
     * @throws NullPointerException
     *             if {@code component} is {@code null}.
     */
    public void drawMeasure(final Component component, final int x1,
        final int y1, final int x2, final int y2) {

        // Determine the style of the measure.
        TextStyle textStyle = UserPreferences.getAngleStyle();

        // Create a graphics-context for the view.
        Graphics2D g;
        (g = (Graphics2D) component.getGraphics()).translate(0.5d * this.
            viewpoint.width, 0.5d * this.viewpoint.height);
        setRenderingHints(g);

        // Draw the measure on the view.
        g.setColor(textStyle.color.darker().darker());
        g.draw(new Line2D.Float(x1, y1, x2, y2));

        // Draw the angle (of separation between the points) on the view.
        g.setColor(textStyle.color);
        g.setFont(textStyle.font);
        String angle = formatAngle(this.angleBetween(x1, y1, x2, y2));
        FontMetrics fontMetrics = textStyle.metrics;
        g.drawString(angle, 0.5f * (x1 + x2 - fontMetrics.stringWidth(angle)),
            0.5f * (y1 + y2 + fontMetrics.getAscent() - fontMetrics.
                getDescent()));

        g.dispose();
    }

    /**
     * Gets a description of a fixed object.
     * 
     * @param builder
     *            the buffer of description.
     * @return a description of the fixed object.
     * @throws NullPointerException
     *             if {@code builder} is {@code null}
     */
    public String describeFixedObject(final StringBuilder builder) {

        // Initialize the description-buffer.
        builder.setLength(0);
        builder.append(AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Fixed")).append(
            ": ");

        // Identify the fixed object--if any.
        IntHashSet associates = this.viewpoint.layerB;
        if (!associates.isEmpty()) {
            CelestialBody particle = null;
            for (int index = this.bodies.states.size(); --index >= 0;) {
                // Get the index of the body.
                CelestialBody actualParticle = (this.bodies.getState(index)).
                    getBodyProperties();
                if (associates.contains(actualParticle.getIndex())) {
                    particle = actualParticle;
                    break;
                }
            }

            // Accumulate the name of the singleton object or the size of the
            // set of objects.
            if (particle != null) {
                if (associates.isSingleton()) {
                    builder.append(particle.getName());
                } else {
                    builder.append(Unit.ONE.format(associates.size()));
                    builder.append(" ").append(AppUtils.
                        getBundleText(
                            "Resources/Bundles/Label/Label",
                            "Objects"));
                }
            }

        } else {
            builder.append(AppUtils.getBundleText(
                "Resources/Bundles/Label/Label", "CenterOfMass"));
        }
        return builder.toString();
    }

    /**
     * Gets the description of a fixed object.
     * 
     * @return the description of the fixed object.
     */
    public static String fixedDescription() {
        return AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "FixedDescription");
    }

    /**
     * Gets a description of the viewpoint in the view.
     * 
     * @param builder
     *            the buffer of description.
     * @return a description of the view.
     * @throws NullPointerException
     *             if {@code builder} is {@code null}
     */
    public String describeViewpoint(final StringBuilder builder) {

        // Initialize the description-buffer.
        builder.setLength(0);

        // Check whether the viewpoint lies inside a body.
        IntHashSet associates = this.viewpoint.layerC;
        if (associates.isEmpty()) {
            for (int index = this.bodies.states.size(); --index >= 0;) {
                double screenRadius = (this.bodies.getState(index)).
                    computeScreenRadius(this.viewpoint);
                if (screenRadius == Float.POSITIVE_INFINITY) {

                    // Insert a description of inside observation.
                    CelestialBody observer = (this.bodies.getState(index)).
                        getBodyProperties();
                    builder.append(AppUtils.getBundleText(
                        "Resources/Bundles/Label/Label",
                        "Inside")).append(": ").append(observer.getName());
                    break;
                }
            }

            // Otherwise, describe the position of the viewpoint.
            if (builder.length() == 0) {
                Unit units = this.units.getUnit(9);
                Position position = this.viewpoint.buildState();
                builder.append(AppUtils.getBundleText(
                    "Resources/Bundles/Label/Label",
                    "Viewpoint")).append(": (");
                builder.append(units.format(position.getX(), 3)).append(", ");
                builder.append(units.format(position.getY(), 3)).append(", ");
                builder.append(units.format(position.getZ(), 3)).append(")");
            }

        } else {
            // Identify the object at the viewpoint--if any.
            CelestialBody particle = null;
            for (int index = this.bodies.states.size(); --index >= 0;) {
                // Get the index of the body.
                CelestialBody actualParticle = (this.bodies.getState(index)).
                    getBodyProperties();
                if (associates.contains(actualParticle.getIndex())) {
                    particle = actualParticle;
                    break;
                }
            }

            // Accumulate the name of the singleton object or the size of the
            // set of objects.
            builder.append(AppUtils.getBundleText(
                "Resources/Bundles/Label/Label", "Viewpoint")).
                append(": ");
            if (particle != null) {
                if (associates.isSingleton()) {
                    builder.append(particle.getName());
                } else {
                    builder.append(Unit.ONE.format(associates.size()));
                    builder.append(" ").append(AppUtils.
                        getBundleText(
                            "Resources/Bundles/Label/Label",
                            "Objects"));
                }
            }

        }
        return builder.toString();
    }

    /**
     * Gets the description of the viewpoint of the view.
     * 
     * @return the description of the viewpoint.
     */
    public String viewpointDescription() {

        // Check whether the layer-C is empty.
        if (this.viewpoint.layerC.isEmpty()) {
            // Check whether the viewpoint lies inside a body.
            for (int index = this.bodies.states.size(); --index >= 0;) {
                double screenRadius = (this.bodies.getState(index)).
                    computeScreenRadius(this.viewpoint);
                if (screenRadius == Float.POSITIVE_INFINITY) {
                    return AppUtils.getBundleText(
                        "Resources/Bundles/Label/Label",
                        "ViewpointDescription2");
                }
            }

            // Get the current units used for representation of distances.
            Unit unit = this.units.getUnit(9);
            return AppUtils.getBundleText(
                "Resources/Bundles/Label/Label", "?Data",
                AppUtils.getBundleText(
                    "Resources/Bundles/Label/Label",
                    "ViewpointDescription1"), unit.getDescription());
        }

        return AppUtils.getBundleText(
            "Resources/Bundles/Label/Label",
            "ViewpointDescription2");
    }

    /**
     * Gets a description of the field of view of the current view.
     * 
     * @param builder
     *            the buffer of description.
     * @return a description of the field of view.
     * @throws NullPointerException
     *             if {@code builder} is {@code null}.
     */
    public String describeFieldOfView(final StringBuilder builder) {

        // Compute the horizontal and the vertical angle of the view.
        builder.setLength(0);
        int width = this.viewpoint.width;
        double angle = this.angleBetween(-0.5d * width, 0.0d, 0.5d * width, 0.0d);
        builder.append(formatAngle(angle));
        builder.append(" x ");
        int height = this.viewpoint.height;
        angle = this.angleBetween(0.0d, -0.5d * height, 0.0d, 0.5d * height);
        builder.append(formatAngle(angle));
        return builder.toString();
    }

    /**
     * Gets the description of a field of view.
     * 
     * @return the description of the field of view.
     */
    public static String fieldOfViewDescription() {
        return AppUtils.getBundleText(
            "Resources/Bundles/Label/Label",
            "FieldOfViewDescription");
    }

    /**
     * Adds rendering hints to a {@link Graphics2D} instance.
     * 
     * @param graphics
     *            the graphics instance to be configured.
     * @throws NullPointerException
     *             if {@code graphics} is {@code null}.
     */
    public static void setRenderingHints(final Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, UserPreferences.
            isAntialias() ? RenderingHints.VALUE_ANTIALIAS_ON
            : RenderingHints.VALUE_ANTIALIAS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            UserPreferences.isAntialias() ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
            : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /**
     * Solves for the rotation between the z-axis and the direction of a
     * particular point.
     * 
     * @param viewpoint
     *            the point from which the rotaion matrix is to be computed.
     * @return the rotation matrix.
     */
    public RotationMatrix solveFromViewpoint(final Position viewpoint) {

        // Initialize the look-vector and the up-vector.
        Position vector = viewpoint;
        Vector3 axisUp = this.upVector;
        Vector3 axisLook = this.lookVector;
        axisLook.set(vector.getX(), vector.getY(), vector.getZ());
        axisUp.set(0.0d, 0.0d, 1.0d);

        // Pass each vector through its own transform, then compute the angle
        // between the vectors.
        RotationMatrix result = new RotationMatrix();
        axisLook.transform(axisLook);
        axisUp.transform(axisUp);
        double angle = axisUp.angleTo(axisLook);

        // While the vectors are parallel, either use the identity rotation or
        // pick a random up-vector; otherwise, set the rotation from the
        // cross-product of the vectors.
        double length;
        while ((length = axisUp.cross(axisLook).length()) <= 0.0d) {
            // If the vectors point the same way, no rotation is needed.
            if (angle <= 0.5d * Math.PI) {
                result.setIdentity();
                break;
            }

            // Pick a random up-vector; the angle is kept.
            axisUp.set(Math.random(), Math.random(), Math.random());
        }

        if (length > 0.0d) {
            // Scale the axis to the angle and build the rotation from it.
            axisUp.scale(angle / length);
            result.setAxisAngle(axisUp);
        }
        return result;
    }

    /**
     * Solves for the rotation-matrix between two specific vectors.
     * 
     * @param sourceNormal
     *            the source direction.
     * @param targetNormal
     *            the target direction.
     * @return the rotation matrix.
     */
    public RotationMatrix solveBetween(final Position sourceNormal,
        final Position targetNormal) {

        // Initialize the transformation-matrix.
        RotationMatrix result = new RotationMatrix();
        Position vector = sourceNormal;
        Vector3 axisSource = this.lookVector;
        axisSource.set(vector.getX(), vector.getY(), vector.getZ());
        vector = targetNormal;
        Vector3 axisTarget = this.upVector;
        axisTarget.set(vector.getX(), vector.getY(), vector.getZ());

        // While the vectors are parallel, either use the identity rotation or
        // pick a random target-vector.
        double angle = axisTarget.angleTo(axisSource);
        double length;
        while ((length = axisTarget.cross(axisSource).length()) <= 0.0d) {
            // If the vectors point the same way, no rotation is needed.
            if (angle <= 0.5d * Math.PI) {
                result.setIdentity();
                break;
            }

            // Pick a random target-vector; the angle is kept.
            axisTarget.set(Math.random(), Math.random(), Math.random());
        }

        if (length > 0.0d) {
            // Scale the axis to the angle and build the rotation from it.
            axisTarget.scale(angle / length);
            result.setAxisAngle(axisTarget);
        }

        return result;
    }

    /**
     * Formats the angle of an amount of radians.
     * 
     * @param radians
     *            the number of radians to be formatted.
     * @return the description of the angle.
     */
    private static String formatAngle(final double radians) {

        // Express the angle in degrees; otherwise, in arcminutes; and finally
        // in arcseconds.
        double angle = radians * 57.29577951308232;
        if (angle >= 1.0d) {
            return MeasurementTool.NUMBER_FORMAT.format(angle)
                + AppUtils.getBundleText(
                    "Resources/Bundles/Unit/Unit",
                    "Degree+Symbol");
        }
        angle *= 60.0d;
        if (angle >= 1.0d) {
            return MeasurementTool.NUMBER_FORMAT.format(angle)
                + AppUtils.getBundleText(
                    "Resources/Bundles/Unit/Unit",
                    "Arcminute+Symbol");
        }

        angle *= 60.0d;
        return MeasurementTool.NUMBER_FORMAT.format(angle)
            + AppUtils.getBundleText(
                "Resources/Bundles/Unit/Unit",
                "Arcsecond+Symbol");
    }

}

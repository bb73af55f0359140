package syvidor;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public final class ViewUtils
{
    // Angle formatter
    private static final FixedOrScientificFormat angleFormat;

    // Retrieve the scene
    public SimulationDocument scene;

    // View data
    UnitSystem units;

    // Viewing constants

    public ViewSettings viewSettings;

    // View data
    BodyStateList overlay;

    // Axes used when computing rotation matrices
    private Vector3 viewAxis;

    /**
     * viewAxis and upAxis are scratch vectors that every rotation call overwrites, so one instance
     * must not build two rotations at once.
     */
    private Vector3 upAxis;

    static
    {
        angleFormat = new FixedOrScientificFormat();
        angleFormat.setMinimumFractionDigits(3);
        angleFormat.setMaximumFractionDigits(3);
        angleFormat.resetLowerBound();
        angleFormat.resetUpperBound();
    }


    // Constructor
    // -----------
    // Initializing effectively points to the application-wide data structures

    public ViewUtils(SimulationDocument scene, UnitSystem unitSystem, ViewSettings viewSettings, BodyStateList overlay)
    {
        this.viewAxis = new DoubleVector3();
        this.upAxis   = new DoubleVector3();
        this.scene = scene;
        this.units = unitSystem;
        this.viewSettings = viewSettings;
        this.overlay = overlay;
    }


    // API
    // ---

   /* ** Return pointer to the body state corresponding to an on-screen object
    */
    public final SingleBody nearestObjectAt(int sx, int sy)
    {
        Body entry = findNearestEntry(sx, sy);
        // Null when no object is near the cursor.
        return entry == null ? null : entry.state;
    }

   /* ** Return the family entry corresponding to an on-screen object
    */
    public final Body findNearestEntry(int sx, int sy)
    {
        int i;
        double d, dm;
        float j, j_, s, ss, dm_;
        Body entry, mn;
        SingleBody state;
        BodyState bs;

        // Initialize trackers
        mn   = null;
        dm   = Double.POSITIVE_INFINITY;
        dm_  = 0.0F;

        // Iterate over all scene elements
        bs = new BodyState();
        // Families are visited from the last index down. On equal depth the first visited is kept,
        // since the comparison is strict.
        for (i  = scene.familyTree.families.size();
        --i >= 0; )
        {
            // Get scene element data
            entry = scene.familyTree.getFamily(i);
            state = entry.state;
            //
            // Skip the object referenced by the label when the label type is 4 or 5
            //
            if ((viewSettings.viewpoint.type == 4 ||
                 viewSettings.viewpoint.type == 5) &&
                viewSettings.viewpoint.refNo == state.number)
            {
                continue;
            }

            // Evaluate gabarits for it
            bs.update(entry, viewSettings);
            d = bs.getDistance();
            if (d <= 0.0)
            {
                continue;
            }
            s = bs.computeScale(viewSettings);
            if (s < Float.POSITIVE_INFINITY)
            {
                // Hit tracking
                // ------------
                //
                // If the cursor lies within the object's circle, the object nearest along the line of sight
                // is chosen. If no circle contains the cursor, the largest object within 5 pixels is chosen.

                // Evaluate the distance to the screen coordinate
                j   = sx - bs.screenX;
                j_  = sy - bs.screenY;
                // ss is a squared pixel distance, so s acts as a squared radius and 25 means 5
                // pixels.
                ss = j*j + j_*j_;

                // If the cursor lies within the circle...
                if (ss < s)
                {
                    // If current object distance is the smallest along the line of sight then this is
                    // the one to use as a reference
                    if ((dm > d))
                    {
                        dm = d;
                        mn = entry;
                    }
                }

                // Check whether the object is clicked at
                if (dm == Double.POSITIVE_INFINITY && ss < 25.0F)
                {
                    // Once any circle has contained the cursor, dm is finite and this fallback
                    // stops. A later circle hit still replaces an earlier fallback choice. Size
                    // ties go to the later-visited entry because of <=.
                    if (dm_ <= s)
                    {
                        dm_ = s;
                        mn = entry;
                    }
                }
            }
        }

        // Return a pointer to the nearest object
        return mn;
    }

   /* ** Return the catalog star nearest to a mouse click
    */
    public final Star findNearestStar(int sx, int sy)
    {
        int i;
        double d, dm;
        float j, j_, s, ss, dm_;
        Star mn;
        Star star;

        // Initialize trackers
        mn   = null;
        dm   = Double.POSITIVE_INFINITY;
        dm_  = 0.0F;

        StarProjection bs = new StarProjection();
        Vector3d buf = new Vector3d();
        double time = scene.familyTree.time;

        // Iterate over all catalog stars
        for (i = StarCatalog.INSTANCE.getCount();
        --i >= 0; )
        {
            // Get scene element data
            if ((star = StarCatalog.INSTANCE.getStar(i)) == null)
            {
                continue;
            }

            // Evaluate gabarits for it
            bs.init(star, time, viewSettings, buf);
            d = bs.getDepth();
            if (d <= 0.0)
            {
                continue;
            }
            s = bs.computeRadius(viewSettings);
            if (s < Float.POSITIVE_INFINITY)
            {
                // Evaluate the distance to the screen coordinate
                j   = sx - bs.getOffsetX();
                j_  = sy - bs.getOffsetY();
                ss = j*j + j_*j_;

                // Hit tracking
                // ------------
                // This works in the same way as for findNearestEntry

                // If the cursor lies within the circle...
                if (ss < s)
                {
                    // If current object distance is the smallest along the line of sight then this is
                    // the one to use as a reference
                    if ((dm > d))
                    {
                        dm = d;
                        mn = star;
                    }
                }
                if (dm == Double.POSITIVE_INFINITY && ss < 25.0F)
                {
                    if (dm_ <= s)
                    {
                        dm_ = s;
                        mn = star;
                    }
                }
            }
        }

        // Return a pointer to the nearest object
        return mn;
    }

   /* ** Compute the angular distance between two screen positions relative to the camera
    */
    public final double angularDistance(double lx, double ly, double rx, double ry)
    {
        double s, p2;
        p2 = viewSettings.scale*viewSettings.scale;
        // With a = (lx, ly, p) and b = (rx, ry, p), p the perspective scale, the root is |a × b| and
        // the divisor a · b, so the ratio is the tangent of the angle between them. A negative
        // result gets π added.
        s = MathUtil.atan(Math.sqrt((lx*ry - rx*ly)*(lx*ry - rx*ly) + p2*((lx - rx)*(lx - rx) + (ly - ry)*(ly - ry)))
                / (lx*rx + ly*ry + p2));
        return s >= 0.0 ? s : s + Math.PI;
    }

   /* ** Compute the angular size of the view
        */
    public final double viewSpan()
    {
        int r;
        r = viewSettings.height;
        // Height 600 compares (0, -300) with (0, 300) on the vertical center line.
        return angularDistance(0.0, -0.5*r, 0.0, 0.5*r);
    }

   /* ** Format an angle given in radians as degrees, arcminutes or arcseconds
        */
    public static String formatAngle(double sv)
    {
        double v;
        v = sv * (180.0 / Math.PI);
        // Example: 0.01 rad is 0.573 degrees, so it is shown as 34.377 arcminutes.
        if (v >= 1.0)
        {
            return angleFormat.format(v).concat(AppUtils.getBundleText("Resources/Bundles/Unit/Unit", "Degree+5", new Object[0]));
        }

        v *= 60.0;
        if (v >= 1.0)
        {
            return angleFormat.format(v).concat(AppUtils.getBundleText("Resources/Bundles/Unit/Unit", "Arcminute+5", new Object[0]));
        }

        v *= 60.0;
        return angleFormat.format(v).concat(AppUtils.getBundleText("Resources/Bundles/Unit/Unit", "Arcsecond+5", new Object[0]));
    }

    public final String formatSeparation(float x0, float y0, float x1, float y1)
    {
        return formatAngle(angularDistance(x0, y0, x1, y1));
    }

   /* ** Draw a centered string, vertically aligned middle
        */
    public static void drawCenteredString(Graphics g, float sx, float sy, String c)
    {
        FontMetrics fm;
        float wd, ht;
        // g must be a Graphics2D or the cast throws. The baseline is placed at sy + ascent/2 -
        // descent.
        fm   = ((Graphics2D) g).getFontMetrics();
        wd = fm.stringWidth(c);
        ht   = fm.getAscent();
        ((Graphics2D) g).drawString(c, sx - 0.5F*wd, sy + 0.5F*ht - fm.getDescent());
    }

   /* ** Return the label text for fixed objects
        */
    public static String fixedLabel()
    {
        return (AppUtils.getBundleText("Resources/Bundles/Label/Label", "Fixed2", new Object[0]));
    }

   /* ** Return the label text for the field of view
        */
    public static String fieldOfViewLabel()
    {
        return (AppUtils.getBundleText("Resources/Bundles/Label/Label", "FieldOfView2", new Object[0]));
    }


    // Helper functions
    // ----------------

    // Rotation matrix between the given direction and the z axis
    public final Matrix3x3 rotationFrom(MutableVector anchor)
    {
        // Set the axes
        viewAxis.set(anchor.getX(), anchor.getY(), anchor.getZ());
        upAxis.set(0.0, 0.0, 1.0);

        // Get the rotation matrix
        return computeRotationMatrix(viewAxis, upAxis, null);
    }

   /* ** Rotation matrix between two directions
        */
    public final Matrix3x3 rotationBetween(MutableVector axis, MutableVector up)
    {
        // Set the axes
        viewAxis.set(axis.getX(), axis.getY(), axis.getZ());
        upAxis.set(up.getX(), up.getY(), up.getZ());

        // Get the rotation matrix
        return computeRotationMatrix(viewAxis, upAxis, null);
    }

   /* ** Calculate the rotation matrix from the axis and up vectors
    *
    *  The vectors don't need to be orthogonal. The rotation is about their
    *  normalized cross product, by the angle between them.
    */
    public final Matrix3x3 computeRotationMatrix(Vector3 axis, Vector3 up, Matrix3x3 txm)
    {
        // Auxiliary variables
        Vector3 axis_up;
        double r2, c, x, y, z, c1, dx, dy, dz;

        // Create a new matrix if one hasn't been given
        if (txm == null)
        {
            // A given txm is overwritten and returned.
            txm = new Matrix3x3();
        }

        // Set axes
        // --------

        if (viewAxis != axis)
        {
            // The copy is skipped when the scratch vectors themselves are passed, as rotationFrom
            // and rotationBetween do.
            viewAxis.transform(axis);
        }
        if (upAxis != up)
        {
            upAxis.transform(up);
        }
        // Callers pass positions, so both are made unit length for c to be the cosine (a zero
        // axis stays zero and gives the identity below).
        if (!viewAxis.isZero()) viewAxis.normalize();
        if (!upAxis.isZero()) upAxis.normalize();
        c = upAxis.dot(viewAxis);

        // Parallel vectors: identity if they point the same way, else retry with a random up vector
        while (!((axis_up = upAxis.cross(viewAxis)).length() > 0.0))
        {
            if (c >= 0.0)
            {
                txm.setIdentity();
                return txm;
            }
            // c is not recomputed and stays the original negative cosine. For opposite vectors the
            // result is then a half turn about an axis perpendicular to viewAxis.
            upAxis.set(Math.random(), Math.random(), Math.random());
        }

        // Coefficients
        axis_up.normalize();
        // Axis-angle (Rodrigues) form with cosine c, sine r2 and unit axis (x, y, z).
        r2 = Math.sqrt(1.0 - (c*c));
        c1 = 1.0 - c;
        x = axis_up.getX();
        y = axis_up.getY();
        z = axis_up.getZ();
        dx = x*c1;
        dy = y*c1;
        dz = z*c1;

        // Construct the matrix
        // --------------------
        txm.set(c + x*dx, y*dx + z*r2, z*dx - y*r2,
                x*dy - z*r2, c + y*dy, z*dy + x*r2,
                x*dz + y*r2, y*dz - x*r2, c + z*dz);

        // Return the constructed matrix
        return txm;
    }


    // Hardware interface
    // ------------------

    // Apply hardware rendering hints
    public static void applyRenderingHints(Graphics2D g)
    {
        // Quality rendering is always requested; only antialiasing follows the setting.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                AppSettings.isAntialias() ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                AppSettings.isAntialias() ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }


    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }
}

package syvidor;

import java.awt.Graphics2D;

/**
 * Plots the meridians and parallels of a SkyGridRenderer. Seen from outside the ellipsoid, the
 * points on its far side are skipped, so the grid of a globe shows only its facing half.
 */
public class GridCurvePlotter extends ClippedCurvePlotter {

   /** The grid renderer that owns this plotter: its ellipsoid, viewpoint and transforms. */
   private SkyGridRenderer grid;

   /** Scratch point, in camera and then in model coordinates. */
   private Vector3d point = new Vector3d();

   public GridCurvePlotter(SkyGridRenderer grid, ViewSettings config, Graphics2D g) {
      super(config, g);
      this.grid = grid;
   }

   /**
    * A point of the curve is skipped when the viewpoint lies outside the ellipsoid and the surface
    * at that point faces away from it: the outward normal (x/a², y/a², z/b²) points away from the
    * viewpoint.
    */
   @Override
   public boolean isSkipped(double t) {
      if (grid.frontFacing) {
         return false;
      }
      projection.positionAt(t, point);
      // camera to model coordinates: rotation × p + translation
      Matrix3x3 r = grid.projection.rotation;
      Translation o = grid.projection.translation;
      double x = point.getX(), y = point.getY(), z = point.getZ();
      double mx = r.m00 * x + r.m01 * y + r.m02 * z + o.x;
      double my = r.m10 * x + r.m11 * y + r.m12 * z + o.y;
      double mz = r.m20 * x + r.m21 * y + r.m22 * z + o.z;
      double a2 = grid.ellipsoid.equatorialRadius * grid.ellipsoid.equatorialRadius;
      double b2 = grid.ellipsoid.polarRadius * grid.ellipsoid.polarRadius;
      MutableVector eye = grid.viewPoint;
      double facing = mx / a2 * (eye.getX() - mx) + my / a2 * (eye.getY() - my) + mz / b2 * (eye.getZ() - mz);
      return facing < 0.0;
   }
}

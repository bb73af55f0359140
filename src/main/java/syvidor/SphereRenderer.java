package syvidor;

import java.awt.image.WritableRaster;

/**
 * Draws spheres and discs into one WritableRaster through three wrappers built on it. Every center
 * is shifted by offsetX and offsetY before use.
 */
public final class SphereRenderer
{
    // Private constants
    // -----------------

    // Offset to pixel center during rendering
    private static final float PIXEL_OFFSET = +0.5F;

    // Shade table used for rendering
    ShadeTableRaster shadeRaster;

    // Raster used for rendering
    SampleRaster gaussianRaster;

    // Raster used for rendering
    DiscRaster discRaster;

    // Pixel offsets used for rendering
    private float offsetX;

    // Pixel offsets used for rendering
    private float offsetY;

    // Constructor
    // -----------
    // Create a new sphere renderer object

    public SphereRenderer(WritableRaster raster, float offX, float offY)
    {
        // All three wrappers share the raster, so every pass draws into one image.
        this.shadeRaster   = new ShadeTableRaster(raster);
        this.gaussianRaster   = new SampleRaster(raster);
        this.discRaster = new DiscRaster(raster);
        this.offsetX = offX;
        this.offsetY = offY;
    }


    // API
    // ---

   /* ** Set the brightness profile (object style) used by the shaded and glowing spheres */
    public final void apply(Intensity profile)
    {
        shadeRaster.setProfile(profile);
        gaussianRaster.setProfile(profile);
    }

   /* ** Draw a shaded sphere
    *
    *  This is the main sphere rendering method. Input parameters:
    *  sx    Sphere screen x-coordinate
    *  sy    Sphere screen y-coordinate
    *  mx    Red intensity
    *  my    Green intensity
    *  mz    Blue intensity
    *
    *  To improve on anti-aliasing, small spheres are sampled several times per pixel
    */
    public final void drawShadedSphere(float sx, float sy, double mx, double my, double mz)
    {
        // Local geometry variables
        int rgb, x0, x1, y0, y1, c;
        double m, s;
        float rs, re, rInv, v;
        float rx, ry;
        float[] sc;
        short[][] shadeTable;
        int[] rowCounts;

        // Translate coordinates
        rx = sx + offsetX - PIXEL_OFFSET;
        // Subtracting PIXEL_OFFSET makes x - rx the distance from the center of pixel x, which
        // lies at x + 0.5.
        ry = sy + offsetY - PIXEL_OFFSET;

        // Step 1. Calculate geometry parameters
        m  = MathUtil.max(mx, my, mz);
        rs = (float) AppUtils.approximateSolutionLarge(m) * shadeRaster.profile.getDistanceForIntensityZero();
        re = rs + 0.5F;

        // Step 2. Calculate bounds
        x0 = (int) ((rx - re) + 1.0F);
        // The ranges are half-open. Example rx = 10, re = 2.5 gives x0 = 8, x1 = 13, so columns 8
        // to 12. A box wholly off the raster returns before any pixel or scratch array is touched.
        if (x0 >= shadeRaster.width)
        {
            return;
        }
        if (x0 < 0)
        {
            x0 = 0;
        }
        x1 = (int) ((rx + re) + 1.0F);
        if (x1 < 0)
        {
            return;
        }
        if (x1 > shadeRaster.width)
        {
            x1 = shadeRaster.width;
        }

        y0 = (int) ((ry - re) + 1.0F);
        if (y0 >= shadeRaster.height)
        {
            return;
        }
        if (y0 < 0)
        {
            y0 = 0;
        }
        y1 = (int) ((ry + re) + 1.0F);
        if (y1 < 0)
        {
            return;
        }
        if (y1 > shadeRaster.height)
        {
            y1 = shadeRaster.height;
        }

        // Get color
        s = 255.999 / m;
        // Each channel is at most m, the vector length, so non-negative intensities scale into
        // 0..255. Example (3,4,0): m = 5, red 153, green 204, blue 0.
        rgb = ((int) (s*mx) << 16) |
              ((int) (s*my) << 8) |
               (int) (s*mz);

        // Step 3. Shade table scale; subtracting one ulp keeps table indices below 128
        rInv  = 1.0F / rs;
        rInv  -= Math.ulp(rInv);
        // Samples per pixel axis: one for rs > 3.5, a 2x2 grid up to 3.5, a 4x4 grid below 2.5.
        if (rs > 3.5)
        {
            sc = null;
            c  = 1;
        }
        else
        if (rs > 2.5)
        {
            sc = ShadeTableRaster.SAMPLE_OFFSETS_2;
            c  = 2;
        }
        else
        {
            sc = ShadeTableRaster.SAMPLE_OFFSETS_4;
            c  = 4;
        }
        shadeTable = shadeRaster.shadeTable;
        rowCounts = shadeRaster.rowCounts;

        // Step 4. Plot the within-sphere area
        if (sc == null)
        {
            // Shade table column for every row
            for (int y = y1; --y >= y0; )
            {
                v = y - ry;
                if (v < 0.0F)
                {
                    v = -v;
                }
                if (v < rs)
                {
                    // Row indices are computed once per raster row and reused by every column.
                    // rowCounts is shared scratch and is overwritten on each call.
                    rowCounts[y] = (int) (v * rInv * 128.0F);
                }
                else
                {
                    // Rows outside the radius use the outermost index, 127.
                    rowCounts[y] = 127;
                }
            }

            for (int x = x1; --x >= x0; )
            {
                v = x - rx;
                if (v < 0.0F)
                {
                    v = -v;
                }
                if (v < rs)
                {
                    short[] sl = shadeTable[(int) (v * rInv * 128.0F)];

                    for (int y = y1; --y >= y0; )
                    {
                        shadeRaster.blendPixelWithAlpha(x, y, rgb, sl[rowCounts[y]]);
                    }
                }
            }
        }
        else
        {
            for (int x = x1; --x >= x0; )
            {
                for (int y = y1; --y >= y0; )
                {
                    // Used for color sampling
                    int q = 0;
                    for (int i = c; --i >= 0; )
                    {
                        v = (x + sc[i]) - rx;
                        if (v < 0.0F)
                        {
                            v = -v;
                        }
                        if (v < rs)
                        {
                            short[] sl = shadeTable[(int) (v * rInv * 128.0F)];

                            for (int j = c; --j >= 0; )
                            {
                                v = (y + sc[j]) - ry;
                                if (v < 0.0F)
                                {
                                    v = -v;
                                }
                                if (v < rs)
                                {
                                    q += sl[(int) (v * rInv * 128.0F)];
                                }
                            }
                        }
                    }
                    // q sums c*c samples, and c*c equals 1 << c for c = 2 and 4 (4 and 16), so q
                    // >>> c is their average.
                    shadeRaster.blendPixelWithAlpha(x, y, rgb, q >>> c);
                }
            }
        }
    }

   /* ** Draw a glowing sphere
    *
    *  Light in excess of the disc area widens the sphere into a halo
    */
    public final void drawGlowingSphere(float sx, float sy, float radius, double mx, double my, double mz)
    {
        // Local geometry variables
        int rgb, x0, x1, y0, y1;
        double m, s, area;
        float rs, rs2, rs_, drs, re, rb, rInv, r2, r2Inv, rsRatio, r_r_, rx, ry, d2, d2_, ds, t;
        float outer, outer2, inner, inner2;
        float[] dy;

        // Translate coordinates
        rx = sx + offsetX - PIXEL_OFFSET;
        ry = sy + offsetY - PIXEL_OFFSET;

        // Step 1. Calculate geometry parameters
        rs   = radius;
        rs2  = rs*rs;
        m    = MathUtil.max(mx, my, mz);
        area = Math.PI * rs2;
        if (m > area)
        {
            // Only intensity above the disc area widens the radius. Otherwise drs is 0 and there
            // is no halo.
            rs_ = (float) AppUtils.glowRadius(rs, m - area);
        }
        else
        {
            rs_ = rs;
        }
        drs  = rs_ - rs;
        re   = rs + drs*gaussianRaster.profile.getDistanceForIntensityZero();
        rb   = re + 0.5F;

        // Step 2. Calculate bounds
        x0 = (int) ((rx - rb) + 1.0F);
        if (x0 >= gaussianRaster.width)
        {
            return;
        }
        if (x0 < 0)
        {
            x0 = 0;
        }
        x1 = (int) ((rx + rb) + 1.0F);
        if (x1 < 0)
        {
            return;
        }
        if (x1 > gaussianRaster.width)
        {
            x1 = gaussianRaster.width;
        }

        y0 = (int) ((ry - rb) + 1.0F);
        if (y0 >= gaussianRaster.height)
        {
            return;
        }
        if (y0 < 0)
        {
            y0 = 0;
        }
        y1 = (int) ((ry + rb) + 1.0F);
        if (y1 < 0)
        {
            return;
        }
        if (y1 > gaussianRaster.height)
        {
            y1 = gaussianRaster.height;
        }

        // Get color
        s = 255.999 / Math.max(m, area);
        // Up to the disc area the color dims in proportion; above it the strongest channel is
        // normalized. Example rs = 1, m = 1, all red: s is about 81.5, so red is 81.
        rgb = ((int) (s*mx) << 16) |
              ((int) (s*my) << 8) |
               (int) (s*mz);

        rInv    = 1.0F / re;
        r2      = re*re;
        r2Inv   = rInv*rInv;
        rsRatio = rs*rInv;
        // r_r_ is infinite when drs is 0. Then re equals rs, so re < outer and only branch b runs,
        // which never reads it.
        r_r_    = re/drs;

        // Step 3. Prepare for y-pass
        dy = gaussianRaster.samples;
        for (int y = y1; --y >= y0; )
        {
            d2 = y - ry;
            dy[y] = d2 * d2;
        }

        // Step 4. Anti-aliased edge of the plain disc
        outer  = rs + 0.5F;
        outer2 = outer*outer;
        // Clamped at 0, so below rs = 0.5 only a pixel exactly at the center is drawn solid.
        inner  = Math.max(rs - 0.5F, 0.0F);
        inner2 = inner*inner;

        // Step 5. Plot the sphere
        if (re >= outer)
        {
        // a. Render the disc with a halo around it
            for (int x = x1; --x >= x0; )
            {
                d2 = x - rx;
                d2_ = d2 * d2;

                for (int y = y1; --y >= y0; )
                {
                    ds = d2_ + dy[y];
                    if (ds <= r2)
                    {
                        if (ds <= rs2)
                        {
                            gaussianRaster.setPixel(x, y, rgb);
                        }
                        else
                        {
                            t = SampleRaster.sqrtFast(ds * r2Inv);
                            // (t - rsRatio) * r_r_ equals (t*re - rs) / drs. Where t does not
                            // exceed rsRatio, the shade is the full 255.
                            gaussianRaster.blendPixelWithAlpha(x, y, rgb,
                                              t > rsRatio ? gaussianRaster.indexOf((t - rsRatio) * r_r_) : 255);
                        }
                    }
                }
            }
        }
        else
        {
        // b. Render the disc with an anti-aliased edge only
            for (int x = x1; --x >= x0; )
            {
                d2 = x - rx;
                d2_ = d2 * d2;

                for (int y = y1; --y >= y0; )
                {
                    ds = d2_ + dy[y];
                    if (ds <= outer2)
                    {
                        if (ds <= inner2)
                        {
                            gaussianRaster.setPixel(x, y, rgb);
                        }
                        else
                        {
                            // The argument falls from 1 at distance rs - 0.5 to 0 at rs + 0.5.
                            // Example rs = 3 at distance 3.2 gives 0.3.
                            int d2p = MathUtil.clampByte(rs + 0.5F - (float) Math.sqrt(ds));
                            gaussianRaster.blendPixelWithAlpha(x, y, rgb, d2p);
                        }
                    }
                }
            }
        }
    }

   /* ** Draw a black disc of radius radius - 0.9 and remember its position
    */
    public final void drawDisc(float sx, float sy, float radius)
    {
        // Local geometry variables
        int x0, x1, y0, y1;
        float rx, ry, re, re_, drs, r2, d2, d2_, c3, ex, ex2, v;
        float[] dy2;

        // Store position and radius
        discRaster.discX = sx + offsetX;
        discRaster.discY = sy + offsetY;
        discRaster.discRadius = radius;

        // Nothing is drawn for radius up to 0.9; the drawn radius is radius - 0.9.
        if (radius > 0.9F)
        {
            // Step 1. Calculate geometry parameters
            rx    = discRaster.discX - PIXEL_OFFSET;
            ry    = discRaster.discY - PIXEL_OFFSET;
            drs   = radius - 0.9F;
            r2    = drs*drs;
            re    = drs + 0.5F;
            d2    = re*re;
            re_   = Math.max(drs - 0.5F, 0.0F);
            d2_   = re_*re_;
            // Edge coverage falls linearly in squared distance, from 1 at re_² to 0 at re².
            // Example drs = 2: d2 = 6.25, d2_ = 2.25, c3 = 0.25, so a pixel at squared distance
            // 4.25 gets 0.5. d2 - d2_ stays positive for any drs > 0, so c3 is finite.
            c3    = 1.0F / (d2 - d2_);

            // Step 2. Calculate bounds
            x0 = (int) ((rx - re) + 1.0F);
            x1 = (int) ((rx + re) + 1.0F);
            y0 = (int) ((ry - re) + 1.0F);
            y1 = (int) ((ry + re) + 1.0F);
            if (x0 < discRaster.width && x1 >= 0 && y0 < discRaster.height && y1 >= 0)
            {
                if (x0 < 0)
                {
                    x0 = 0;
                }
                if (x1 > discRaster.width)
                {
                    x1 = discRaster.width;
                }
                if (y0 < 0)
                {
                    y0 = 0;
                }
                if (y1 > discRaster.height)
                {
                    y1 = discRaster.height;
                }

                // Step 3. Squared vertical distances
                dy2 = new float[discRaster.height];
                // Only rows y0 to y1-1 of this per-call array are filled and read.
                for (int y = y1; --y >= y0; )
                {
                    ex = y - ry;
                    dy2[y] = ex * ex;
                }

                // Step 4. Plot the disc
                for (int x = x1; --x >= x0; )
                {
                    ex = x - rx;
                    ex2 = ex * ex;

                    for (int y = y1; --y >= y0; )
                    {
                        v = ex2 + dy2[y];
                        if (v < d2_)
                        {
                            discRaster.setPixel(x, y, 0);
                        }
                        else
                        if (v < d2)
                        {
                            v = (d2 - v) * c3;
                            // Small discs cover at most their area (0.3183... = 1/pi)
                            if (r2 < 0.3183098861837907)
                            {
                                // Example drs = 0.3: r2 = 0.09, so coverage is capped near 0.283.
                                v = Math.min(v, (float) (Math.PI * r2));
                            }

                            discRaster.alphaBlendPixel(x, y, 0, v);
                        }
                    }
                }
            }
        }

        // This runs even when nothing is drawn, so the stored center is always sx + offsetX - 0.5,
        // the same frame as rx and ry. The stored radius is radius, not the drawn radius.
        discRaster.discX -= PIXEL_OFFSET;
        discRaster.discY -= PIXEL_OFFSET;
    }

   /* ** Light the disc remembered by drawDisc from one source
    *
    *  mx, my, mz  Red, green and blue light the disc reflects to the viewer
    *  phase       Lit fraction of the disc, (1 + cos a) / 2 for the angle a at the body between
    *              the source and the viewer
    *  lx, ly      Screen direction from the disc towards the source
    *
    *  A pixel is lit where the sphere under it faces the source; the light is spread evenly over
    *  the lit area, and each channel keeps the brighter of the pixel and the light.
    */
    public final void drawLitDisc(double mx, double my, double mz, float phase, float lx, float ly)
    {
        float r = discRaster.discRadius - 0.9F;
        if (r <= 0.0F || phase <= 0.0F)
        {
            return;
        }

        // Direction of the source: (sin a along the screen direction, cos a towards the viewer)
        double cos = 2.0 * phase - 1.0;
        double sin = Math.sqrt(Math.max(0.0, 1.0 - cos * cos));
        double d = Math.sqrt(lx * lx + ly * ly);
        double ux = d > 0.0 ? sin * lx / d : 0.0;
        double uy = d > 0.0 ? sin * ly / d : 0.0;

        double s = 255.999 / (Math.PI * r * r * phase);
        int rgb = (Math.min(255, (int) (s * mx)) << 16) |
                  (Math.min(255, (int) (s * my)) << 8) |
                   Math.min(255, (int) (s * mz));

        float cx = discRaster.discX;
        float cy = discRaster.discY;
        int x0 = Math.max(0, (int) (cx - r));
        int x1 = Math.min(discRaster.width, (int) (cx + r) + 2);
        int y0 = Math.max(0, (int) (cy - r));
        int y1 = Math.min(discRaster.height, (int) (cy + r) + 2);
        for (int x = x0; x < x1; x++)
        {
            double nx = (x - cx) / r;
            for (int y = y0; y < y1; y++)
            {
                double ny = (y - cy) / r;
                double q = nx * nx + ny * ny;
                if (q < 1.0 && nx * ux + ny * uy + Math.sqrt(1.0 - q) * cos > 0.0)
                {
                    discRaster.lightenPixel(x, y, rgb);
                }
            }
        }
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

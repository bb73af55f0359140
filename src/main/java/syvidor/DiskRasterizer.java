package syvidor;

import java.awt.image.WritableRaster;

/**
 * A disk rasterizer.
 */
public final class DiskRasterizer extends ProfiledRaster {

    /**
     * The squared vertical offsets, one per row.
     */
    private float[] rowOffsetsSq;

    /**
     * @param r           the writable raster
     */
    public DiskRasterizer(WritableRaster r) {
        super(r);
        rowOffsetsSq = new float[this.height];
    }

    /**
     * Draws a shaded circle on the pixel bitmap.
     * @param x           the x-coordinate of the center
     * @param y           the y-coordinate of the center
     * @param radius      the radius of the circle
     * @param red         the red color constituent
     * @param green       the green color constituent
     * @param blue        the blue color constituent
     */
    public final void drawDisk(float x, float y, float radius,
        double red, double green, double blue)
    {
        x -= 0.5f;
        y -= 0.5f;
        // Compute the peak intensity and the alpha multiplier.
        float innerRadius = radius;
        float outerRadius;
        float km = radius*radius;
        double kr = java.lang.Math.PI * km;
        double m = MathUtil.max(red, green, blue);
        if (m > kr) {
            outerRadius = (float) AppUtils.glowRadius(innerRadius, m-kr);
        }
        else {
            outerRadius = innerRadius;
        }
        float k = outerRadius - innerRadius;
        outerRadius = innerRadius + k * profile.getDistanceForIntensityZero();
        float extent = outerRadius + 0.5f;
        int x0 = (int) (x - extent + 1.0f);
        if (x0 >= this.width) return; else if (x0 < 0) x0 = 0;
        int x1 = (int) (x + extent + 1.0f);
        if (x1 < 0) return; else if (x1 > this.width) x1 = this.width;
        int y0 = (int) (y - extent + 1.0f);
        if (y0 >= this.height) return; else if (y0 < 0) y0 = 0;
        int y1 = (int) (y + extent + 1.0f);
        if (y1 < 0) return; else if (y1 > this.height) y1 = this.height;
        // Transform color constituents to 24-bit RGB.
        double s = 255.999 / java.lang.Math.max(m, kr);
        int rgb = (int) (s*red) << 16 | (int) (s*green) << 8 | (int) (s*blue);
        float invOuter = 1.0f / outerRadius;
        float outer2 = outerRadius*outerRadius;
        float r2 = invOuter*invOuter;
        float r0 = innerRadius * invOuter;
        float r1 = outerRadius / k;
        float[] dy2 = this.rowOffsetsSq;
        float dy;
        for (int i = y1; --i >= y0; ) {
            dy = i - y;
            dy2[i] = dy*dy;
        }
        // Paint the circle with the border anti-aliased.
        float dx;
        float r = innerRadius + 0.5f;
        float rr = r * r;
        float rMin = java.lang.Math.max(innerRadius - 0.5f, 0.0f);
        float r3 = rMin*rMin;
        if (outerRadius >= r) {
            for (int i = x1; --i >= x0; ) {
                dx = i - x;
                dx *= dx;
                float dxy;
                for (int j = y1; --j >= y0; ) {
                    dxy = dx + dy2[j];
                    if (dxy <= outer2) {
                        if (dxy <= km) {
                            setPixel(i, j, rgb);
                        }
                        else {
                            float v = sqrtFast(dxy * r2);
                            int alpha = v > r0 ?
                                indexOf((v-r0) * r1) : 0xFF;
                            blendPixelWithAlpha(i, j, rgb, alpha);
                        }
                    }
                }
            }
            return;
        }
        for (int i = x1; --i >= x0; ) {
            dx = i - x;
            dx *= dx;
            float dxy;
            for (int j = y1; --j >= y0; ) {
                dxy = dx + dy2[j];
                if (dxy <= rr) {
                    if (dxy <= r3) {
                        setPixel(i, j, rgb);
                    }
                    else {
                        // Coverage of the pixel by the disk edge.
                        blendPixelWithAlpha(i, j, rgb,
                            MathUtil.clampByte(1.0f * (r - (float) java.lang.Math.sqrt(dxy))));
                    }
                }
            }
        }
    }

}

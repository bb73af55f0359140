package syvidor;

/**
 * A star painter.
 */
public interface StarPainter {

    /**
     * @param z0   the lower threshold
     * @param z1   the upper threshold
     * @return     the alpha value for the label text
     */
    int brightnessAlpha(float z0, float z1);

    /**
     * Paints the current star on the pixel bitmap.
     */
    void draw();

}

/*
 * Drawing operations in float coordinates: setters for colour, font and stroke width, then shapes,
 * markers and text placed by their centre or endpoints. GraphicsPainter implements them over a
 * Graphics2D.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;

public interface Painter {

    public void setColor(Color color);

    public void setFont(Font font);

    public void setThickStroke(boolean thick);

    public void drawCircle(float x, float y, float r);

    public void drawPoint(float x, float y);

    public void fillSquare(float x, float y, float r);

    public void drawLine(float x1, float y1, float x2, float y2);

    public void drawPlus(float x, float y);

    public void drawCross(float x, float y);

    public void drawOutlinedCross(float x, float y);

    public void drawText(float x, float y, String text);

}

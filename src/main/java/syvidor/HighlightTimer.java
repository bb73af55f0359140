package syvidor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that draws a marker around a given body or star at its current position in the view.
 */
public final class HighlightTimer
    implements ActionListener
{

    /**
     * Only SingleBody and Star targets are handled; for any other type actionPerformed draws nothing.
     */
    private ViewTarget target;

    private int markerSize;

    private ViewPanel view;

    // CONSTRUCTORS

    public HighlightTimer(ViewPanel view, ViewTarget target)
    {
        super();
        this.view = view;
        this.target = target;
        this.markerSize = 10;
    }

    // PUBLIC METHODS

    /**
     * Draws a marker around target at its current position.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if (target instanceof SingleBody)
        {
            SingleBody body3 = (SingleBody)target;
            BodyState bodyState = new BodyState();
            bodyState.update(this.view.model.familyTree.findFamily(body3), view.viewState);
            // Nothing is drawn unless the distance is positive, so the body does not need a usable
            // screen position otherwise.
            if (bodyState.getDistance() > 0.0d)
            {
                drawMarker(bodyState.screenX, bodyState.screenY, markerSize);
            }
        }
        else
        if (target instanceof Star)
        {
            Star star = (Star)target;
            StarProjection projection = new StarProjection();
            projection.init(star, view.model.familyTree.time, view.viewState, new Vector3d());
            // As above: only a positive depth gets a marker.
            if (projection.getDepth() > 0.0d)
            {
                drawMarker(projection.getOffsetX(), projection.getOffsetY(), markerSize);
            }
        }
    }

    // PRIVATE METHODS

    /**
     * Draws a marker centered around a point on the screen.
     *
     * @param x marker center x-coordinate
     * @param y marker center y-coordinate
     * @param size marker radius
     */
    private void drawMarker(float x, float y, int size)
    {
        // The marker goes straight onto the component's graphics, outside paint, so the next
        // repaint erases it. The context is new and must be disposed.
        Graphics2D g2 = (Graphics2D)view.getGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Marker coordinates are relative to the view center. For an 800 by 600 view the origin
        // moves to (400, 300).
        g2.translate(0.5d * view.viewState.width, 0.5d * view.viewState.height);
        Color oldColor = g2.getColor();
        g2.setColor(Color.BLACK);
        // Black rings one pixel inside and outside the white ring keep it visible on both light
        // and dark backgrounds.
        drawCircle(g2, x, y, size - 1);
        drawCircle(g2, x, y, size + 1);
        g2.setColor(Color.WHITE);
        drawCircle(g2, x, y, size);
        g2.setColor(oldColor);
        g2.dispose();
    }

    private static void drawCircle(Graphics2D g2, float x, float y, int size)
    {
        // drawOval takes the top-left corner and the full width. For x = 100 and size = 10 the
        // oval spans 90 to 110. The cast truncates toward zero.
        g2.drawOval((int)x - size, (int)y - size, size + size, size + size);
    }

}

/*
 * A panel that always reports the width given at construction, with zero height, as its preferred
 * size.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.JPanel;

public final class FixedWidthPanel extends JPanel
{
    private int width;


    public FixedWidthPanel(int width)
    {
        super();
        this.width = width;
    }


    public final Dimension getPreferredSize()
    {
        return new Dimension(width, 0);
    }

}

package syvidor;

import java.awt.Color;

public final
class RedGridPanel extends SwatchGrid
{
    public
    RedGridPanel()
    {
        this((byte)0);
    }

    private
    RedGridPanel(final byte data)
    {
        this('\u0000');
    }

    private
    RedGridPanel(final char data)
    {
        this(255, 16, 16);
    }

    public
    RedGridPanel(final int redLim, final int rows, final int columns)
    {
        super(new ColorGrid(rows, columns,
                                 new Color(redLim, 255, 255),
                                 new Color(redLim, 0,   255),
                                 new Color(redLim, 255, 0),
                                 new Color(redLim, 0,   0)));
    }
}

package syvidor;

import java.awt.Color;

public final
class GreenGridPanel extends SwatchGrid
{
    public
    GreenGridPanel()
    {
        this((byte)0);
    }

    private
    GreenGridPanel(final byte initialValue)
    {
        this('\u0000');
    }

    private
    GreenGridPanel(final char initialValue)
    {
        this(255, 16, 16);
    }

    public
    GreenGridPanel(final int colLim,
                   final int rows, final int columns)
    {
        super(new ColorGrid(rows, columns,
                                 new Color(255, colLim, 255),
                                 new Color(255, colLim, 0),
                                 new Color(0,   colLim, 255),
                                 new Color(0,   colLim, 0)));
    }
}

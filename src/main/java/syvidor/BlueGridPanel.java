package syvidor;

import java.awt.Color;

public final
class BlueGridPanel extends SwatchGrid
{
    public
    BlueGridPanel()
    {
        this((byte)0);
    }

    private
    BlueGridPanel(final byte value)
    {
        this('\u0000');
    }

    private
    BlueGridPanel(final char value)
    {
        this(255, 16, 16);
    }

    public
    BlueGridPanel(final int blue,
                  int rows, int columns)
    {
        super(new ColorGrid(rows, columns,
                                 new Color(255, 255, blue),
                                 new Color(0,   255, blue),
                                 new Color(255, 0,   blue),
                                 new Color(0,   0,   blue)));
    }
}

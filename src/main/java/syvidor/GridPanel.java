/*
 * Lays out a rows-by-columns array of components as side-by-side columns. Each column becomes a
 * one-column grid panel, and columns are placed left to right with a rigid gap of the given width
 * between them.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public final class GridPanel extends JPanel
{
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    public GridPanel(Component acomponent[][], int i)
    {
        int j = acomponent.length;
        // The column count comes from the first row, so every row needs at least that many
        // entries; an empty array yields an empty panel.
        int k = j != 0 ? acomponent[0].length : 0;
        setLayout(new BoxLayout(this, 0));
        JPanel apanel[] = new JPanel[k];
        for (int l = 0; l < k; l++)
        {
            apanel[l] = new JPanel(new GridLayout(0, 1, 0, 0));
            for (int i1 = 0; i1 < j; i1++)
                apanel[l].add(acomponent[i1][l]);

            if (l > 0)
                add(Box.createRigidArea(new Dimension(i, 1)));
            add(apanel[l]);
        }

    }
}

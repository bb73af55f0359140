/*
 * Each time the toolbar is resized while compact, puts its components back and collapses it again,
 * so the overflow is worked out for the new size.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter
{
    @Override
    public final void componentResized(ComponentEvent componentevent)
    {
        if (toolBar.compact)
        {
            toolBar.restoreComponents();
            toolBar.collapse();
        }
    }

    ResizeListener(OverflowToolBar overflowtoolbar)
    {
        super();
        toolBar = overflowtoolbar;
    }

    private OverflowToolBar toolBar;
}

/*
 * Keeps a document window at least 200 by 200 pixels: after a resize that makes either side
 * smaller, it raises only that side back to 200.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MinimumSizeListener extends ComponentAdapter
{
    private DocumentWindow window;


    MinimumSizeListener(DocumentWindow window)
    {
        super();
        this.window = window;
    }


    public final void componentResized(ComponentEvent evt)
    {
        if (window.getWidth() < 200 || window.getHeight() < 200)
            window.setSize(Math.max(window.getWidth(), 200),
                    Math.max(window.getHeight(), 200));
    }

}

/*
 * Keeps a window centred on the same point when a details toggle resizes it. On each toggle it
 * finds the window holding the editor's content, or the panel, and records the window's position
 * and size. It then switches the detail level, which can repack the window, and shifts the window
 * by half the size change.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class DetailsToggleListener implements ItemListener {
    private ElementEditor editor;
    /** The other version's editor panel, used when editor is null. */
    private ElementEditorPanel panel;
    
    DetailsToggleListener(final ElementEditor editor) {
        this.editor = editor;
    }
    
    DetailsToggleListener(final ElementEditorPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void itemStateChanged(final ItemEvent itemEvent) {
        final Window windowForComponent;
        final Point location = (windowForComponent = SwingUtilities.windowForComponent(this.editor != null ? this.editor.content : this.panel)).getLocation();
        final Dimension size = windowForComponent.getSize();
        if (this.editor != null) this.editor.setDetailed(itemEvent.getStateChange() == ItemEvent.SELECTED);
        else this.panel.setExpanded(itemEvent.getStateChange() == ItemEvent.SELECTED);
        final Dimension size2 = windowForComponent.getSize();
        // Example: a window at x=100 that grows from 400 to 600 pixels wide moves to 100 + (400 -
        // 600) / 2 = 0. Integer division drops any odd half pixel. The window is then kept on
        // screen.
        windowForComponent.setLocation(
            location.x + (size.width - size2.width) / 2,
            location.y + (size.height - size2.height) / 2);
        AppUtils.keepWindowOnScreen(windowForComponent);
    }
}

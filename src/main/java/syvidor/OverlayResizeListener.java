/*
 * Keeps the overlay's resolution text current while recording has not started. Each resize of the
 * overlay recaptures the chosen area through describeResolution and shows the new size.
 * MovieSaveTask removes this listener once recording begins.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class OverlayResizeListener
    extends ComponentAdapter
{

    OverlayResizeListener(StatusOverlay pane, AppFrame menuTemplate, int choice)
    {
        progressPane = pane;
        frame = menuTemplate;
        areaIndex = choice;
      }

    @Override
    public final void componentResized(ComponentEvent event)
    {
        progressPane.setText(CreateMovieAction.describeResolution(frame, areaIndex));
      }

    private StatusOverlay progressPane;
    private AppFrame frame;
    private int areaIndex;

}

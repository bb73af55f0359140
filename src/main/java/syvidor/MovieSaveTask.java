/*
 * Records the movie by listening to the model. An index-4 event while the model is frozen creates
 * the writer and locks the frame size. Each index-2 event captures and writes one frame. An
 * index-4 event after the model is no longer frozen writes a last frame and ends the session.
 * finishSaving closes the sink, restores resizing and the glass pane and removes the listener, and
 * a flag makes it run only once.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

final class MovieSaveTask
    implements SystemListener
{

    /**
     * The constructor keeps the choices made in CreateMovieAction, with the overlay, its resize
     * listener and the glass pane to restore.
     */
    MovieSaveTask(Model m, AppFrame menuTemplate, int selectedFormat,
                   int codecChoice, File movieFile, int framesPerSecond,
                   int compressionLevel, boolean watermark,
                   StatusOverlay progressPane,
                   ComponentListener movieResizeListener, int choice,
                   Component originalPane)
    {
        analysisModel = m;
        frame = menuTemplate;
        imageFormatIndex = selectedFormat;
        formatIndex = codecChoice;
        file = movieFile;
        fps = framesPerSecond;
        qualityLevel = compressionLevel;
        includeLogo = watermark;
        overlay = progressPane;
        resizeListener = movieResizeListener;
        areaIndex = choice;
        originalGlassPane = originalPane;
      }

    @Override
    public final void onSystemChanged(SystemEvent event)
    {
        if(event.index == 4)
        {
            if(analysisModel.frozen)
            {
                // The earlier resizable state is kept, so finishSaving turns resizing back on only
                // if it was on before.
                wasResizable = frame.isResizable();
                if (wasResizable)
                    frame.setResizable(false);
                try
                {
                    encoder = CreateMovieAction.createWriter(imageFormatIndex, formatIndex, file);
                    encoder.frameRate = fps;
                    // For example, a quality level of 75 becomes 0.75F.
                    encoder.quality = 0.01F * qualityLevel;
                    encoder.watermark = includeLogo ? CreateMovieAction.logo: null;
                    // From here the overlay shows progress instead of the resolution, so the
                    // resize listener is dropped.
                    overlay.removeComponentListener(resizeListener);
                    // For EntireWindow (index 2) the overlay is hidden during recording, while the
                    // main-area choices keep it visible.
                    if (areaIndex == 2 /* EntireWindow */)
                        overlay.setVisible(false);
                    overlay.setText(describeProgress(0));
                  }
                catch(IOException ioexception)
                {
                    // If the writer can't be created, finishSaving runs with encoder still null,
                    // so no saved message is shown.
                    AppUtils.reportWriteError(file, ioexception);
                    finishSaving();
                  }
              } else
              {
                // Once the model is no longer frozen, one last frame is captured before the file
                // is closed.
                captureFrame();
                finishSaving();
              }
          } else
        if(event.index == 2)
            captureFrame();
    }

    private void captureFrame()
    {
        // The same capture mode as describeResolution is used, and the overlay then shows the new
        // frame count.
        BufferedImage bufferedimage = frame.captureImage(CreateMovieAction.codeForIndex(areaIndex));
        try
        {
            encoder.writeFrame(bufferedimage);
            overlay.setText(describeProgress(encoder.frameCount));
          }
        catch(IOException ioexception)
        {
            // A write error ends the session without reporting the exception itself.
            finishSaving();
          }
      }

    /**
     * Detaches this listener and restores the glass pane and resizing. The saved message is shown
     * whenever the writer was created, including after a write error.
     */
    private void finishSaving()
    {
        // The guard matters because the last event runs captureFrame, whose error path also calls
        // finishSaving, and then calls finishSaving again.
        if (finished)
            return;
        finished = true;
        try
        {
            if (encoder != null)
                encoder.sink.finish();
          }
        catch(IOException ioexception)
        {
            AppUtils.reportWriteError(file, ioexception);
          }
        if (wasResizable)
            frame.setResizable(true);
        analysisModel.removeListener(this);
        frame.setGlassPane(originalGlassPane);
        if (encoder != null)
            AppUtils.showErrorMessage("?MovieSaved", file.getName());
      }

    private String describeProgress(int frameCount)
    {
        // Example: 36 frames at 24 fps gives "1.50" and the seconds unit, then " : 36 " and the
        // frames label. fps is at least 1 from the slider, and String.format uses the default
        // locale for the decimal mark.
        double seconds = (double)frameCount / (double)fps;
        StringBuilder text = new StringBuilder(32);
        text.append(String.format("%.2f", seconds)).append(" ");
        text.append(AppUtils.getBundleText("Resources/Bundles/Unit/Unit", "Second+10"));
        text.append(" : ").append(frameCount).append(" ");
        text.append(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Frames"));
        return text.toString();
      }

    private Model analysisModel;
    private AppFrame frame;
    private int formatIndex;
    private int areaIndex;
    private int fps;
    private int qualityLevel;
    private int imageFormatIndex;
    private File file;
    private StatusOverlay overlay;
    private ComponentListener resizeListener;
    private FrameWriter encoder;
    /**
     * This is true only if the frame was resizable when recording started.
     */
    private boolean wasResizable;
    private boolean finished;
    private boolean includeLogo;
    private Component originalGlassPane;

}

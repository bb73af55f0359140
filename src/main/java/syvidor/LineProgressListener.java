package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Informs the user of data loading progress.
 * 
 * Run by the loader's poll timer on the EDT, this listener shows the number
 * of lines read so far. If the user cancels, the loader is told so and the
 * timer stops. Once reading is done or cancelled, the progress dialog is
 * closed and the timer stopped.
 */
final class LineProgressListener implements ActionListener
{
    private DelayedProgressMonitor progress;
    private ReaderLoader reader;
     
    LineProgressListener(ReaderLoader reader,
                         DelayedProgressMonitor progress)
    {
        this.reader = reader;
        this.progress = progress;
    }
     
// Methods
//////////////////////////////////////////////////////////////////////////

    /** Updates loaded-number item and tests for cancellation or read completion.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String noteString = AppUtils.getBundleText("Resources/Bundles/Label/Label", 
                                                   "LinesRead")+": "+reader.loadedCount;
        progress.setNote(noteString);
        // Cancel is checked before completion, so a user cancel reaches the loader even when
        // reading ended on the same tick.
        if (progress.isCanceled()) {
            reader.onCancel();
            reader.pollTimer.stop();
            return;
        }
        // Either flag ends polling. Without stopping the timer, the note would be rewritten on
        // every tick after the dialog closed.
        if (reader.done || reader.cancelled) {
            progress.close();
            reader.pollTimer.stop();
        }
     }
 }

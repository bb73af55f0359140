package syvidor;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.UIManager;

/**Helps manage potentially long-running tasks.<p/>
The task length determines whether to display a progress dialog.*/
public final class DelayedProgressMonitor extends ProgressMonitor
{
  /**The parent component that the progress monitor component blocks.*/
  Component parentComponent;
  /**A description of where the progress occurs.*/
  Object message;
  /**An optional short message describing the current progress.*/
  String note;
  /**True when canceled.*/
  public boolean canceled;
    /**The dialog to block the parent.*/
    JDialog dialog;
    /**The progress pane.*/
    JOptionPane pane;
    /**Shows the note string.*/
    JLabel noteDisplay;
    /**The options to cancel.*/
    Object[] cancelOptions;
  /**Controls when to show the progress monitor's dialog.*/
  private Timer timer;
  /**
   * The popup delay starts counting here, at construction, not at the first progress call.
   */
  public DelayedProgressMonitor(final Component parentComponent, final Object message, final String note)
  {
    // The dialog built in showDialog does not use the 0 to 100 range passed up, since its bar is
    // indeterminate.
    super(parentComponent, message, note, 0, 100);
    this.parentComponent = parentComponent;
    this.message = message;
    this.note = note;
    cancelOptions = new Object[1];
    cancelOptions[0] = UIManager.getString("OptionPane.cancelButtonText");
    timer = new Timer(getMillisToDecideToPopup(), new PopupListener(this));
    // The timer fires once. setMillisToDecideToPopup restarts it.
    timer.setRepeats(false);
    timer.start();
  }
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
  /**Returns the note.*/
  public final String getNote()
  {
    return note;
  }
  /**Returns the number of milliseconds to wait before deciding to popup.*/
  public final int getMillisToDecideToPopup()
  {
    return super.getMillisToDecideToPopup();
  }
  /**True if the progress dialog was canceled or closed.*/
  public final boolean isCanceled()
  {
    // Before the dialog exists, and after close() clears pane, this returns false, so a cancel is
    // no longer reported after close.
    if(pane == null)
        return false;
    final Object val = pane.getValue();
    if(val == null)
        return false;
    if(cancelOptions.length == 1 && val.equals(cancelOptions[0]))
        return true;
    // Closing the dialog window sets the pane value to JOptionPane.CLOSED_OPTION, which counts as
    // a cancel.
    return val instanceof Integer && (Integer)val == JOptionPane.CLOSED_OPTION;
  }
  /**Set additional information.*/
  public final void setNote(final String note)
  {
    this.note = note;
    if(noteDisplay != null)
    {
      noteDisplay.setText(note);
      // Repacks so the dialog resizes to fit the new note.
      if(dialog != null)
          dialog.pack();
    }
  }
  /**Set the number of milliseconds to wait before deciding to popup the progress monitor.*/
  public final void setMillisToDecideToPopup(final int millisToDecideToPopup)
  {
    super.setMillisToDecideToPopup(millisToDecideToPopup);
    // Restarting measures the new delay from this call, not from construction.
    timer.stop();
    timer.setInitialDelay(millisToDecideToPopup);
    timer.start();
  }
  /**Close the progress monitor.*/
  public final void close()
  {
    // Stopping the timer first keeps a pending popup from firing after close.
    timer.stop();
    if(dialog != null)
    {
      dialog.setVisible(false);
      dialog.dispose();
      dialog = null;
      pane = null;
    }
  }
  /**Creates and shows the progress dialog with an indeterminate progress bar.*/
  static void showDialog(final DelayedProgressMonitor monitor)
  {
    // A null note shows as an empty label.
    monitor.noteDisplay = new JLabel(monitor.note == null ? "" : monitor.note);
    final JProgressBar progressBar = new JProgressBar();
    // The bar is indeterminate, so the 0 to 2 range and value 1 matter only if that mode is turned
    // off.
    progressBar.setIndeterminate(true);
    progressBar.setMinimum(0);
    progressBar.setMaximum(2);
    progressBar.setValue(1);
    // An information pane whose only option is Cancel, in a dialog that does not block the other
    // windows, as ProgressMonitor shows its own.
    monitor.pane = new JOptionPane(new Object[] {monitor.message, monitor.noteDisplay, progressBar},
        JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, monitor.cancelOptions, null);
    monitor.dialog = monitor.pane.createDialog(monitor.parentComponent, UIManager.getString("ProgressMonitor.progressText"));
    monitor.dialog.setModal(false);
    monitor.dialog.setVisible(true);
  }
}

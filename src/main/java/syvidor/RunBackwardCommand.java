/*
 * Sets the undo caption, then starts the simulation with negative infinity as its target time, a
 * value no finite epoch reaches.
 */
package syvidor;

/**
 * An applicator that runs the specified document backward.
 */
public class RunBackwardCommand extends Applicator {

  public RunBackwardCommand() {}

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    spawningWindow.setCaption(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+RunBackward+UndoTip", new Object[0]));

    spawningWindow.getDocument().start(Double.NEGATIVE_INFINITY);
  }
}

/*
 * Sets the undo caption, then starts the simulation with positive infinity as its target time,
 * which no finite epoch equals.
 */
package syvidor;

/**
 * An applicator that runs the specified document forward.
 */
public class RunForwardCommand extends Applicator {

  public RunForwardCommand() {}

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    spawningWindow.setCaption(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+RunForward+UndoTip", new Object[0]));

    spawningWindow.getDocument().start(Double.POSITIVE_INFINITY);
  }
}

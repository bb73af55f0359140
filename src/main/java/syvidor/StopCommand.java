package syvidor;

/**
 * An applicator that stops the evolution of the specified document.
 */
public class StopCommand extends Applicator {

  public StopCommand() {}

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    spawningWindow.getDocument().stop();
  }
}

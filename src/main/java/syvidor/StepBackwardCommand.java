package syvidor;

/**
 * An applicator that runs the specified document backward by the time step
 * indicated by its style settings.
 */
public class StepBackwardCommand extends Applicator {

  public StepBackwardCommand() {}

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    spawningWindow.setCaption(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+StepBackward+UndoTip", new Object[0]));

    FamilySet familySet = spawningWindow.getUnitSet();
    Parameters parameters = spawningWindow.getStyleSet();

    double t = familySet.getEpoch() - parameters.getStepSize();

    spawningWindow.getDocument().start(t);
  }
}

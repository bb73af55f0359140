package syvidor;

/**
 * An applicator that runs the specified document forward by the time step
 * indicated by its style settings.
 */
public class StepForwardCommand extends Applicator {

  public StepForwardCommand() {}

  @Override
  public final void apply(DocumentWindow spawningWindow) {
    spawningWindow.setCaption(AppUtils.getBundleText("Resources/Bundles/Control/Control", "Evolve+StepForward+UndoTip", new Object[0]));

    FamilySet familySet = spawningWindow.getUnitSet();
    Parameters parameters = spawningWindow.getStyleSet();

    double t = familySet.getEpoch() + parameters.getStepSize();

    spawningWindow.getDocument().start(t);
  }
}

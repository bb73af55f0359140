package syvidor;

/**
 * A family set listener that, on the next document change, emits an acoustic
 * tone if the simulation has reached the desired time, and then detaches itself.
 */
final class EvolveToListener implements FamilyListener {

  private FamilySet document;

  private double targetTime;

  private EvolvePanel dialog;

  // Constructor
  //
  EvolveToListener(FamilySet document, double t, EvolvePanel dialog) {
    this.document = document;
    targetTime = t;
    this.dialog = dialog;
  }

  // From interface FamilyListener
  //
  public final void familyChanged(FamilyEvent e) {
    switch (e.getKind()) {
      case 3:
        if (document.getEpoch() == targetTime) {
          dialog.getToolkit().beep();
        }
        document.removeListener(this);
    }
  }
}

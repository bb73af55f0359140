package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A reversible edit command encapsulating view settings alteration.
 */
final class SettingsUndoEdit implements Streamable {

  // Constants
  //
  private static final int FORMAT_VERSION = 1;

  // Instance variables
  //
  private Simulation view;
  private UnitSystem settingsModel;

  /**
   * Constructs an edit that records the state of the specified simulation and
   * unit system.
   *
   * @param view a simulation.
   * @param settingsModel a container for the current unit settings.
   */
  public SettingsUndoEdit(Simulation view, UnitSystem settingsModel) {
    this.view = view;
    this.settingsModel = settingsModel;
  }

  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }

  // From interface Streamable
  //
  public final void read(DataInput in) throws IOException {
    byte version = in.readByte();
    switch (version) {
      case 1:
        view.read(in);
        settingsModel.read(in);
        break;
      default:
        throw new UnknownRecordException(version);
    }
  }

  public final void write(DataOutput out) throws IOException {
    out.writeByte(FORMAT_VERSION);
    view.write(out);
    settingsModel.write(out);
  }
}

/*
 * Holds the simulation and view settings: canvas size, view transform, cell settings, scale
 * factors, an intensity curve, many boolean options and three integer sets. Every field gets a
 * default in the constructor. read and write move the whole object through a DataInput/DataOutput
 * stream, led by a version byte. write always emits version 7, and read also accepts versions 1 to
 * 6 by mapping each old field order onto the current fields. The accessors then derive counts and
 * a position from the loaded state.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SimulationConfig implements Streamable {

  // CONFIGURATION FIELDS...

  int width;
  int height;
  AffineTransform2 viewMatrix;
  Vector3 cellSettings;
  double projectionScale;
  double timeScale;
  Intensity intensity;
  boolean flag1;
  boolean flag2;
  boolean flag3;
  boolean stereoView;
  boolean flag5;
  boolean flag6;

  boolean flag7;
  boolean flag8;
  boolean flag9;
  boolean flag10;
  boolean flag11;
  boolean flag12;
  boolean flag13;
  boolean flag14;
  boolean flag15;
  boolean flag16;
  boolean flag17;
  boolean flag18;
  boolean flag19;
  boolean flag20;
  boolean flag21;
  boolean flag22;

  double velocityScale;
  boolean flag23;
  boolean flag24;
  private boolean flag25= false;
  private boolean flag26= false;
  boolean flag27;
  private boolean flag28= false;
  private boolean flag29= false;
  private boolean flag30= false;
  private boolean flag31= false;
  private boolean flag32= false;
  private boolean flag33= false;
  private boolean flag34= false;
  private boolean flag35= false;
  private boolean flag36= false;
  private boolean flag37= false;
  private boolean flag38= false;
  double stepSize;
  boolean flag39;
  boolean flag40;
  boolean flag41;
  boolean flag42;
  boolean flag43;
  boolean flag44;
  boolean flag45;
  boolean flag46;

  /**
   * Integer sets serialized as the last three items of a stream; countActiveA, countActiveB and
   * countActiveC all test membership in layerA only.
   */
  IntHashSet layerA;
  IntHashSet layerB;
  IntHashSet layerC;

  private AffineTransform2 defaultGrid;
  /**
   * Single reusable result object: buildState overwrites and returns this same instance on every
   * call, so a caller that keeps the result sees it change on the next call.
   */
  private Position pendingState= new Vector3d();

  //--- GLOBAL METHODS -------------------------------------------------------

  public SimulationConfig() {
    // These defaults stay in place for any field that the stored version being read does not
    // carry, such as width, height and cellSettings in versions 1 to 3.
    width= 755;
    height= 500;
    viewMatrix= new AffineTransform2();
    cellSettings= new DoubleVector3();
    projectionScale= 1e3;
    timeScale= 1e11;
    intensity= new PowerLawCurve(0.5f);
    flag1= false;
    flag2= false;
    flag3= false;
    stereoView= false;
    flag5= false;
    flag6= false;
    flag7= false;
    flag8= false;
    flag9= false;
    flag10= false;
    flag11= false;
    flag12= false;
    flag13= false;
    flag14= false;
    flag15= false;
    flag16= false;
    flag17= false;
    flag18= false;
    flag19= false;
    flag20= false;
    flag21= false;
    flag22= false;
    velocityScale= 10;
    flag23= false;
    flag24= false;
    flag25= false;
    flag26= false;
    flag27= false;
    flag28= false;
    flag29= false;
    flag30= false;
    flag31= false;
    flag32= false;
    flag33= false;
    flag34= false;
    flag35= false;
    flag36= false;
    flag37= false;
    flag38= false;
    stepSize= 1e2;
    flag39= false;
    flag40= false;
    flag41= false;
    flag42= false;
    flag43= false;
    flag44= false;
    flag45= false;
    flag46= false;
    layerA= new IntHashSet();
    layerB= new IntHashSet();
    layerC= new IntHashSet();
    defaultGrid= new AffineTransform2();
  }

  //--- STUFF ----------------------------------------------------------------

  protected final void finalize() throws Throwable {
    super.finalize();
  }

  public final String toString() {
    return getClass().getName();
  }

  // Each stored version has its own field order; entries without a field
  // are read and discarded.
  public final void read(DataInput in) throws IOException {
    // read does not reset fields before loading, so anything a version omits keeps its current
    // value rather than going back to a default.
    byte oldVersion= in.readByte();
    switch (oldVersion) {
    // Version 7 must mirror write exactly, one read per written item in the same order; reordering
    // either side shifts every later field.
    case 7:
      width= in.readInt();
      height= in.readInt();
      viewMatrix.read(in);
      cellSettings.read(in);
      projectionScale= in.readDouble();
      timeScale= in.readDouble();
      intensity= intensityFromFloat(in.readFloat());
      flag1= in.readBoolean();
      flag2= in.readBoolean();
      flag5= in.readBoolean();
      flag6= in.readBoolean();
      stereoView= in.readBoolean();
      flag3= in.readBoolean();
      // Six placeholder booleans, which write always emits as false, are consumed here to keep the
      // stream aligned.
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag7= in.readBoolean();
      flag8= in.readBoolean();
      flag9= in.readBoolean();
      flag10= in.readBoolean();
      flag11= in.readBoolean();
      flag12= in.readBoolean();
      flag13= in.readBoolean();
      flag14= in.readBoolean();
      flag15= in.readBoolean();
      flag16= in.readBoolean();
      flag17= in.readBoolean();
      flag18= in.readBoolean();
      flag19= in.readBoolean();
      flag20= in.readBoolean();
      flag21= in.readBoolean();
      flag22= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      velocityScale= in.readDouble();
      flag23= in.readBoolean();
      flag24= in.readBoolean();
      flag25= in.readBoolean();
      flag26= in.readBoolean();
      flag27= in.readBoolean();
      flag28= in.readBoolean();
      flag29= in.readBoolean();
      flag30= in.readBoolean();
      flag31= in.readBoolean();
      flag32= in.readBoolean();
      flag33= in.readBoolean();
      flag34= in.readBoolean();
      flag35= in.readBoolean();
      flag36= in.readBoolean();
      flag37= in.readBoolean();
      flag38= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      stepSize= in.readDouble();
      flag39= in.readBoolean();
      flag40= in.readBoolean();
      flag41= in.readBoolean();
      flag42= in.readBoolean();
      flag43= in.readBoolean();
      flag44= in.readBoolean();
      flag45= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      layerA.read(in);
      layerB.read(in);
      layerC.read(in);
      break;
    // Version 6 stores flag2 before flag1, flag13 before flag12, flag29 before flag28 and flag44
    // before flag43, and has no slot for flag3; the swapped reads restore each value to its field.
    case 6:
      width= in.readInt();
      height= in.readInt();
      viewMatrix.read(in);
      cellSettings.read(in);
      projectionScale= in.readDouble();
      timeScale= in.readDouble();
      intensity= intensityFromFloat(in.readFloat());
      flag2= in.readBoolean();
      flag1= in.readBoolean();
      flag5= in.readBoolean();
      flag6= in.readBoolean();
      stereoView= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag7= in.readBoolean();
      flag8= in.readBoolean();
      flag9= in.readBoolean();
      flag10= in.readBoolean();
      flag13= in.readBoolean();
      flag12= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag11= in.readBoolean();
      in.readBoolean();
      flag14= in.readBoolean();
      in.readBoolean();
      velocityScale= in.readDouble();
      flag23= in.readBoolean();
      flag24= in.readBoolean();
      flag25= in.readBoolean();
      flag26= in.readBoolean();
      flag29= in.readBoolean();
      flag28= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag27= in.readBoolean();
      in.readBoolean();
      flag30= in.readBoolean();
      in.readBoolean();
      stepSize= in.readDouble();
      flag39= in.readBoolean();
      flag40= in.readBoolean();
      flag41= in.readBoolean();
      flag44= in.readBoolean();
      flag43= in.readBoolean();
      in.readBoolean();
      layerA.read(in);
      layerB.read(in);
      layerC.read(in);
      break;
    case 5:
      width= in.readInt();
      height= in.readInt();
      viewMatrix.read(in);
      cellSettings.read(in);
      projectionScale= in.readDouble();
      timeScale= in.readDouble();
      intensity= intensityFromFloat(in.readFloat());
      // Version 5 starts its boolean block with a discarded entry and stores flag1 after
      // stereoView instead of first.
      in.readBoolean();
      flag2= in.readBoolean();
      flag5= in.readBoolean();
      flag6= in.readBoolean();
      stereoView= in.readBoolean();
      flag1= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag7= in.readBoolean();
      flag8= in.readBoolean();
      flag9= in.readBoolean();
      flag10= in.readBoolean();
      flag13= in.readBoolean();
      flag12= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag11= in.readBoolean();
      in.readBoolean();
      flag14= in.readBoolean();
      in.readBoolean();
      velocityScale= in.readDouble();
      flag23= in.readBoolean();
      flag24= in.readBoolean();
      flag25= in.readBoolean();
      flag26= in.readBoolean();
      flag29= in.readBoolean();
      flag28= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag27= in.readBoolean();
      in.readBoolean();
      flag30= in.readBoolean();
      in.readBoolean();
      stepSize= in.readDouble();
      flag39= in.readBoolean();
      flag40= in.readBoolean();
      flag41= in.readBoolean();
      flag44= in.readBoolean();
      flag43= in.readBoolean();
      in.readBoolean();
      layerA.read(in);
      layerB.read(in);
      layerC.read(in);
      break;
    // Version 4 carries no intensity float; the curve comes from a boolean in the middle of the
    // flag block, and two ints in the stream are read and dropped.
    case 4:
      width= in.readInt();
      height= in.readInt();
      viewMatrix.read(in);
      cellSettings.read(in);
      projectionScale= in.readDouble();
      timeScale= in.readDouble();
      in.readBoolean();
      flag2= in.readBoolean();
      flag5= in.readBoolean();
      flag6= in.readBoolean();
      stereoView= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag7= in.readBoolean();
      intensity= intensityFromBoolean(in.readBoolean());
      in.readInt();
      // flag7 is forced to true after being read, so version 4 streams always load with it set.
      flag7= true;
      flag8= in.readBoolean();
      flag9= in.readBoolean();
      flag10= in.readBoolean();
      flag13= in.readBoolean();
      flag12= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag11= in.readBoolean();
      in.readBoolean();
      flag14= in.readBoolean();
      in.readBoolean();
      velocityScale= in.readDouble();
      flag23= in.readBoolean();
      in.readBoolean();
      in.readInt();
      flag24= in.readBoolean();
      flag25= in.readBoolean();
      flag26= in.readBoolean();
      flag29= in.readBoolean();
      flag28= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      flag27= in.readBoolean();
      in.readBoolean();
      flag30= in.readBoolean();
      in.readBoolean();
      stepSize= in.readDouble();
      flag39= in.readBoolean();
      flag40= in.readBoolean();
      flag41= in.readBoolean();
      flag44= in.readBoolean();
      flag43= in.readBoolean();
      in.readBoolean();
      layerA.read(in);
      layerB.read(in);
      layerC.read(in);
      break;
    // Versions 1 to 3 carry no width, height or cellSettings, so those fields keep their prior
    // values.
    case 3:
      viewMatrix.read(in);
      projectionScale= in.readDouble();
      timeScale= in.readDouble();
      in.readInt();
      intensity= intensityFromBoolean(in.readBoolean());
      in.readBoolean();
      flag7= true;
      flag8= in.readBoolean();
      flag9= in.readBoolean();
      flag10= in.readBoolean();
      flag12= in.readBoolean();
      flag11= in.readBoolean();
      flag2= in.readBoolean();
      flag5= in.readBoolean();
      flag6= in.readBoolean();
      stereoView= in.readBoolean();
      flag23= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      layerA.read(in);
      layerB.read(in);
      layerC.read(in);
      break;
    case 2:
      viewMatrix.read(in);
      projectionScale= in.readDouble();
      timeScale= in.readDouble();
      in.readInt();
      intensity= intensityFromBoolean(in.readBoolean());
      in.readBoolean();
      flag7= true;
      flag8= in.readBoolean();
      flag9= in.readBoolean();
      flag10= in.readBoolean();
      flag12= in.readBoolean();
      flag11= in.readBoolean();
      flag2= in.readBoolean();
      flag5= in.readBoolean();
      flag6= in.readBoolean();
      stereoView= in.readBoolean();
      flag23= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      // Version 2 still stores each set in the single-entry legacy layout that readLayer decodes.
      readLayer(in, layerA);
      readLayer(in, layerB);
      readLayer(in, layerC);
      break;
    case 1:
      // Version 1 has no int ahead of the intensity boolean and no stereoView entry.
      viewMatrix.read(in);
      projectionScale= in.readDouble();
      timeScale= in.readDouble();
      intensity= intensityFromBoolean(in.readBoolean());
      flag7= true;
      flag8= in.readBoolean();
      flag9= in.readBoolean();
      flag10= in.readBoolean();
      flag12= in.readBoolean();
      flag11= in.readBoolean();
      flag2= in.readBoolean();
      flag5= in.readBoolean();
      flag6= in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      in.readBoolean();
      readLayer(in, layerA);
      readLayer(in, layerB);
      readLayer(in, layerC);
      break;
    default:
      // Any other version byte, including negative ones since bytes are signed, aborts with the
      // version number as the message.
      throw new FormatException(String.valueOf(oldVersion));
    }
    // Versions up to 5 are rescaled and derive the step size.
    if (oldVersion <= 5) {
      // Because unknown versions already threw, this applies only to versions 1 to 5. For example,
      // a stored timeScale of 1e9 becomes about 3.14e10 and stepSize about 31.4, which replaces
      // any stepSize read from versions 4 and 5.
      timeScale *= 31.41592653589793;
      stepSize= timeScale*1e-9;
    }
  }

  /**
   * Decodes the legacy set layout, which holds at most one member: a size int followed by one
   * index. Size 3 with index 7 yields the set {7}. Size 0 yields an empty set and discards the
   * index.
   */
  private static void readLayer(DataInput in, IntHashSet layer)
    throws IOException {
    byte oldVersion= in.readByte();
    switch (oldVersion) {
    case 1:
      int newSize= in.readInt();
      int newIndex= in.readInt();
      // Clearing first means a reused set never keeps members from an earlier load.
      layer.clearAll();
      if (newSize != 0) {
        layer.add(newIndex);
      }
      break;
    default:
      throw new FormatException(String.valueOf(oldVersion));
    }
  }

  /**
   * Always writes version 7, and read's version 7 branch consumes items in this same order, so
   * both methods must change together. flag46 is not written.
   */
  public final void write(DataOutput out) throws IOException {
    out.writeByte(7);
    out.writeInt(width);
    out.writeInt(height);
    viewMatrix.write(out);
    cellSettings.write(out);
    out.writeDouble(projectionScale);
    out.writeDouble(timeScale);
    // Only the curve's slope is stored; on reading, intensityFromFloat turns a negative slope into
    // a GaussianProfile and any other into a PowerLawCurve.
    out.writeFloat(intensity.getSlope());
    out.writeBoolean(flag1);
    out.writeBoolean(flag2);
    out.writeBoolean(flag5);
    out.writeBoolean(flag6);
    out.writeBoolean(stereoView);
    out.writeBoolean(flag3);
    // Placeholder slots keep the version 7 layout fixed; read skips them without using their
    // values.
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(flag7);
    out.writeBoolean(flag8);
    out.writeBoolean(flag9);
    out.writeBoolean(flag10);
    out.writeBoolean(flag11);
    out.writeBoolean(flag12);
    out.writeBoolean(flag13);
    out.writeBoolean(flag14);
    out.writeBoolean(flag15);
    out.writeBoolean(flag16);
    out.writeBoolean(flag17);
    out.writeBoolean(flag18);
    out.writeBoolean(flag19);
    out.writeBoolean(flag20);
    out.writeBoolean(flag21);
    out.writeBoolean(flag22);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeDouble(velocityScale);
    out.writeBoolean(flag23);
    out.writeBoolean(flag24);
    out.writeBoolean(flag25);
    out.writeBoolean(flag26);
    out.writeBoolean(flag27);
    out.writeBoolean(flag28);
    out.writeBoolean(flag29);
    out.writeBoolean(flag30);
    out.writeBoolean(flag31);
    out.writeBoolean(flag32);
    out.writeBoolean(flag33);
    out.writeBoolean(flag34);
    out.writeBoolean(flag35);
    out.writeBoolean(flag36);
    out.writeBoolean(flag37);
    out.writeBoolean(flag38);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeDouble(stepSize);
    out.writeBoolean(flag39);
    out.writeBoolean(flag40);
    out.writeBoolean(flag41);
    out.writeBoolean(flag42);
    out.writeBoolean(flag43);
    out.writeBoolean(flag44);
    out.writeBoolean(flag45);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    out.writeBoolean(false);
    layerA.write(out);
    layerB.write(out);
    layerC.write(out);
  }

  //--- OPTION ACCESSORS -------------------------------------------------------

  public final int countActiveA(int oldIndex) {
    // Returns 0, 1 or 2: one for flag7 and one more when flag15 is set and the index is in layerA.
    // For example, with both flags set and the index present, the result is 2.
    int newIndex= 0;
    if (flag7) {
      ++newIndex;
    }
    if (flag15 && layerA.contains(oldIndex)) {
      ++newIndex;
    }
    return newIndex;
  }

  public final int countActiveB(int oldIndex) {
    // Same counting as countActiveA, but driven by flag8 and flag16.
    int newIndex= 0;
    if (flag8) {
      ++newIndex;
    }
    if (flag16 && layerA.contains(oldIndex)) {
      ++newIndex;
    }
    return newIndex;
  }

  public final int countActiveC(int oldIndex) {
    // Same counting as countActiveA, but driven by flag11 and flag19.
    int newIndex= 0;
    if (flag11) {
      ++newIndex;
    }
    if (flag19 && layerA.contains(oldIndex)) {
      ++newIndex;
    }
    return newIndex;
  }

  public final Position buildState() {
    // Zeroing first discards the previous result, because the same object is reused on every call.
    pendingState.setZero();
    // The inverse of defaultGrid combined with viewMatrix is handed to visit, which fills the
    // returned position.
    pendingState.visit(defaultGrid.combine(viewMatrix).invert());
    return pendingState;
  }

  // The smallest subnormal values are legacy codes for preset slopes.
  private static Intensity intensityFromFloat(float slope) {
    // The four stored bit patterns 0 to 3 are remapped to preset slopes 0.5, 1, -1 and 20. Other
    // values pass through unchanged, so a stored 2.0 gives PowerLawCurve(2.0).
    if (slope == Float.intBitsToFloat(0)) {
      slope= 0.5f;
    }
    else if (slope == Float.intBitsToFloat(1)) {
      slope= 1e0f;
    }
    else if (slope == Float.intBitsToFloat(2)) {
      slope= -1e0f;
    }
    else if (slope == Float.intBitsToFloat(3)) {
      slope= 2e1f;
    }
    // Any negative slope, including the -1 preset, gives a GaussianProfile instead of a power law.
    if (slope >= 0.0f) {
      return new PowerLawCurve(slope);
    }
    else {
      return new GaussianProfile();
    }
  }

  private static Intensity intensityFromBoolean(boolean flag) {
    // Older versions store only a boolean: true maps to slope 0.5 and false to slope 20.
    return new PowerLawCurve(flag ? 0.5f : 2e1f);
  }
  
}

/*
 * Holds the simulation settings, notifies listeners of each change, and reads and writes them as
 * versioned binary records. Every setter compares the new value with the current one and, only
 * when they differ, stores it and calls fireChanged with the setting's index, 0 through 12 in
 * field order. assign and readFrom go through these setters and so fire events. clone instead
 * copies the fields directly and gives the copy empty listener containers and a fresh evolver.
 * readFrom accepts record versions 7 to 12, while writeTo always writes version 12.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;

public final class SimSettings implements BinaryData, Assignable, Cloneable {
  public final static int[] indices = new int[] { 0, 1, 2 };
  /**
   * Primary listeners, notified first by fireChanged; a clone starts with a new, empty list.
   */
  private ListenerList listeners = new ListenerList();
  /**
   * Notified after every primary listener, with the same event object.
   */
  public ListenerSet secondaryListeners = new ListenerSet();

  /**
   * One flag per setting index 0 to 12, all set by the constructor; clone leaves this array shared
   * with the copy because super.clone copies the reference.
   */
  private boolean[] dirtyFlags = new boolean[13];


  public Evolver evolver;
  public boolean generalRelativity;
  public boolean radiationPressure;

  public double timeStep;

  public double maxTimInt;
  
  public double massThreshold;

  // default to 100
  public double minPerOrbit;

  public boolean simpleGroups;
  

  // collision
  public int collisionType;             // default to 0

  public boolean soundEffects;          // default to false
  public double coefficientOfRestitution; // default to 0.8
  public double coefficientOfFriction;    // default to 0

  public boolean optimizedBounces;      // default to true

  
  public SimSettings() {
    for (int i = dirtyFlags.length; --i >= 0; ) {
      dirtyFlags[i] = true;
    }

    // Fields are assigned directly here rather than through setters, so construction fires no
    // events.
    evolver = new Simulator(SolverType.COMPLEX2_MT);
    generalRelativity = false;
    radiationPressure = false;

    timeStep = 1.0;

    // Infinity is the default; the rescale of old records in readFrom leaves it infinite, since
    // infinity times 0.25 is infinity.
    maxTimInt = Double.POSITIVE_INFINITY;
    
    massThreshold = 0.0;

    minPerOrbit = 100.0;

    simpleGroups = false;

    collisionType = 0;

    soundEffects = false;
    coefficientOfRestitution = 0.8;
    coefficientOfFriction = 0.0;

    optimizedBounces = true;
  }

  protected final void finalize() throws Throwable {
    super.finalize();
  }

  // Object methods
  public final boolean equals(Object o) {
    // The evolver is compared only by getTypeId, so distinct evolver instances of one type count
    // as equal. Doubles compare with ==, and listeners and dirty flags are ignored.
    if (o == this) {
      return true;
    }
    else if (!(o instanceof SimSettings)) {
      return false;
    }
    else {
      final SimSettings s = (SimSettings)o;

      if (evolver.getTypeId() == s.evolver.getTypeId() && generalRelativity == s.generalRelativity && radiationPressure == s.radiationPressure && timeStep == s.timeStep &&
          maxTimInt == s.maxTimInt && massThreshold == s.massThreshold &&
          minPerOrbit == s.minPerOrbit && simpleGroups == s.simpleGroups &&
          collisionType == s.collisionType && soundEffects == s.soundEffects &&
          coefficientOfRestitution == s.coefficientOfRestitution && coefficientOfFriction == s.coefficientOfFriction &&
          optimizedBounces == s.optimizedBounces) {

        return true;
      }
      else {
        return false;
      }

    }
  }

  public final int hashCode() {
    int result;
    long temp;

    // Combines the same thirteen values that equals compares, each folded in as 31 * result + h;
    // each double hashes as the XOR of the high and low halves of its bits.
    result = 16771 + evolver.getTypeId();
    result = 31 * result + (generalRelativity ? 1 : 0);
    result = 31 * result + (radiationPressure ? 1 : 0);

    temp = Double.doubleToLongBits(timeStep);
    result = 31 * result + (int)(temp ^ (temp >>> 32));

    temp = Double.doubleToLongBits(maxTimInt);
    result = 31 * result + (int)(temp ^ (temp >>> 32));

    temp = Double.doubleToLongBits(massThreshold);
    result = 31 * result + (int)(temp ^ (temp >>> 32));

    temp = Double.doubleToLongBits(minPerOrbit);
    result = 31 * result + (int)(temp ^ (temp >>> 32));

    result = 31 * result + (simpleGroups ? 1 : 0);

    result = 31 * result + collisionType;
    result = 31 * result + (soundEffects ? 1 : 0);

    temp = Double.doubleToLongBits(coefficientOfRestitution);
    result = 31 * result + (int)(temp ^ (temp >>> 32));

    temp = Double.doubleToLongBits(coefficientOfFriction);
    result = 31 * result + (int)(temp ^ (temp >>> 32));

    result = 31 * result + (optimizedBounces ? 1 : 0);

    return result;
  }

  public final String toString() {
    final StringBuilder s = new StringBuilder(256);

    s.append("evolver = ").append(evolver);
    s.append(", generalRelativity = ").append(generalRelativity);
    s.append(", radiationPressure = ").append(radiationPressure);
    s.append(", timeStep = ").append(timeStep);
    s.append(", maxTimInt = ").append(maxTimInt);
    s.append(", massThreshold = ").append(massThreshold);
    s.append(", minPerOrbit = ").append(minPerOrbit);
    s.append(", simpleGroups = ").append(simpleGroups);
    s.append(", collisionType = ").append(collisionType);
    s.append(", soundEffects = ").append(soundEffects);
    s.append(", coefficientOfRestitution = ").append(coefficientOfRestitution);
    s.append(", coefficientOfFriction = ").append(coefficientOfFriction);
    s.append(", optimizedBounces = ").append(optimizedBounces);

    return s.toString();
  }

  public final Object clone() {
    SimSettings s = null;

    try {
      // super.clone copies every field, so the copy starts out sharing evolver, both listener
      // containers and dirtyFlags; the next lines replace the first three.
      s = (SimSettings)super.clone(); // shallow cloning here

      // deep cloning here
      evolver.getTypeId();
      // The copy always gets a fresh evolver built from the COMPLEX2_MT code, whatever evolver
      // this instance holds, so the two objects never share an evolver.
      s.evolver = evolverForType(SolverType.COMPLEX2_MT.code);

      // Because its containers start empty, changes made to the copy notify nobody until listeners
      // are added to it.
      s.listeners = new ListenerList(); // listeners not cloned
      s.secondaryListeners = new ListenerSet(); // secondary listeners not cloned either
    }
    catch (CloneNotSupportedException e) {
      // Cannot occur because the class implements Cloneable; InternalError marks that case.
      throw new InternalError();
    }

    return s;
  }
  // end Object methods


  public final SimSettings assign(SimSettings source) {
    setEvolver(source.evolver);
    setGeneralRelativity(source.generalRelativity);
    setRadiationPressure(source.radiationPressure);
    setTimeStep(source.timeStep);
    setMaxTimInt(source.maxTimInt);
    setMassThreshold(source.massThreshold);
    setMinPerOrbit(source.minPerOrbit);
    setSimpleGroups(source.simpleGroups);
    setCollisionType(source.collisionType);
    setSoundEffects(source.soundEffects);
    setCoefficientOfRestitution(source.coefficientOfRestitution);
    setCoefficientOfFriction(source.coefficientOfFriction);
    setOptimizedBounces(source.optimizedBounces);

    return this;
  }


  /**
   * Reads a version byte, then that version's fixed layout. Each value goes through its setter, so
   * events fire as values are read, and an IOException partway through leaves the earlier fields
   * applied. An unknown version throws UnknownRecordException after only the version byte has been
   * consumed.
   */
  public final void readFrom(DataInput in) throws IOException {
    byte version;

    version = in.readByte();

    if (version == 12) {
      // The first of the two bytes after the version goes to evolverForType, and the second is
      // read and dropped.
      final byte evolverType = in.readByte();
      in.readByte();

      setEvolver(evolverForType(evolverType));
      setGeneralRelativity(in.readBoolean());
      setRadiationPressure(in.readBoolean());

      setTimeStep(in.readDouble());

      setMaxTimInt(in.readDouble());

      setMassThreshold(in.readDouble());
      setMinPerOrbit(in.readDouble());
      setSimpleGroups(in.readBoolean());

      setCollisionType(in.readInt());

      setSoundEffects(in.readBoolean());
      setCoefficientOfRestitution(in.readDouble());
      setCoefficientOfFriction(in.readDouble());

      setOptimizedBounces(in.readBoolean());

      // The trailing short, int and three doubles are padding; they are read only so the stream
      // ends past the whole record.
      in.readShort(); // empty
      in.readInt(); // empty

      in.readDouble(); // empty
      in.readDouble(); // empty
      in.readDouble(); // empty
    }
    else if (version == 11) {
      // Version 11 has a single evolver byte and puts optimizedBounces before the two coefficients
      // and soundEffects after them, followed by a boolean, a short, an int and three doubles of
      // padding.
      setEvolver(evolverForType(in.readByte()));
      setGeneralRelativity(in.readBoolean());
      setRadiationPressure(in.readBoolean());

      setTimeStep(in.readDouble());

      setMaxTimInt(in.readDouble());

      setMassThreshold(in.readDouble());
      setMinPerOrbit(in.readDouble());
      setSimpleGroups(in.readBoolean());

      setCollisionType(in.readInt());

      setOptimizedBounces(in.readBoolean());

      setCoefficientOfRestitution(in.readDouble());
      setCoefficientOfFriction(in.readDouble());

      setSoundEffects(in.readBoolean());

      in.readBoolean();

      in.readShort();

      in.readInt();

      in.readDouble();
      in.readDouble();
      in.readDouble();
    }
    else if (version == 10) {
      // Versions 10, 9 and 8 skip a boolean and then read a byte that, when it equals 2, forces
      // generalRelativity on, whatever the boolean read earlier said.
      setEvolver(evolverForType(in.readByte()));
      setGeneralRelativity(in.readBoolean());
      setRadiationPressure(in.readBoolean());

      in.readBoolean();
      if (in.readByte() == 2) {
        setGeneralRelativity(true);
      }
    
      setTimeStep(in.readDouble());

      setMaxTimInt(in.readDouble());

      setMassThreshold(in.readDouble());
      setMinPerOrbit(in.readDouble());

      in.readLong();
      setSimpleGroups(in.readBoolean());
      setCollisionType(in.readInt());
      setCoefficientOfRestitution(in.readDouble());
      setCoefficientOfFriction(in.readDouble());

      in.readBoolean();

      // Version 10 has no optimizedBounces field, so it is set on; soundEffects is never read for
      // version 10 or older and keeps its prior value.
      setOptimizedBounces(true);

      in.readDouble();
      in.readDouble();
      in.readDouble();
    }
    else if (version == 9) {
      setEvolver(evolverForType(in.readByte()));
      setGeneralRelativity(in.readBoolean());
      setRadiationPressure(in.readBoolean());

      in.readBoolean();
      if (in.readByte() == 2) {
        setGeneralRelativity(true);
      }
    
      setTimeStep(in.readDouble());

      setMaxTimInt(in.readDouble());

      setMassThreshold(in.readDouble());

      in.readLong();
      setSimpleGroups(in.readBoolean());
      setCollisionType(in.readInt());

      setCoefficientOfRestitution(in.readDouble());
      setCoefficientOfFriction(in.readDouble());

      // In version 9, minPerOrbit comes after the coefficients, and a zero or negative value keeps
      // the current setting; e.g. 0.0 leaves 100.0 on a freshly constructed object.
      double minPerOrbit = in.readDouble();
      setMinPerOrbit(minPerOrbit > 0.0 ? minPerOrbit : this.minPerOrbit);

      in.readDouble();
      in.readDouble();
      in.readBoolean();
    }
    else if (version == 8) {
      // Version 8 has no minPerOrbit, so that setting keeps its current value; collisionType comes
      // before the coefficients and simpleGroups after them.
      setEvolver(evolverForType(in.readByte()));
      setGeneralRelativity(in.readBoolean());
      setRadiationPressure(in.readBoolean());

      in.readBoolean();
      if (in.readByte() == 2) {
        setGeneralRelativity(true);
      }
    
      setTimeStep(in.readDouble());

      setMaxTimInt(in.readDouble());

      setMassThreshold(in.readDouble());

      setCollisionType(in.readInt());
      setCoefficientOfRestitution(in.readDouble());
      setCoefficientOfFriction(in.readDouble());

      setSimpleGroups(in.readBoolean());
      
      in.readLong(); // empty
      
      in.readDouble(); // empty
      in.readDouble(); // empty
      in.readBoolean(); // empty
    }
    else if (version == 7) {
      // Version 7 holds only the evolver, timeStep, massThreshold, the collision values and
      // generalRelativity. radiationPressure is forced off, and maxTimInt is not read, so the
      // rescale below applies to the value held before the call.
      setEvolver(evolverForType(in.readByte()));
      setRadiationPressure(false);

      setTimeStep(in.readDouble());

      setMassThreshold(in.readDouble());

      setCollisionType(in.readInt());
      setCoefficientOfRestitution(in.readDouble());
      setCoefficientOfFriction(in.readDouble());

      setGeneralRelativity(in.readBoolean());

      in.readBoolean();
    }
    else {
      throw new UnknownRecordException(version);
    }

    // older versions stored the maximum time interval in a different scale
    if (version < 10) {
      // These lines write the field directly, so no event reports the rescaled value; listeners
      // saw only the raw value from setMaxTimInt. One specific stored value maps to a fixed
      // replacement and returns early.
      if (maxTimInt == 1382400.0) {
        maxTimInt = 493087.5;
        return;
      }
      // Every other value is quartered; e.g. 400000.0 becomes 100000.0.
      maxTimInt *= 0.25;
      return;
    }

    // Version 10 values are already in the current scale except for one stored value, which is
    // replaced; values from versions 11 and 12 are kept as read.
    if (version == 10 && maxTimInt == 438300.0) {
      maxTimInt = 493087.5;
    }
  }

  /**
   * Writes, field for field, the version-12 layout that readFrom parses, including the zero-filled
   * padding; the two methods must change together or saved records stop reading back.
   */
  public final void writeTo(DataOutput out) throws IOException {
    out.writeByte(12);

    // Two evolver bytes follow the version: the COMPLEX2_MT code, then this evolver's getTypeId.
    // readFrom passes the first to evolverForType and skips the second.
    out.writeByte(SolverType.COMPLEX2_MT.code);

    out.writeByte(evolver.getTypeId());
    out.writeBoolean(generalRelativity);
    out.writeBoolean(radiationPressure);

    out.writeDouble(timeStep);

    out.writeDouble(maxTimInt);

    out.writeDouble(massThreshold);
    out.writeDouble(minPerOrbit);
    out.writeBoolean(simpleGroups);

    out.writeInt(collisionType);

    out.writeBoolean(soundEffects);
    out.writeDouble(coefficientOfRestitution);
    out.writeDouble(coefficientOfFriction);

    out.writeBoolean(optimizedBounces);

    out.writeShort(0);
    out.writeInt(0);

    out.writeDouble(0.0);
    out.writeDouble(0.0);
    out.writeDouble(0.0);
  }

  public final double getTimeStep() {
    return timeStep;
  }

  /**
   * The evolver is replaced only when the type ids differ, and cleanup runs on the old one first.
   * With an equal type id the argument is ignored and neither evolver is touched, so a new
   * instance of the same type cannot be swapped in this way.
   */
  public final void setEvolver(Evolver evolver) {
    if (this.evolver.getTypeId() != evolver.getTypeId()) {
      this.evolver.cleanup();
      this.evolver = evolver;

      fireChanged(0);
    }
  }

  public final void setGeneralRelativity(boolean inclGeneralRel) {
    if (generalRelativity != inclGeneralRel) {
      generalRelativity = inclGeneralRel;

      fireChanged(1);
    }
  }

  public final void setRadiationPressure(boolean inclRadiationPressure) {
    if (radiationPressure != inclRadiationPressure) {
      radiationPressure = inclRadiationPressure;

      fireChanged(2);
    }
  }

  public final void setTimeStep(double timStep) {
    // Because the test is !=, setting NaN stores it and fires an event on every call, since NaN
    // never equals itself.
    if (timeStep != timStep) {
      timeStep = timStep;

      fireChanged(3);
    }
  }

  public final void setMaxTimInt(double maxTimInt) {
    if (this.maxTimInt != maxTimInt) {
      this.maxTimInt = maxTimInt;

      fireChanged(4);
    }
  }

  public final void setMassThreshold(double massThreshold) {
    if (this.massThreshold != massThreshold) {
      this.massThreshold = massThreshold;

      fireChanged(5);
    }
  }

  public final void setMinPerOrbit(double minPerOrbit) {
    if (this.minPerOrbit != minPerOrbit) {
      this.minPerOrbit = minPerOrbit;

      fireChanged(6);
    }
  }

  public final void setSimpleGroups(boolean simpleGroups) {
    if (this.simpleGroups != simpleGroups) {
      this.simpleGroups = simpleGroups;

      fireChanged(7);
    }
  }

  public final void setCollisionType(int collisionType) {
    if (this.collisionType != collisionType) {
      this.collisionType = collisionType;

      fireChanged(8);
    }
  }

  public final void setSoundEffects(boolean soundEffects) {
    if (this.soundEffects != soundEffects) {
      this.soundEffects = soundEffects;

      fireChanged(9);
    }
  }

  public final void setCoefficientOfRestitution(double coefficientOfRestitution) {
    if (this.coefficientOfRestitution != coefficientOfRestitution) {
      this.coefficientOfRestitution = coefficientOfRestitution;

      fireChanged(10);
    }
  }

  public final void setCoefficientOfFriction(double coefficientOfFriction) {
    if (this.coefficientOfFriction != coefficientOfFriction) {
      this.coefficientOfFriction = coefficientOfFriction;

      fireChanged(11);
    }
  }

  public final void setOptimizedBounces(boolean optimizedBounces) {
    if (this.optimizedBounces != optimizedBounces) {
      this.optimizedBounces = optimizedBounces;

      fireChanged(12);
    }
  }


  
  /**
   * Every type code, 14 or any other, yields a new Simulator for COMPLEX2_MT, so the stored byte
   * does not change which evolver is built.
   */
  private static Evolver evolverForType(byte type) {
    switch (type) {
      case 14:
        return new Simulator(SolverType.COMPLEX2_MT);

      default:
        return new Simulator(SolverType.COMPLEX2_MT);
    }
  }

  /**
   * Builds one SettingsEvent for the index and hands it to each primary listener, then to each
   * secondary one, taking them from their containers with next() until it returns null. Listeners
   * run on the caller's thread inside the setter that fired, and any listener that is not a
   * SettingsListener throws ClassCastException.
   */
  void fireChanged(int index) {
    final SettingsEvent e = new SettingsEvent(this, index);

    EventListener listener;
    while ((listener = listeners.next()) != null) {
      ((SettingsListener)listener).onSettingsChanged(e);
    }

    EventListener secondaryListener;
    while ((secondaryListener = secondaryListeners.next()) != null) {
      ((SettingsListener)secondaryListener).onSettingsChanged(e);
    }
  }
  
  
  // Assignable interface
  public final Object assign(Object source) {
    return assign((SimSettings)source);
  }
}

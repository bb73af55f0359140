/*
 * Defines a fixed set of 35 shared constants, one for each row of the element display, each
 * pairing a resource key prefix with the Java class of its value and, for numbers, the format key
 * used to show it. The key prefixes are the same strings ElementPanel passes to createLabel, such
 * as "?Mass", so a property can be tied to its bundle texts. The constructor only stores its three
 * arguments, and toString returns the key prefix.
 */
package syvidor;

import java.awt.Color;

// the properties shown for an element, with their value type and unit

public final class ElementProperty {

  // static attributes

  // physical
  public static final ElementProperty NAME = new ElementProperty("?Name", String.class, null);
  /**
   * The value is a BodyType, which ElementPanel derives from the state's numeric type id through
   * BodyType.fromId.
   */
  public static final ElementProperty TYPE = new ElementProperty("?Type", BodyType.class, null);
  /**
   * A color has no numeric unit, so its unit is null like the other non-numeric properties.
   */
  public static final ElementProperty COLOR = new ElementProperty("?Color", Color.class, null);
  /**
   * Numeric properties use Quantity as their type and name the FormatKey their value is
   * formatted with.
   */
  public static final ElementProperty RADIUS = new ElementProperty("?Radius", Quantity.class, FormatKey.RADIUS);
  /**
   * The key "?Luminosity" yields the bundle keys "?Luminosity+10", "?Luminosity+2" and
   * "?Luminosity+50" in ElementPanel.
   */
  public static final ElementProperty LUMINOSITY = new ElementProperty("?Luminosity", Quantity.class, FormatKey.LUMINOSITY);
  public static final ElementProperty MASS = new ElementProperty("?Mass", Quantity.class, FormatKey.MASS);

  // absolute coordinates
  public static final ElementProperty ABS_POS_X = new ElementProperty("?AbsPosX", Quantity.class, FormatKey.DISTANCE);
  /**
   * All three position components share FormatKey.DISTANCE and all three velocity components share
   * FormatKey.VELOCITY.
   */
  public static final ElementProperty ABS_POS_Y = new ElementProperty("?AbsPosY", Quantity.class, FormatKey.DISTANCE);
  public static final ElementProperty ABS_POS_Z = new ElementProperty("?AbsPosZ", Quantity.class, FormatKey.DISTANCE);
  public static final ElementProperty ABS_VEL_X = new ElementProperty("?AbsVelX", Quantity.class, FormatKey.VELOCITY);
  public static final ElementProperty ABS_VEL_Y = new ElementProperty("?AbsVelY", Quantity.class, FormatKey.VELOCITY);
  public static final ElementProperty ABS_VEL_Z = new ElementProperty("?AbsVelZ", Quantity.class, FormatKey.VELOCITY);

  // system
  public static final ElementProperty PARENT = new ElementProperty("?Parent", String.class, null);
  /**
   * Typed DottedVersion, while ElementPanel fills this row with body.stats.toString().
   */
  public static final ElementProperty LINEAGE = new ElementProperty("?Lineage", DottedVersion.class, null);
  /**
   * Distance, velocity and period use the same format keys that ElementPanel uses for the matching
   * Structure rows.
   */
  public static final ElementProperty DISTANCE = new ElementProperty("?Distance", Quantity.class, FormatKey.DISTANCE);
  public static final ElementProperty VELOCITY = new ElementProperty("?Velocity", Quantity.class, FormatKey.VELOCITY);
  public static final ElementProperty PERIOD = new ElementProperty("?Period", Quantity.class, FormatKey.PERIOD);

  // rectangular orbit elements
  public static final ElementProperty ORB_POS_X = new ElementProperty("?OrbPosX", Quantity.class, FormatKey.DISTANCE);
  /**
   * These reuse the DISTANCE and VELOCITY keys of the absolute coordinates; only the key prefix
   * tells the two sets apart.
   */
  public static final ElementProperty ORB_POS_Y = new ElementProperty("?OrbPosY", Quantity.class, FormatKey.DISTANCE);
  public static final ElementProperty ORB_POS_Z = new ElementProperty("?OrbPosZ", Quantity.class, FormatKey.DISTANCE);
  public static final ElementProperty ORB_VEL_X = new ElementProperty("?OrbVelX", Quantity.class, FormatKey.VELOCITY);
  public static final ElementProperty ORB_VEL_Y = new ElementProperty("?OrbVelY", Quantity.class, FormatKey.VELOCITY);
  public static final ElementProperty ORB_VEL_Z = new ElementProperty("?OrbVelZ", Quantity.class, FormatKey.VELOCITY);

  // conic orbit elements (longitudes)
  public static final ElementProperty SEMI_MAJOR = new ElementProperty("?SemiMajor", Quantity.class, FormatKey.DISTANCE);
  /**
   * The only property formatted with FormatKey.ECCENTRICITY; every angle below uses
   * FormatKey.ANGLE.
   */
  public static final ElementProperty ECCENTRICITY = new ElementProperty("?Eccentricity", Quantity.class, FormatKey.ECCENTRICITY);
  /**
   * Ten properties, from INCLINATION through PERI_ARG, share FormatKey.ANGLE.
   */
  public static final ElementProperty INCLINATION = new ElementProperty("?Inclination", Quantity.class, FormatKey.ANGLE);
  public static final ElementProperty ASC_NODE = new ElementProperty("?AscNode", Quantity.class, FormatKey.ANGLE);
  public static final ElementProperty PERI_LONG = new ElementProperty("?PeriLong", Quantity.class, FormatKey.ANGLE);
  public static final ElementProperty TRUE_LONG = new ElementProperty("?TrueLong", Quantity.class, FormatKey.ANGLE);
  public static final ElementProperty ECCEN_LONG = new ElementProperty("?EccenLong", Quantity.class, FormatKey.ANGLE);
  public static final ElementProperty MEAN_LONG = new ElementProperty("?MeanLong", Quantity.class, FormatKey.ANGLE);

  // conic orbit elements (anomalies)
  public static final ElementProperty TRUE_ANOM = new ElementProperty("?TrueAnom", Quantity.class, FormatKey.ANGLE);
  /**
   * Together with TRUE_ANOM and PERI_ARG, these are the four angles of ElementPanel's Other group
   * that come from orbit methods.
   */
  public static final ElementProperty ECCEN_ANOM = new ElementProperty("?EccenAnom", Quantity.class, FormatKey.ANGLE);
  public static final ElementProperty MEAN_ANOM = new ElementProperty("?MeanAnom", Quantity.class, FormatKey.ANGLE);
  public static final ElementProperty PERI_ARG = new ElementProperty("?PeriArg", Quantity.class, FormatKey.ANGLE);

  // attributes
  public String label; // the label of the property
  /**
   * This is the Java class of the shown value: String, BodyType, Color, DottedVersion or
   * Quantity.
   */
  public Class valueType; // the type of value associated with this property
  /**
   * Declared as ParamSpec although the constants pass FormatKey values, so FormatKey must be
   * assignable to ParamSpec; it is null for exactly the five String, BodyType, Color and
   * DottedVersion properties.
   */
  public ParamSpec unit; // the optional unit attached to this property

  // ------------------------------------------------------------------------------------------------------------

  public ElementProperty(String label, Class valueType, ParamSpec unit) {
    // Arguments are stored without checks, so a null label would make toString return null.
    this.label = label;
    this.valueType = valueType;
    this.unit = unit;
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  protected final void finalize() throws Throwable {
    // Only delegates to the superclass.
    super.finalize();
  }

  // ------------------------------------------------------------------------------------------------------------

  @Override
  public final String toString() {
    // Returns the raw key prefix such as "?Mass", not any translated text.
    return label;
  }
}

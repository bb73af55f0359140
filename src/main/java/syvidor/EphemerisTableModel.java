/*
 * Supplies the ephemeris table's cells from a list of EphemerisRow records shared with
 * EphemerisPanel, which appends rows and fires the insert events itself. A fixed 22-entry column
 * table gives each column's label key, value class and unit key. columnInfo looks the unit up in
 * the current UnitSystem on every call, so a unit change alters headers and values on the next
 * read without rebuilding rows. getValueAt wraps each row field in a Quantity with that unit,
 * cellText formats it, and the header methods build their text from bundle keys with the object
 * name and the unit's symbol or description.
 */
package syvidor;

import java.util.List;

/**
 * Table model for the rows of the ephemeris.
 */
public class EphemerisTableModel extends BaseTableModel
   {
/**
 * The columns: their element keys, value classes and units.
 */
   private static final ElementProperty[] columns =
   {
      new ElementProperty("?Epoch", Quantity.class, FormatKey.DATE),
      new ElementProperty("?RightAsc", Quantity.class, FormatKey.RIGHT_ASCENSION),
      new ElementProperty("?Declination", Quantity.class, FormatKey.DECLINATION),
      new ElementProperty("?RAMotion", Quantity.class, FormatKey.ANGULAR_RATE),
      new ElementProperty("?DecMotion", Quantity.class, FormatKey.ANGULAR_RATE),
      new ElementProperty("?TotMotion", Quantity.class, FormatKey.ANGULAR_RATE),
      new ElementProperty("?PosAngle", Quantity.class, FormatKey.POSITION_ANGLE),
      new ElementProperty("?Azimuth", Quantity.class, FormatKey.AZIMUTH),
      // An angle in the azimuth's unit: FormatKey.ALTITUDE is a place's height.
      new ElementProperty("?Altitude", Quantity.class, FormatKey.AZIMUTH),
      new ElementProperty("?AzMotion", Quantity.class, FormatKey.ALTITUDE_RATE),
      new ElementProperty("?AltMotion", Quantity.class, FormatKey.ALTITUDE_RATE),
      new ElementProperty("?TotMotion", Quantity.class, FormatKey.ALTITUDE_RATE),
      new ElementProperty("?PosAngle", Quantity.class, FormatKey.HORIZONTAL_POSITION_ANGLE),
      new ElementProperty("?Distance2", Quantity.class, FormatKey.DISTANCE),
      new ElementProperty("?Separation", Quantity.class, FormatKey.DISTANCE),
      new ElementProperty("?Elongation", Quantity.class, FormatKey.ANGLE),
      new ElementProperty("?Phase", Quantity.class, FormatKey.PHASE),
      new ElementProperty("?PhaseAngle", Quantity.class, FormatKey.ANGLE),
      new ElementProperty("?Magnitude", Quantity.class, FormatKey.MAGNITUDE),
      new ElementProperty("?RadialVel", Quantity.class, FormatKey.SPEED),
      new ElementProperty("?TransVel", Quantity.class, FormatKey.SPEED),
      new ElementProperty("?TotalVel", Quantity.class, FormatKey.SPEED)
      };

/**
 * The name of the observed object, used in the column headers.
 */
   String objectName;

/**
 * Only for units and formats. Not displayed column-data.
 */
   private UnitSystem settings;

/**
 * The data itself.
 */
   private List rows;

/**
 * Creates the model.
 */
   public EphemerisTableModel(String name, UnitSystem settings, List rows)
      {
      assert name != null;
      assert settings != null;
      assert rows != null;

      this.objectName = name;
      this.settings = settings;
      this.rows = rows;
      this.fireTableDataChanged();
      }

   @Override
   public String toString()
      {
      return this.getClass().getName();
      }

////////////////////////////////////////////////////////////////////////////////////////////////
// INFO

   @Override
   public int getRowCount()
      {
      // The constructor's asserts may be disabled, so a null list still yields zero rows here
      // instead of failing.
      return rows == null ? 0 : rows.size();
      }

   @Override
   public final String rowNumberText(int ix)
      {
      // Row numbers shown to the user are 1-based: index 0 displays "1".
      return Integer.toString(ix + 1);
      }

   @Override
   public final String rowHeaderText(int ix)
      {
      // The row header repeats the formatted epoch of column 0, and is null when that text is
      // empty.
      return cellText(ix, 0);
      }

////////////////////////////////////////////////////////////////////////////////////////////////
// DATA

   @Override
   public int getColumnCount()
      {
      // Hard-coded to the 22 entries of columns; a new entry stays invisible until this count and
      // the switch in getValueAt grow with it.
      return 22;
      }

   @Override
   public Class getColumnClass(int ix)
      {
      return columns[ix].valueType;
      }

   @Override
   public String getColumnName(int ix)
      {
      Unit map;
      StringBuilder buffer;

      buffer = new StringBuilder(50);
      // The column's label key plus "+20" selects the bundle entry; the unit symbol follows in
      // parentheses, for example a symbol "km" gives " (km)", and "(-)" is used when there is no
      // unit or its symbol is empty.
      buffer.append(AppUtils.getBundleText("Resources/Bundles/Element/Element", columns[ix].label + "+20"));

      if ((map = columnInfo(ix)) != null && !map.getSymbol().equals(""))
         buffer.append(" (").append(map.getSymbol()).append(")");
      else
         buffer.append(" (-)");

      return buffer.toString();
      }

   @Override
   public final String columnHeaderText(int ix)
      {
      Unit map;
      String dateLine, text;

      // Columns 1 to 6 get an equatorial group line and columns 7 to 12 a horizontal one, both
      // starting HTML so the line break works; column 0 and columns 13 and up get plain text with
      // no group line.
      if (ix != 0 && ix < 7)
         dateLine = "<html>" + AppUtils.getBundleText("Resources/Bundles/Element/Element", "Equatorial+Name") + "<br>";
      else if (ix != 0 && ix < 13)
         dateLine = "<html>" + AppUtils.getBundleText("Resources/Bundles/Element/Element", "Horizontal+Name") + "<br>";
      else
         dateLine = "";

      // The "+50" entry takes objectName as its argument, so headers follow the object that the
      // panel's selectLocation last set.
      text = dateLine + AppUtils.getBundleText("Resources/Bundles/Element/Element", columns[ix].label + "+50", objectName);

      // A unit description longer than one character is merged with the header text through the
      // "??Data" pattern.
      if ((map = columnInfo(ix)) != null && map.getDescription().length() > 1)
         text = AppUtils.getBundleText("Resources/Bundles/Label/Label", "??Data", text, map.getDescription());

      return text;
      }

   /**
    * Returns null for a column without a unit key, otherwise the unit currently set in settings
    * for that key.
    */
   private Unit columnInfo(int ix)
      {
      ParamSpec unit;

      if ((unit = columns[ix].unit) == null)
         return null;
      else
         return settings.getUnit(unit);
      }

/**
 * Returns the value for the specified row and column.
 */
   @Override
   public Object getValueAt(int row, int col)
      {
      // The shared list must hold only EphemerisRow objects, or this cast throws.
      EphemerisRow record = (EphemerisRow)rows.get(row);
      Unit map = columnInfo(col);

      return switch (col)
         {
         case 0 -> new Quantity(record.epoch, map);

         case 1 -> new Quantity(record.equatorial.longitude, map);
         case 2 -> new Quantity(record.equatorial.latitude, map);
         case 3 -> new Quantity(record.equatorial.longitudeMotion, map);
         case 4 -> new Quantity(record.equatorial.latitudeMotion, map);
         case 5 -> new Quantity(record.equatorial.totalMotion, map);
         case 6 -> new Quantity(record.equatorial.positionAngle, map);

         // Azimuth is shown as 2π minus the stored horizontal longitude, and its rate at case 9 is
         // negated to match; for example a stored longitude of π/2 displays as 3π/2 before unit
         // conversion.
         case 7 -> new Quantity(2 * Math.PI - record.horizontal.longitude, map);
         case 8 -> new Quantity(record.horizontal.latitude, map);
         case 9 -> new Quantity(-record.horizontal.longitudeMotion, map);
         case 10 -> new Quantity(record.horizontal.latitudeMotion, map);
         case 11 -> new Quantity(record.horizontal.totalMotion, map);
         case 12 -> new Quantity(record.horizontal.positionAngle, map);

         case 13 -> new Quantity(record.distance, map);
         case 14 -> new Quantity(record.primaryDistance, map);
         case 15 -> new Quantity(record.elongation, map);
         case 16 -> new Quantity(record.phase, map);
         case 17 -> new Quantity(record.phaseAngle, map);

         case 18 -> new Quantity(record.magnitude, map);
         case 19 -> new Quantity(record.radialVelocity, map);
         case 20 -> new Quantity(record.transverseVelocity, map);
         case 21 -> new Quantity(record.totalVelocity, map);

         default -> throw new AssertionError(col);
         };
      }

   @Override
   public final String cellText(int row, int col)
      {
      Object value;
      String text;

      value = getValueAt(row, col);

      if (value instanceof Quantity)
         text = AppUtils.formatQuantity((Quantity)value);
      else
         text = value.toString();

      // An empty formatted string is returned as null rather than as "".
      return (text.length() > 0) ? text : null;
      }
   }

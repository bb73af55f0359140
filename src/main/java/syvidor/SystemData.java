package syvidor;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * This class describes the state of the parameter panel.
 * <p> Instances of <code>SystemData</code> have no methodological
 *     role with other classes in the system except those for
 *     <code>SystemEditor</code>.  Objects of this class are
 *     used space for storing of the state of the parameter panel,
 *     obtained by <code>SystemEditor.captureState</code> method
 *     or to be applied by <code>SystemEditor.applyPattern</code>
 *     method.
 */
public final class SystemData {
   int size;  // the size of the group to insert
   String name;   // the name for each object
   byte type;  // the type of the celestial body
   Color color, fillColor;
   int colorIndex;
   boolean colorFlag;
   double radius, radiusAlt,
          luminosity, luminosityAlt, mass, massAlt,
          semiMajor, semiMajorAlt, eccentricity, eccentricityAlt,
          inclination, inclinationAlt, ascNode, ascNodeAlt,
          periLong, periLongAlt, trueLong, trueLongAlt;
   int radiusCount, luminosityCount, massCount,
       semiMajorCount, eccentricityCount, inclinationCount,
       ascNodeCount, periLongCount, trueLongCount;
   boolean radiusFlag, luminosityFlag, massFlag,
           semiMajorFlag, eccentricityFlag, inclinationFlag,
           ascNodeFlag, periLongFlag, trueLongFlag;

   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final String toString() {
      StringBuilder s = new StringBuilder();

      s.append("size: " + size).append("\n");
      s.append("name: " + name).append("\n");
      s.append("type: " + AppUtils.getBodyTypeName(type)).append("\n");
      s.append("color: ").append(color).
        append(" / ").append(fillColor).
        append(" / ").append(colorIndex).
        append(" / ").append(colorFlag).append("\n");
      s.append("radius: ").append(radius).append(" / ").append(radiusAlt).
        append(" / ").append(radiusCount).append(" / ").
        append(radiusFlag).append("\n");
      s.append("luminosity: ").append(luminosity).
        append(" / ").append(luminosityAlt).
        append(" / ").append(luminosityCount).append(" / ").
        append(luminosityFlag).append("\n");
      s.append("mass: ").append(mass).append(" / ").append(massAlt).
        append(" / ").append(massCount).append(" / ").
        append(massFlag).append("\n");
      s.append("semiMajor: ").append(semiMajor).append(" / ").append(semiMajorAlt).
        append(" / ").append(semiMajorCount).append(" / ").
        append(semiMajorFlag).append("\n");
      s.append("eccentricity: ").append(eccentricity).
        append(" / ").append(eccentricityAlt).
        append(" / ").append(eccentricityCount).append(" / ").
        append(eccentricityFlag).append("\n");
      s.append("inclination: ").append(inclination).
        append(" / ").append(inclinationAlt).
        append(" / ").append(inclinationCount).append(" / ").
        append(inclinationFlag).append("\n");
      s.append("ascNode: ").append(ascNode).append(" / ").append(ascNodeAlt).
        append(" / ").append(ascNodeCount).append(" / ").
        append(ascNodeFlag).append("\n");
      s.append("periLong: ").append(periLong).append(" / ").append(periLongAlt).
        append(" / ").append(periLongCount).append(" / ").
        append(periLongFlag).append("\n");
      s.append("trueLong: ").append(trueLong).append(" / ").append(trueLongAlt).
        append(" / ").append(trueLongCount).append(" / ").
        append(trueLongFlag).append("\n");

      return s.toString();
   }

/**
 * Loads a set of properties from a simple XML-like document.
 * This method reads lines with <code>&lt;name&gt;value&lt;/name&gt;</code>
 * style strings and stores them as properties.
 *
 * <p> This method does not validate the format of the document at all.
 *     Lines that do not match the pattern above are skipped.
 *
 * @param  reader   The reader from which the properties are loaded.
 * @promise  Returns a set of properties loaded from the reader.
 *           The state of the reader is moved to the end of the document.
 * @throws IOException  An I/O error occured while the properties are read
 *                      from the input data.
 */
   static Properties loadProperties(final BufferedReader reader)
   throws IOException {
      final Properties props = new Properties();
      String line;

      while ((line = reader.readLine()) != null) {
         int start = line.indexOf('<'), end = line.indexOf('>');

         if (start >= 0 && start < end) {
            final String key = line.substring(start + 1, end);

            start = end + 1;
            end = line.indexOf("</" + key + ">");
            if (start <= end)  props.setProperty(
               key, line.substring(start, end)
            );
         }
      }
      return props;
   }

   static Color parseColor(final String value) {
      final String[] RGB = value.split("/"); 
      final int red = Integer.parseInt(RGB[0]),
                green = Integer.parseInt(RGB[1]),
                blue = Integer.parseInt(RGB[2]);

      return new Color(red, green, blue);
   }

/**
 * Writes a boolean tag to a writer with given <code>name</code>.
 * When fed with a name of a parameter and the value of the parameter,
 * this function constructs an XML tag having the content the
 * <code>String</code> representation of the value given.
 *
 * @param  writer  The writer for which the field is written.
 * @param  name    A <code>String</code> that names the value to be
 *                 a pair of angled brackets.
 * @param  value   A <code>boolean</code> value of the parameter.
 * @promise  A non-empty line is written to the given writer, when
 *           no I/O error occured during this function call.
 * @throws  IOException  The writer failed to write.
 */
   static void writeTag(final BufferedWriter writer,
                        final String name, final boolean value)
   throws IOException {
      writeTag(writer, name, String.valueOf(value));
   }

/**
 * Writes an integer tag to a writer with given <code>name</code>.
 * When fed with a <code>name</code> that identifies the value and
 * the value of the parameter, this function constructs an XML tag
 * having the content the <code>String</code> representation
 * of the value given.
 *
 * @param  writer  The writer for which the field is written.
 * @param  name    A <code>String</code> that names the value to be
 *                 a pair of angled brackets.
 * @param  value   An <code>int</code> value of the parameter.
 * @promise  A non-empty line is written to the given writer, when
 *           no I/O error occured during this function call.
 * @throws  IOException  The writer failed to write.
 */
   static void writeTag(final BufferedWriter writer,
                        final String name, final int value)
   throws IOException {
      writeTag(writer, name, String.valueOf(value));
   }

/**
 * Writes a floating-point value tag to a writer with given
 * <code>name</code>.
 * When fed with <code>name</code> of a parameter and the
 * value of the parameter, this function constructs an XML tag
 * having the content the <code>String</code>
 * representation of the value given.
 *
 * @param  writer  The writer for which the field is written.
 * @param  name    A <code>String</code> that names the value to be
 *                 a pair of angled brackets.
 * @param  value   A real value of the parameter.
 * @promise  A non-empty line is written to the given writer, when
 *           no I/O error occured during this function call.
 * @throws  IOException  The writer failed to write.
 */
   static void writeTag(final BufferedWriter writer,
                        final String name, final double value)
   throws IOException {
      writeTag(writer, name, String.valueOf(value));
   }

/**
 * Writes a <code>String</code> tag to a writer with given
 * <code>name</code>.
 * When fed with <code>name</code> of a parameter and the
 * value of the parameter, this function writes an indented XML tag
 * having the value as its content.
 *
 * @param  writer  The writer for which the field is written.
 * @param  name    A <code>String</code> that names the value to be
 *                 a pair of angled brackets.
 * @param  value   A <code>String</code> value of the parameter.
 * @promise  A non-empty line is written to the given writer, when
 *           no I/O error occured during this function call.
 * @throws  IOException  The writer failed to write.
 */
   static void writeTag(final BufferedWriter writer,
                        final String name, final String value)
   throws IOException {
      writeIndentedLine(writer, "<" + name + ">" + value + "</" + name + ">");
   }

   static void writeIndentedLine(final BufferedWriter writer, final String value)
   throws IOException {
      writer.write("    " + value);
      writer.newLine();
   }

   static void writeLine(final BufferedWriter writer, final String value)
   throws IOException {
      writer.write(value);
      writer.newLine();
   }
}

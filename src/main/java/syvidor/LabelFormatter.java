/*
 * Maps a field line parameter value to the text drawn at its marker.
 */
package syvidor;

public interface LabelFormatter
{
  String format(double s);
}

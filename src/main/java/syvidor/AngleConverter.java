/*
 * Formats an angle for labels by passing it through the subclass's convert and then through a
 * CoordinateParser created in the constructor. setUnit and setGrid both reconfigure that same
 * parser; setGrid reads the parser's current unit when it builds the pattern.
 */
package syvidor;

abstract 
class AngleConverter implements LabelFormatter, LabelFormatter2 {

    CoordinateParser formatter;

    public String format(double angle) {
        return this.formatter.format(this.convert(angle));
    }

    public void setUnit(AngleUnit unit) {
        this.formatter.setUnit(unit);
    }

    public void setGrid(int pattern, int wholePatternOrRepeat) {
        String patternStr = CoordinateParser.buildPattern(
                formatter.getUnit(), pattern, wholePatternOrRepeat);
        formatter.setPattern(patternStr);
    }

    public 
    AngleConverter() {
        this.formatter = new CoordinateParser();
    }

    public abstract double convert(double angle);
}

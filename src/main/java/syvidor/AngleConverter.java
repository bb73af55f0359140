package syvidor;

abstract 
class AngleConverter implements LabelFormatter, LabelFormatter2 {

    CoordinateParser formatter;

    public String format(double angle) {
        final double convertedAngle = this.convert(angle);
        final String result = this.formatter.format(convertedAngle);
        return result;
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

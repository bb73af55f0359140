package syvidor;

abstract 
class AngleConverter implements LabelFormatter {

    AngleFormat formatter;

    public String format(double angle) {
        final double convertedAngle = this.convert(angle);
        final String result = this.formatter.format(convertedAngle);
        return result;
    }

    public void setUnit(Angle unit) {
        this.formatter.setUnit(unit);
    }

    public void setGrid(int pattern, int wholePatternOrRepeat) {
        String patternStr = AngleFormat.buildPattern(
                formatter.getUnit(), pattern, wholePatternOrRepeat);
        formatter.setPattern(patternStr);
    }

    public 
    AngleConverter() {
        this.formatter = new AngleFormat();
    }

    public abstract double convert(double angle);
}

/*
 * Declares fixed Location constants for reference points and cities, each built from degree values
 * converted to radians plus a final number, and a flag whose initializer constructs further
 * Location objects. All fields are implicitly public static final and are created when the
 * interface is first initialized.
 */
package syvidor;

/**
 * a static collection of well known locations on Earth
 */
public interface WellKnownPlaces {
    
    /**
     * The three objects are created and discarded; only the Location constructor's side effects,
     * if any, remain. The method always returns true.
     */
    static boolean initialize() {
        new Location("Alex Morgan", Math.toRadians(52.9126), Math.toRadians(-1.238), 28.0);
        
        new Location("Jamie Lee", Math.toRadians(30.47742), Math.toRadians(-95.55136), 80.0);
        
        new Location("Sam Taylor", Math.toRadians(52.52), Math.toRadians(6.09), 5.0);
        
        return true;
    }

    /**
     * Labels for the three reference points come from AppUtils.getBundleText with the keys
     * EarthCenter, NorthPole and SouthPole and no format arguments.
     */
    static final Location earthCenter = new Location(AppUtils.getBundleText("Resources/Bundles/Label/Label",
        "EarthCenter", new Object[0]), Math.toRadians(90.0), Math.toRadians(0.0), -6356752.0);

    static final Location northPole = new Location(AppUtils.getBundleText("Resources/Bundles/Label/Label",
        "NorthPole", new Object[0]), Math.toRadians(90.0), Math.toRadians(0.0), 0.0);

    static final Location southPole = new Location(AppUtils.getBundleText("Resources/Bundles/Label/Label",
        "SouthPole", new Object[0]), Math.toRadians(-90.0), Math.toRadians(0.0), 2835.0);

    static final Location washingtonDC = new Location("Washington D.C.", Math.toRadians(38.89511), Math
        .toRadians(-77.03667), 7.6);

    static final Location london = new Location("London", Math.toRadians(51.50722), Math
        .toRadians(-0.1275), 24.0);

    static final Location berlin = new Location("Berlin", Math.toRadians(52.50056), Math
        .toRadians(13.39889), 34.0);

    static final Location madrid = new Location("Madrid", Math.toRadians(40.38333), Math
        .toRadians(-3.71667), 667.0);

    static final Location paris = new Location("Paris", Math.toRadians(48.85667), Math
        .toRadians(2.35083), 35.0);

    static final Location rome = new Location("Rome", Math.toRadians(41.90), Math.toRadians(12.50),
        20.0);

    static final Location amsterdam = new Location("Amsterdam", Math.toRadians(52.37306), Math
        .toRadians(4.89222), 2.0);

    static final Location lisbon = new Location("Lisbon", Math.toRadians(38.71381), Math
        .toRadians(-9.13939), 199.0);

    /**
     * Declared last, so initialize runs only after every constant above has been built in
     * declaration order.
     */
    static final boolean initialized = initialize();

}

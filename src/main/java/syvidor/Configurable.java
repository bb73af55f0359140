/*
 * Declares how something is switched on or off, shown or hidden, scaled, reset and linked to its
 * Body.
 */
package syvidor;

public interface Configurable {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isVisible();

    void setVisible(boolean visible);

    double getScale();

    void setScale(double value);

    Body getItem();

    void reset();
}

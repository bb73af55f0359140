/*
 * Lists three position modes; ElementEditor starts in ABSOLUTE.
 */
package syvidor;

public enum PositionMode {
    ABSOLUTE, 
    RECTANGULAR, 
    ORBITAL;
}

/*
 * Unchecked exception type with no fields or message of its own.
 */
package syvidor;

public final class SimulationError extends RuntimeException {}

/*
 * Defines an unchecked exception type that adds no members to RuntimeException.
 */
package syvidor;

public final class ParticleException extends RuntimeException
{
}

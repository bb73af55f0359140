package syvidor;

/**
 * Thrown when the user's registration info is missing or cannot be stored.
 */
public final class RegistrationException
  extends Exception
{

}
//public final class RegistrationException

package syvidor;

import java.io.IOException;

/**
 * Thrown when persisted data has an unknown record type.
 */
public final class UnknownRecordException extends IOException
{
	public UnknownRecordException()
	{
		super();
	}

	public UnknownRecordException(byte s)
	{
		super(String.valueOf(s));
	}
}

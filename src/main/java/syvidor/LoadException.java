package syvidor;

import java.io.IOException;

/**
 * Signals a failure while loading. The detail text is kept in a field, not in
 * the exception message.
 */
public final class LoadException extends IOException
{
	public String detail;
	
	/**
	 * getMessage() returns null; the text is only in the detail field.
	 */
	public LoadException(String message)
	{
		super();
		
		this.detail = message;
	}
}

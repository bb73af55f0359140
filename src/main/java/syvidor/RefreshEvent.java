package syvidor;

import java.util.EventObject;

/**
 * Tells the listeners of the notes that they changed. Kind 0: the text changed and must be read
 * again; kind 1: the modified state of the document changed.
 */
public final class RefreshEvent extends EventObject
{
	private final int kind;


	public RefreshEvent(Object source, int kind)
	{
		super(source);
		this.kind = kind;
	}


	public final int getKind()
	{
		return kind;
	}
}

package syvidor;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 * Class <code>NullClipboardOwner</code> acts as a <code>null</code>
 * pattern for clipboard owners.
 */
public final class NullClipboardOwner
implements ClipboardOwner
{
	
	/**
	 * Does nothing when ownership of the clipboard is lost.
	 * 
	 * @param clipboard
	 *  Clipboard object which was owned by the clipboard owner object.
	 * @param contents
	 *  The contents that were placed on the clipboard.
	 * 
	 * @see java.awt.datatransfer.ClipboardOwner
	 */
	public final void lostOwnership(Clipboard clipboard,
		Transferable contents)
	{
		// Do nothing.
	}
}

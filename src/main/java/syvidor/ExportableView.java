package syvidor;

/**
 * A view whose contents Window>Export writes out as text.
 */
public interface ExportableView
{
	/**
	 * Returns a new reader of the view's contents as text lines.
	 */
	LineSource createLineReader();
}

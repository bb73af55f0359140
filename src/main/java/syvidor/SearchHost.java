/*
 * Lets callers read, replace, fill or clear an id selection and set a source body.
 */
package syvidor;

public interface SearchHost
{
	IdSelection getSelected();

	void setSelected(IdSelection selection);

	void selectAll();

	void deselectAll();

	void setSource(SingleBody source);
}

/*
 * Zooms a viewer panel out by passing minus ten.
 */
package syvidor;

public class MuchSmallerAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		SceneObject obj = t.getContent();
		// Other content types are ignored.
		if (obj instanceof ViewerPanel ) ( (ViewerPanel) obj).zoomIn( -10);
	}
}

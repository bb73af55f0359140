package syvidor;

public class InspectObjectAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		CelestialBody2 o = t.getSingleSelection();
		if (o != null) ObjectEditor.editObject( t, o.getProperties().getStateIndex());
	}
}

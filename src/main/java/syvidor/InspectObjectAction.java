package syvidor;

public class InspectObjectAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		FamilyNode o = t.getSingleSelection();
		if (o != null) ObjectEditor.editObject( t, o.getProperties().getStateIndex());
	}
}

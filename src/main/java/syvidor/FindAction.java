/*
 * Prompts for a body name in a dialog, searches the frame's model for it and, when found, makes
 * that body's state the frame's source.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Displays a dialog that prompts for an object name.
 * The object will then be searched for and set as the current target
 * and title.
 */
public class FindAction extends MenuAction
{
	@Override
	public final void perform(AppFrame t)
	{
		SimulationManager doc = t.document;
		// The field starts with the previous search text kept in the document's selection state.
		JTextField nameField = new JTextField( doc.selectionState.findParticle, 20);
		// Selecting the prefilled text lets typing replace it at once.
		nameField.selectAll();
		Box box = Box.createVerticalBox();
		box.add( Box.createRigidArea( new Dimension( 15, 15 )));
		box.add( new JLabel( AppUtils.getBundleText( "Resources/Bundles/Message/Message", "FindObject", new Object[0] )));
		box.add( Box.createRigidArea( new Dimension( 5, 5 )));
		box.add( nameField);
		box.add( Box.createRigidArea( new Dimension( 15, 15 )));
		// The labels, spacers and field are realigned so they line up inside the vertical box.
		AppUtils.resetAlignment( box);
		String title = AppUtils.stripExtension( AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Find+Text", new Object[0]));
		final OptionDialog dialog = new OptionDialog( t, title, box);
		dialog.setVisible( true);
		if (dialog.accepted)
		{
			// A null result leaves the source unchanged and shows nothing further.
			Body object = SearchFieldHandler.findBody( t.getModel(), nameField.getText(), t);
			if ( object != null) t.setSource( object.state);
			// The typed text is remembered whether or not a body was found, so the next search
			// starts from it.
			doc.selectionState.findParticle = nameField.getText();
		}
	}
}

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
public class FindAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		StarDocument doc = t.getModel();
		JTextField nameField = new JTextField( doc.getTitle(), 20);
		nameField.selectAll();
		Box box = Box.createVerticalBox();
		box.add( Box.createRigidArea( new Dimension( 15, 15 )));
		box.add( new JLabel( AppUtils.getBundleText( "Resources/Bundles/Message/Message", "FindObject", new Object[0] )));
		box.add( Box.createRigidArea( new Dimension( 5, 5 )));
		box.add( nameField);
		box.add( Box.createRigidArea( new Dimension( 15, 15 )));
		AppUtils.resetAlignment( box);
		String title = AppUtils.stripExtension( AppUtils.getBundleText("Resources/Bundles/Control/Control", "Edit+Find+Text", new Object[0]));
		final OptionDialog dialog = new OptionDialog( t, title, box, true);
		dialog.setVisible( true);
		if (dialog.isConfirmed())
		{
			FamilyNode object = AppUtils.findByName( t.getUnitSet(), nameField.getText(),  t);
			if ( object != null) t.setTarget( object.getProperties());
			doc.setTitle( nameField.getText());
		}
	}
}

package syvidor;

import java.io.IOException;

import javax.swing.JOptionPane;

/**
* Reverts the current window's simulation file into the state it was
* when last saved. The user will be prompted if the simulation
* contains unsaved changes.
*/
public class RevertFileAction extends Applicator
{
	@Override
	public final void apply(DocumentWindow t)
	{
		final Simulation sim = t.getDocument();
		StarDocument doc = Application2.documents.findDocument( sim);
		if ( doc.isUntitled()) {
			AppUtils.showErrorDialog( "?NotYetSavedError", null, sim.getName4());
			return;
		}
		boolean revert = true;
		if ( doc.hasUnsavedChanges()) {
			revert = JOptionPane.showConfirmDialog( t, 
				AppUtils.getBundleText("Resources/Bundles/Message/Message", "?RevertFile", new Object[] { sim.getName4() }), 
				sim.getName4(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
		}
		if ( revert) {
			try {
				doc.reload();
			} catch ( IOException e) {
				AppUtils.showFileReadError( sim.file);
			}
		}
	}
}

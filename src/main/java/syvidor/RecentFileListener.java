/*
 * Opens the recent file whose list position is the action command. If a document already has that
 * file, its frames are raised; otherwise an unreadable file is skipped and a readable one is
 * loaded as a new document. Read failures are reported.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

final class RecentFileListener implements ActionListener {

@Override
public final void actionPerformed(ActionEvent event) {

	try {
		int position = Integer.parseInt(event.getActionCommand());

		File file = AppContext.instance.recentFiles.getFile(position);
		SimulationManager document = AppContext.instance.findDocumentByFile(file);

		if (document == null) {
			if (!AppUtils.canReadFile(file))
				return;

			try {
				document = new SimulationManager(file);
				AppContext.instance.addDocument(document);

			} catch (IOException exception) {
				AppUtils.reportReadError(file, new IOException(exception));
			}

		}else {		
			document.bringFramesToFront();
		}
	} catch (NumberFormatException exception) {
		throw new InternalError();
	}
}

}

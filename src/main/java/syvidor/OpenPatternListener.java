/*
 * Loads a saved pattern file chosen by the user and applies its settings to the owning edit panel.
 * A file dialog filtered to ".xml" picks the file, the file is read as UTF-8 into a fresh
 * ObjectProperties, and the result goes to owner.applyPattern.
 */
package syvidor;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

final class OpenPatternListener implements ActionListener {
	private SystemEditPanel owner;

	OpenPatternListener(SystemEditPanel o) {
		owner = o;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		File patt;
		// A null result from the dialog skips everything, as when the user picks no file.
		if ((patt = AppUtils.showFileDialog(AppContext.instance.getTopFrame(),
				AppUtils.getBundleText("Resources/Bundles/Label/Label", "OpenPattern"), FileDialog.LOAD, "Pattern", null,
				new ExtensionFilter(".xml"), AppUtils.getBundleText("Resources/Bundles/Label/Label", "Patterns"))) != null) {
			// Returns without reading if the file cannot be read.
			if (!AppUtils.canReadFile(patt)) {
				return;
			}
			// Try-with-resources closes the reader, stream reader and file stream in reverse
			// order, even when loading fails.
			try (FileInputStream fi = new FileInputStream(patt);
					InputStreamReader ir = new InputStreamReader(fi, StandardCharsets.UTF_8);
					BufferedReader r = new BufferedReader(ir)) {
				ObjectProperties p = new ObjectProperties();
				p.load(r);
				// Applied only after load returns normally, so a failed read never leaves the
				// panel half-updated by this listener.
				owner.applyPattern(p);
			} catch (LoadException ex) {
				AppUtils.showWarningDialog("??FileTooRecentError", null, patt.getName(), ex.detail);
			} catch (UnknownRecordException ex) {
				AppUtils.reportReadError(patt, ex);
			} catch (Exception ex) {
				AppUtils.reportReadError(patt, new IOException(ex));
			}
		}
	}
}

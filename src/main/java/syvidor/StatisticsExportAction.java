/*
 * Asks for an export file and, only if one is chosen, turns recording on and adds a statistics
 * listener to the document's tree.
 */
package syvidor;

import java.io.File;

public final class StatisticsExportAction extends MenuAction {
	AppFrame frame;
	File exportFile;
	private SystemListener listener = new StatisticsWriter(this);
	
	@Override
	public final void perform(
			AppFrame context) {
		this.frame = context;
		this.exportFile = AppUtils.chooseFile(
				context, "Record Statistics", "Export", "Statistics 3.7.1.txt");
		if (
			(exportFile) != null) {
			context.document.settings.recording = true;
			context.document.document.familyTree.addListener(listener);
		}
	}
}

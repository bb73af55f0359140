/*
 * Each action event builds a new StatisticsExportAction and runs it on the frame stored at
 * construction, so no export state carries over.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RecordStatisticsAction extends AbstractAction {
	
	private AppFrame context;
	
	RecordStatisticsAction(AppFrame context) {
		this.context = context;
	}
	
	// -------------------- <ActionListener> --------------------
	
	
	/**
	 * @see AbstractAction#actionPerformed
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		(new StatisticsExportAction()).perform(this.context);
	}
	
}

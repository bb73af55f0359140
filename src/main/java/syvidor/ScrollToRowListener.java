/*
 * Prompts for a value of the current sort column and hands the text to scrollToValue. The previous
 * input is offered as the default until the sort column changes.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ScrollToRowListener implements ActionListener
{
    private ScrollToRowButton button;
    /**
     * -1 matches no column, so the first press starts with empty input.
     */
    private int lastColumn = -1;
    private String lastInput = "";

    ScrollToRowListener(ScrollToRowButton button)
    {
        super();
        this.button = button;
    }

    public final void actionPerformed(ActionEvent e)
    {
    // clear input if new column
        int column = button.table.sortedModel.getSortColumn();
        if (lastColumn != column) {
            lastInput = "";
            lastColumn = column;
        }

    // construct message
        String headerValue = button.table.sortedModel.getColumnName(column);
        // Newlines become spaces and the " (-)" suffix is removed for the prompt label.
        headerValue = headerValue.replace('\n', ' ').replace(" (-)", "");
        String mess = headerValue + ":";

    // show input dialog
        String title = AppUtils.getBundleText("Resources/Bundles/Label/Label", "ScrollTo", new Object[0]);
        Object input = JOptionPane.showInputDialog(button, mess, title, JOptionPane.PLAIN_MESSAGE, null, null, lastInput);
        // Cancel returns null, which leaves lastInput as it was.
        if (input == null) return;
        lastInput = input.toString();

    // scroll to row
        button.scrollToValue(lastInput);
    }
}

/*
 * Asks for a new model time, shown as a date or a time depending on the window's time unit, and
 * applies it as an undoable edit.
 */
package syvidor;

import javax.swing.UIManager;

public class DateTimeAction extends MenuAction {

    @Override
    public final void perform(AppFrame window) {
        Model familySet = window.getModel();
        double epoch = familySet.getTime();
        Unit unit = window.getTimeUnit();
        String menuText = AppUtils.getBundleText(
                "Resources/Bundles/Message/Message",
                (unit instanceof DateUnit) ? "EnterNewDate" : "EnterNewTime",
                new Object[0]);

        // show dialog
        Quantity fancyDateTime = new Quantity(epoch, unit);
        // The entry field is prefilled with the current epoch expressed in the window's unit.
        ParameterEntry editor = new ParameterEntry(
                (unit instanceof DateUnit) ? "Date" : "Time", fancyDateTime, null, 2, 20, 0);
        // NaN means "no change": a cancelled dialog or unparsable text leaves it NaN, and the edit
        // is skipped.
        double result = Double.NaN;
        if (AppUtils.showTextInputDialog(window, UIManager.getString("OptionPane.inputDialogTitle"), menuText, editor.getTextField())) {
            result = editor.getValue();
            // Only date units report unparsable input to the user; for other units a bad entry is
            // silently ignored.
            if (Double.isNaN(result) && (unit instanceof DateUnit)) AppUtils.showTimeError((DateUnit)unit, editor.getTextField());
        }
        if (!Double.isNaN(result)) {
            window.postEdit(AppUtils.getBundleText(
                    "Resources/Bundles/Control/Control",
                    "Edit+DateTime+UndoTip", new Object[0]));
            familySet.setTime(result);
        }
    }

}

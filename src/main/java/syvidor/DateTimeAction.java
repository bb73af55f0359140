package syvidor;

import javax.swing.UIManager;

public class DateTimeAction extends Applicator {

    @Override
    public final void apply(DocumentWindow window) {
        FamilySet familySet = window.getUnitSet();
        double epoch = familySet.getEpoch();
        Unit unit = window.getUnitSetting();
        String menuText = AppUtils.getBundleText(
                "Resources/Bundles/Message/Message",
                (window.getDocument().mode == 0) ? "EnterNewTime" : "EnterNewDate",
                new Object[0]);

        // show dialog
        Quantity fancyDateTime = new Quantity(epoch, unit);
        ParameterEntry editor = new ParameterEntry(
                (unit instanceof DateUnit) ? "Date" : "Time", fancyDateTime, null, 2, 20, 0);
        double result = Double.NaN;
        if (AppUtils.showTextInputDialog(window, UIManager.getString("OptionPane.inputDialogTitle"), menuText, editor.getTextField())) {
            result = editor.getValue();
            if (Double.isNaN(result) && (unit instanceof DateUnit)) AppUtils.showTimeError((DateUnit)unit, editor.getTextField());
        }
        double epochNew = result;
        if (!Double.isNaN(epochNew)) {
            window.setCaption(AppUtils.getBundleText(
                    "Resources/Bundles/Control/Control",
                    "Edit+DateTime+UndoTip", new Object[0]));
            familySet.setEpoch(epochNew);
        }
    }

}

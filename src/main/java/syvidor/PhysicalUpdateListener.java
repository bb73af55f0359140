/*
 * Loads a body type's presets when the type box selection changes. After the user confirms, it
 * writes the type, its colour components, luminosity, mass and radius into the body's state, then
 * calls refreshFields to show them. If the user declines, the body is left unchanged.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhysicalUpdateListener implements ActionListener {
    private ChoiceComboBox typeBox;
    private ElementEditor editor;
    
    PhysicalUpdateListener(final ElementEditor editor,
                           final ChoiceComboBox typeBox) {
        this.editor = editor;
        this.typeBox = typeBox;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (AppUtils.confirmDialog("?UpdatePhysicalElements", this.typeBox)) {
            final BodyType bodyType = (BodyType)this.typeBox.getSelectedItem();
            final SingleBody objectData;
            (objectData = editor.entry.state).setType(bodyType);
            objectData.setRed(bodyType.red);
            objectData.setGreen(bodyType.green);
            objectData.setBlue(bodyType.blue);
            objectData.luminosity = bodyType.luminosity;
            objectData.mass = bodyType.mass;
            objectData.radius = bodyType.radius;
            editor.refreshFields();
        }
    }
}

package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An <code>ActionListener</code> that inserts a preset celestial system
 * to the parameter panel.  When an item except for the first one of the
 * quick-setup combo box is selected, this action adopts a pre-defined
 * celestial system from the selection to the parameter panel.
 *
 * @require  The selected index is consistent with
 *           <code>SystemEditor.loadPreset</code> for values
 *           equal to or greater than 1.
 */
final class PresetSelectListener implements ActionListener  {
   private SystemEditor editor;  // the object panel editing panel

/**
 * Constructs an <code>PresetSelectListener</code> that inserts a
 * preset pattern to a specified parameter panel.
 *
 * @param  editor  The parameter panel to insert the pattern to.
 */
   public PresetSelectListener(final SystemEditor editor) {
      this.editor = editor;
   }

   protected final void finalize() throws Throwable {
      super.finalize();
   }

/**
 * When an item except for the first one of the quick-setup combo box
 * is selected, this action adopts a pre-defined celestial system from
 * the selection to the parameter panel.  Specifically, this action
 * calls <code>SystemEditor.loadPreset</code> static method and the
 * parameter panel will apply the state of the pre-defined system by
 * calling <code>applyPattern</code> instance method.
 *
 * @param  event  The event information is not used in the body of
 *                this override.
 */
   public final void actionPerformed(final ActionEvent event) {
      final int typeCode = editor.quickSetupBox.getSelectedIndex();

      if (typeCode > 0) {
         editor.applyPattern(SystemEditor.loadPattern(typeCode));
      }
   }
}

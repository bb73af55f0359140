/*
 * Checks and reacts to input in the components of a SystemEditor. The verify method finds which
 * editor field a component belongs to by identity and tests that field's current value against a
 * per-parameter rule. onVerified responds to a passed family-size field or type box, and onFailed
 * shows an error message chosen for the failing parameter. Every branch reads the shared editor,
 * so the editor's fields must already exist when any method runs.
 */
package syvidor;

import javax.swing.JComponent;

/**
 * A <code>FieldValidator</code> that automates validations of the
 * parameters.
 */
final class FieldVerifier extends FieldValidator {
   /**
    * All three methods match the component with == against this editor's fields and entries, so
    * the verifier only works with the components of this one editor.
    */
   private SystemEditor editor;  // operand of all of the methods below

/**
 * Constructs a <code>FieldVerifier</code> for a <code>SystemEditor</code>.
 * <p> When added to a component, this verifier will verify the data
 *     within the visual components of the panel.  If a verification
 *     failed, a corresponding error message pops up.
 *
 * @param  editor  A <code>SystemEditor</code> for which this verifier
 *                 is to verify.
 */
   FieldVerifier(final SystemEditor editor) {
      super();

      this.editor = editor;
   }

/**
 * Checks the input on the component, if it is implemented for the
 * comopnent.
 *
 * @param  component  The component for which the input is verified.
 * @require  The comopent is a component of the <code>SystemEditor</code>
 *           of this focus verifier.
 * @return  true if verification succeeded on the comopnent and
 *          all input checks implemented for the component are
 *          passed.
 */
   @Override
   public final boolean verify(final JComponent component) {
      // The family-size entry is matched through getField(), not through containsComponent. Its
      // value must be at least 1, so a size of 0 fails.
      if (component == editor.familySize.getField()) {
         return (int)editor.familySize.getValue() > 0;
      } else {
         // The name field, type box and both color pickers always pass here, which is why onFailed
         // has no message for them.
         if (component == editor.nameField)  return true;
         else if (component ==editor.typeBox)  return true;
         else if (component == editor.colorPicker ||
                  component == editor.colorToPicker) {
            return true;
         } else if (containsComponent(component, editor.radiusField,
                                               editor.radiusToField)) {
            // Each parameter has a pair of entries. The outer check matches either entry's text
            // field or control, and the inner check picks which entry's value to test. Radius
            // needs a value strictly above zero, so 0.0 fails, while luminosity, mass and
            // eccentricity accept 0.0.
            return (containsComponent(component, editor.radiusField) ?
                    editor.radiusField.getValue() :
                    editor.radiusToField.getValue()) > 0.0D;
         } else if (containsComponent(component, editor.luminosityField,
                                               editor.luminosityToField)) {
            return (containsComponent(component, editor.luminosityField) ?
                    editor.luminosityField.getValue() :
                    editor.luminosityToField.getValue()) >= 0.0D;
         } else if (containsComponent(component, editor.massField,
                                               editor.massToField)) {
            return (containsComponent(component, editor.massField) ?
                    editor.massField.getValue() :
                    editor.massToField.getValue()) >= 0.0D;
         } else if (containsComponent(component, editor.semiMajorField,
                                               editor.semiMajorToField)) {
            return (containsComponent(component, editor.semiMajorField) ?
                    editor.semiMajorField.getValue() :
                    editor.semiMajorToField.getValue()) > 0.0D;
         } else if (containsComponent(component, editor.eccentricityField,
                                               editor.eccentricityToField)) {
            return (containsComponent(component, editor.eccentricityField) ?
                    editor.eccentricityField.getValue() :
                    editor.eccentricityToField.getValue()) >= 0.0D;
         } else if (containsComponent(component, editor.inclinationField,
                                               editor.inclinationToField)) {
            // The four angle parameters only reject NaN, so negative or infinite values pass.
            return !Double.isNaN(
                  (containsComponent(component, editor.inclinationField) ?
                   editor.inclinationField.getValue() :
                   editor.inclinationToField.getValue()));
         } else if (containsComponent(component, editor.ascNodeField,
                                               editor.ascNodeToField)) {
            return !Double.isNaN(
                  (containsComponent(component, editor.ascNodeField) ?
                   editor.ascNodeField.getValue() :
                   editor.ascNodeToField.getValue()));
         } else if (containsComponent(component, editor.periLongField,
                                               editor.periLongToField)) {
            return !Double.isNaN(
                  (containsComponent(component, editor.periLongField) ?
                   editor.periLongField.getValue() :
                   editor.periLongToField.getValue()));
         } else if (containsComponent(component, editor.trueLongField,
                                               editor.trueLongToField)) {
            return !Double.isNaN(
                  (containsComponent(component, editor.trueLongField) ?
                   editor.trueLongField.getValue() :
                   editor.trueLongToField.getValue()));
         } else {
            // Any component not listed here throws instead of returning false. Attaching this
            // verifier to another component therefore fails at verification.
            throw new RuntimeException("Unexpected input");
         }
      }
   }

   @Override
   public final void onVerified(final JComponent component) {
      // A family size of 5000 or more still passes but shows a warning parented to the inherited
      // component, so 4999 is silent and 5000 warns.
      if (component == editor.familySize.getField()) {
         if (editor.familySize.getValue() >= 5000) {
            AppUtils.showWarningDialog("LargeFamilyWarning", super.component,
                                       new Object[]{});
         }
      } else if (component == editor.typeBox) {
         // Refreshing the color pickers comes first. Then the selected item's text is turned into
         // a body type code, and codes 0 and 1 set isStar.
         editor.updateColorPickers();

         final byte typeCode = AppUtils.getBodyTypeCode(
            (String)editor.typeBox.getSelectedItem()
         );
         final boolean isStar = typeCode == 0 ||
                                typeCode == 1;

         editor.luminosityField.setEditable(isStar);
         editor.luminosityToField.setEditable(isStar);

         // For other types, luminosity is locked and both fields are forced to 0.0. That value
         // satisfies the >= 0 rule in verify, so the locked fields keep passing.
         if (!isStar) {
            editor.luminosityField.setValue(0.0D);
            editor.luminosityToField.setValue(0.0D);
         }
      }
   }

   @Override
   public final void onFailed(final JComponent component) {
      // Each failing parameter gets its own label key plus a rule key matching its test in verify.
      // Radius and semi-major share one rule key; luminosity, mass and eccentricity share another;
      // and the angles use a third. A component not listed here shows nothing, unlike verify,
      // which throws.
      if (component == editor.familySize.getField()) {
         showError("FamilySize", "?GTZeroError");
      } else if (component == editor.nameField||
                 component == editor.typeBox ||
                 component == editor.colorPicker ||
                 component == editor.colorToPicker) {
         // nothing to do
      } else if (containsComponent(component, editor.radiusField,
                                            editor.radiusToField)) {
         showError("Radius","?GTZeroError");
      } else if (containsComponent(component, editor.luminosityField,
                                            editor.luminosityToField)) {
         showError("Luminosity", "?GTETZeroError");
      } else if (containsComponent(component, editor.massField,
                                            editor.massToField)) {
         showError("Mass", "?GTETZeroError");
      } else if (containsComponent(component, editor.semiMajorField,
                                            editor.semiMajorToField)) {
         showError("SemiMajor", "?GTZeroError");
      } else if (containsComponent(component, editor.eccentricityField,
                                            editor.eccentricityToField)) {
         showError("Eccentricity", "?GTETZeroError");
      } else if (containsComponent(component, editor.inclinationField,
                                            editor.inclinationToField)) {
         showError("Inclination", "?NumberError");
      } else if (containsComponent(component, editor.ascNodeField,
                                            editor.ascNodeToField)) {
         showError("AscNode", "?NumberError");
      } else if (containsComponent(component, editor.periLongField,
                                            editor.periLongToField)) {
         showError("PeriLong", "?NumberError");
      } else if (containsComponent(component, editor.trueLongField,
                                            editor.trueLongToField)) {
         showError("TrueLong", "?NumberError");
      }
   }

   /**
    * Null entries are skipped. The method returns true on the first entry whose text field or
    * control is the same object as the component, and false if there are no entries or no match.
    */
   private static boolean containsComponent(final JComponent component,
                                            final ParameterEntry... entries) {
      for (ParameterEntry e : entries) {
         if (e != null&&(component == e.getTextField() ||
                         component == e.getControl()))  return true;
      }
      return false;
   }
}

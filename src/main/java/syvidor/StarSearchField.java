package syvidor;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
	A <code>StarSearchField</code> is a component wrapping a text field in which
	the user enters a query for a star.

<p>	Focus listeners, accessibility, UI and enabled state are delegated to the
	wrapped <code>JTextField</code>.
*/

public final class StarSearchField extends JComponent implements Accessible {
   //=== instance variables ===

   public JTextComponent textField;


   //=== constructors ===

   public StarSearchField() {
      // Wraps a JTextField so that the component behaves like the text field for focus,
      // accessibility, UI and enabled state.
      this("");
      return;
   }

   public StarSearchField(String s) {
      textField = new JTextField(s);
      setLayout(new BorderLayout());
      add(textField, "Center");
      return;
   }

   
   //=== finish ===

   @Override 
   protected final void finalize() throws Throwable {
      super.finalize();
   }


   //=== output ===

   @Override 
   public final String toString() {
      return getClass().getName();
   }


   //=== "get" and "set" methods ===

   @Override // for class Component
   public final void addFocusListener(FocusListener l) {
      // Focus listeners are registered on the inner text field, because that is the component that
      // actually gains and loses focus. Listeners are never registered on the wrapper itself.
      textField.addFocusListener(l);
      return;
   }
   
   @Override // for class Component
   public final void removeFocusListener(FocusListener l) {
      textField.removeFocusListener(l);
      return;
   }

   @Override // for interface Accessible
   public final AccessibleContext getAccessibleContext() {
      return textField.getAccessibleContext();
   }


   //=== other public methods ===

   //=========================================================================
   // Parses the user's input and returns the corresponding Star. If the
   // user's input can't be parsed to identify a Star, warns user and
   // returns <code>null</code>.
   //=========================================================================

   public final Star parseQuery() {
      // Returns null after showing a warning when the text matches no star. Callers must check for
      // null.
      Star star;
      
      // get the Star corresponding to the user's input:
      if ((star = StarCatalog.INSTANCE.findStar(
            textField.getText())) == null) {
         AppUtils.showWarningDialog("?SearchErrorB4", 
            this, textField.getText());
         return null;
      }
      return star;
   }

   
   //=== Swing mimicry methods ===

   @Override // delegates to the text field
   public final void updateUI() {
      // The UI update is forwarded to the text field, so the wrapper never installs a UI delegate
      // of its own.
      textField.updateUI();
      return;
   }

   @Override // for class JComponent
   public final String getUIClassID() {
      return textField.getUIClassID();
   }

   @Override // for class Component
   public final boolean isEnabled() {
      // Reports the text field's enabled state, not the wrapper's own flag, which setEnabled()
      // never changes.
      return textField.isEnabled();
   }
   
   @Override // for class Component
   public final void setEnabled(boolean b) {
      textField.setEnabled(b);
      return;
   }

}

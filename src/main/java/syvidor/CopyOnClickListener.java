package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * A <code>MouseListener</code> that copies the content of one
 * <code>Component</code> to another after the receiver is clicked.
 *
 * <p> The other methods of this <code>MouseListener</code> do nothing.
 */
final class CopyOnClickListener extends MouseAdapter {
   private JComponent target, source;  // the components to copy between

/**
 * Constructs a <code>CopyOnClickListener</code> that copies from a
 * specified component to another specified component.  When this
 * <code>MouseListener</code> is added to the <code>target</code> copies
 * the contents of the <code>source</code> to itself on click.
 *
 * @param  target  The <code>Component</code> the contents of which are
 *                 to be replaced with the contents of the
 *                 <code>source</code>.  When this <code>MouseListener</code>
 *                 is attached to the <code>target</code> its contents will
 *                 be replaced on click.
 * @param  source  The <code>Component</code> the contents of which are to
 *                 be supplied to the <code>target</code> on click.  Subtype
 *                 must be the same as that of <code>target</code>.
 * @require  Subtypes of <code>target</code> and <code>source</code> are
 *           compatible (see above).
 * @promise  In responding to the click of the <code>target</code>,
 *           <code>mouseClicked(MouseEvent)</code> will replace the
 *           content of the <code>target</code> with that of the
 *           <code>source</code>, with no other side-effect.
 */
   CopyOnClickListener(final JComponent target, final JComponent source) {
      super();

      this.target = target;
      this.source = source;
   }

/**
 * Invoked when the mouse button has been clicked (pressed and released)
 * on a component attached with this listener.  In this implementation,
 * copies the contents of this listener's source component to its target.
 *
 * @promise  <code>mouseClicked(MouseEvent)</code> will replace the
 *           contents of this listener's target with those of its source,
 *           with no other side-effect.
 */
   public final void mouseClicked(final MouseEvent event) {
      if (target instanceof JTextComponent) {
         ((JTextComponent)target).setText(
            ((JTextComponent)source).getText()
         );
      } else if (target instanceof ColorButton) {
         ((ColorButton)target).setColor(
            ((ColorButton)source).getColor()
         );
      }
   }
}

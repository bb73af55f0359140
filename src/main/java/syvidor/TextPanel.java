package syvidor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * <code>TextPanel</code> shows and exports a text that describes
 * the configuration of the celestial system.
 */
public class TextPanel extends SceneObject
implements NotesListener {
   private static Font  // the recommended font face and size
      font = UIManager.getFont("Label.font");
   private LabeledModel view;  // the paretn view
   private JTextArea textArea;  // the text area for the contents

/**
 * Constructs a text panel bound to a view.
 *
 * @param  view  The parent object to which this panel is bound.
 * @require  <code>view != null</code>
 * @promise  Created a panel showing the text of the view.
 */
   public TextPanel(final LabeledModel view) {
      super();
      assert view != null;

      this.view = view;

      textArea = new JTextArea(view.getText());
      textArea.setFont(font);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      textArea.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      textArea.addMouseListener(new TextEditPopup(textArea));

      final JScrollPane pane = new JScrollPane(textArea);

      pane.setBorder(BorderFactory.createLoweredBevelBorder());

      setLayout(new BorderLayout());
      add(pane);
   }

   static {
      System.out.println("font = " + font);
      if (font != null && font.getSize() > 11f)  font = font.deriveFont(11f);
   }

   protected void finalize() throws Throwable {
      super.finalize();
   }

   public String toString() {
      return getClass().getName();
   }

/**
 * The text panel does not do anything regarding to the changes of
 * the family set.
 *
 * @param  event  The family change event.
 * @promise  No side-effect.
 */
   public final void familyChanged(final FamilyEvent event) {
   }

   public final void applyData(final UnitChangeEvent event) {}  // NOP

   public final void readState(final DataInput stream)
   throws IOException {
      final byte version = stream.readByte();

      if (version != 0x01)  throw new UnknownRecordException(version);
   }

   public final void writeState(final DataOutput stream) throws IOException {
      stream.writeByte(0x01);  // version
   }

   public final ObservableIntSet getSelection() {
      return new IntHashSet();
   }

   public void selectAll() {
   }

   public final void clearSelection() {
   }

   public final void selectObject(final CelestialBody system) {}

   public int print(final Graphics g, final PageFormat format,
                    final int pageIndex) {
      if (pageIndex > 0)  return Printable.NO_SUCH_PAGE;

      System.out.println("print: " + pageIndex);
      paint(g);
      return Printable.PAGE_EXISTS;
   }

   public final void notesChanged(final RefreshEvent event) {
      if (event.getKind() == 0)  textArea.setText(view.getText());
   }

   public final String getText() {
      return textArea.getText();
   }
}

package syvidor;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * <code>ColorPicker</code> is a color chooser for using within the
 * program.  Color picker differs from any other color chooser in the
 * following points:
 * <ul>
 *     <li> The preview component is a customized <code>ColorPreviewPanel</code>
 *     <li> The preview component includes an additional one-pixel empty
 *          border at the bottom.
 * </ul>
 */
public final class ColorPicker extends JColorChooser {
/**
 * Constructs a <code>ColorPicker</code> with the default chooser
 * type 0 and its preset color set to <code>Color.WHITE</code>.
 */
   public ColorPicker() {
      this((byte)0);
   }

   private ColorPicker(final byte dummy) {
      this(0, Color.WHITE);
   }

/**
 * Constructs a <code>ColorPicker</code> with the specified type
 * and the initial preset color.
 *
 * @require  Chooser type is either 0 or 1.
 *           <pre><code>presetColor != null</code></pre>
 * @promise  Created a color picker successfully.
 */
   public ColorPicker(final int chooserType, final Color presetColor) {
      super(presetColor);

      setChooserType(chooserType);

      final JComponent preview = new ColorPreviewPanel(getSelectionModel());

      preview.setSize(preview.getPreferredSize());
      preview.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

      setPreviewPanel(preview);
   }

   protected final void finalize() throws Throwable {
      super.finalize();
   }

   public final String toString() {
      return getClass().getName();
   }

/**
 * Sets the chooser type to the color picker.  The chooser panel of the
 * given type replaces the first chooser panel.
 *
 * @param  type  0 or 1
 * @throws IllegalArgumentException  An invalid chooser type specified.
 */
   public final void setChooserType(final int type) {
      if (type != 0 && type != 1)
         throw new IllegalArgumentException();

      AbstractColorChooserPanel newChooserPanel;

      switch (type) {
         case 0:
            newChooserPanel = new ColorSwatchesChooserPanel(10);
            break;
         case 1:
            newChooserPanel = new SwatchesChooserPanel();
            break;
         default:
            throw new AssertionError(type);
      }
      super.setChooserPanels(new AbstractColorChooserPanel[]{
         newChooserPanel,
         super.getChooserPanels()[1],
         super.getChooserPanels()[2]
      });
   }
}

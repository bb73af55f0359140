package syvidor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Displays a preview of what the {@linkplain ColorSelectionModel
selected colour} has as an initial value and as a new value. */
public final class ColorPreviewPanel extends JPanel implements ChangeListener {
  /** The size of the colour swatches. */
  private static final Dimension swatchSize = new Dimension(100, 40);
  /** The size of the arrow. */
  private static final Dimension arrowSize = new Dimension(70, 40);
  /** The colour of the arrow. */
  private static final Color arrowColor = Color.BLACK;
  /** The colour selection model. */
  private ColorSelectionModel selectionModel;
  /** The initial colour preview panel. */
  private ColorSwatchPanel initialColorPanel;
  /** The new colour preview panel. */
  private ColorSwatchPanel currentColorPanel;
/** Creates a colour preview panel.
@param selectionModel
  the model to be displayed and changed.
@exception NullPointerException
  if the selection model is null.
@see ColorSelectionModel#getSelectedColor() preview colour */
  public ColorPreviewPanel(ColorSelectionModel selectionModel) {
    super();
    this.selectionModel = selectionModel;
    initialColorPanel = new ColorSwatchPanel(swatchSize,
      selectionModel.getSelectedColor());
    initialColorPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

    currentColorPanel = new ColorSwatchPanel(swatchSize,
      selectionModel.getSelectedColor());
    currentColorPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

    add(initialColorPanel);
    add(new ArrowPanel(arrowSize, arrowColor));
    add(currentColorPanel);
    selectionModel.addChangeListener(this);
  }

  protected final void finalize() throws Throwable {
    try {
    }
    finally {
      super.finalize();
    }
  }
  /** Returns the class name. */
  public final String toString() {
    return getClass().getName();
  }
  /** Updates the display after the model changes. */
  public final void stateChanged(ChangeEvent event) {
    currentColorPanel.setColor(selectionModel.getSelectedColor());
  }
}

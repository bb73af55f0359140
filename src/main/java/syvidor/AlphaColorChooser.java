/*
 * A color chooser whose panels are a swatch panel, picked by mode, followed by the chooser's own
 * RGB panel, with a custom preview bound to the selection model. getColor folds the chosen alpha
 * into the color channels and returns an opaque color.
 */
package syvidor;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public final class AlphaColorChooser extends JColorChooser {

    
    public AlphaColorChooser() {
        // Default start is white with mode 0, the ColorSwatchesChooserPanel variant.
        this(Color.WHITE, 0);
    }
    
    
    public AlphaColorChooser(Color color, int mode) {
        super(color);
        
        setMode(mode);
        
        // Use custom preview panel
        final JComponent previewPanel = new ColorPreviewPanel(getSelectionModel());
        previewPanel.setSize(previewPanel.getPreferredSize());
        previewPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        setPreviewPanel(previewPanel);
    }


    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }


    @Override
    public final String toString() {
        return getClass().getName();
    }
    
    
    /**
     * Premultiplies the color by its alpha value.
     */
    @Override
    public final Color getColor() {
        Color c = super.getColor();
        // Each channel is scaled by alpha/255 with integer division, and the three-argument
        // constructor makes the result opaque; e.g. (200, 100, 50) at alpha 128 gives (100, 50,
        // 25), while alpha 255 leaves the channels unchanged.
        return new Color(c.getRed()   * c.getAlpha() / 255,
                         c.getGreen() * c.getAlpha() / 255,
                         c.getBlue () * c.getAlpha() / 255);
    }

    
    public final void setMode(int mode) {
        // Only 0 and 1 are accepted, so the default branch below cannot be reached after this
        // check.
        if (mode != 0 && mode != 1)
            throw new IllegalArgumentException();

        AbstractColorChooserPanel[] newPanels = new AbstractColorChooserPanel[2];
        
        switch (mode) {
        case 0 :
            newPanels[0] = new ColorSwatchesChooserPanel(10);
            break;
        case 1 :
            newPanels[0] = new SwatchesChooserPanel();
            break;
        default :
            throw new AssertionError(mode);
        }

        // Use existing RGB panel instead of default RGB panel
        newPanels[1] = findRgbPanel();
        
        // The RGB panel is found among the panels installed before this call, so the same panel is
        // kept across mode switches.
        setChooserPanels(newPanels);
    }

    
    private AbstractColorChooserPanel findRgbPanel() {
        AbstractColorChooserPanel[] panels = this.getChooserPanels();
        for (int i = 0, count = panels.length; i < count; i++)
            if (panels[i].getDisplayName().equalsIgnoreCase("RGB"))
                return panels[i];
        return null;
    }
}

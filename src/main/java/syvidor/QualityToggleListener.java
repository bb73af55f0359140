package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener sets the enabled flag on the quality
 * control slider, based on the image format.
 */

final class QualityToggleListener
    implements ActionListener
{

    QualityToggleListener(MovieOptionsPanel options)
        { this.options = options; }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Quality applies only to JPEG (index 0), so choosing PNG disables the slider.
        options.qualitySlider.setEnabled(options.imageFormatCombo.getSelectedIndex() == 0);
      }

    private MovieOptionsPanel options;

}

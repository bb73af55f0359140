package syvidor;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener for <code>JSlider</code>s which dynamically presents the
 * slider value as a tooltip for the slider component.
 * <p> When added to a <code>JSlider</code>, the slider value will
 *     be used as a tooltip of the slider.  Specifically, the description
 *     text and the value of the slider will be presented on the slider as
 *     a tooltip on when the mouse hovers it.
 */
final class SliderTooltipListener implements ChangeListener {
   private JSlider slider;
/**
 * Constructs a listener for a specified slider.  When added to such
 * a slider, the slider value will be presented as a tooltip for it.
 *
 * @param  slider  The slider to which the tooltip are presented.
 *                 Its value is presented after the label text.
 */
   SliderTooltipListener(final JSlider slider) {
      this.slider = slider;
   }

/**
 * Responds to state changes on its slider.  The value of the slider
 * will shown as a tooltip on the slider when the mouse hovers it.
 *
 * @require  This adapter is added to a <code>JSlider</code>.
 * @promise  A change in the slider value will change the corresponding
 *           tooltip on the slider, with no other side-effects.
 */
   public final void stateChanged(final ChangeEvent event) {
      final String s = AppUtils.getBundleText(
            "Resources/Bundles/Label/Label", "Bias", new Object[]{}
         );

      slider.setToolTipText(s + '=' + slider.getValue());
   }
}

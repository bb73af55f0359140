/*
 * Keeps a slider's tooltip in step with its value: on every change it shows the localized "Bias"
 * label, then "=", then the current number.
 */
package syvidor;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class BiasSliderListener implements ChangeListener {
	private JSlider slider;

	BiasSliderListener(JSlider s) {
		slider = s;
	}

	@Override
	public final void stateChanged(ChangeEvent e) {
		slider.setToolTipText(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Bias") + "=" + slider.getValue());
	}
}

/*
 * Repaints the ColorButton whenever focus is gained or lost, so paintComponent shows or drops the
 * focus outline.
 */
package syvidor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ButtonFocusRepainter implements FocusListener
{
	private ColorButton
		button				;
	
	ButtonFocusRepainter( ColorButton button )
	{
		this.button = button;
	}
	
	public final void focusGained( FocusEvent e )
	{
		button.repaint();
	}
	
	public final void focusLost( FocusEvent e )
	{
		button.repaint();
	}
}

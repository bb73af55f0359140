/*
 * Applies the chooser panel's color to the button when the dialog's OK action fires, then restores
 * the previous color if the button's input verifier rejects it.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;

final class ColorChooserListener implements ActionListener
{
	private ColorButton
		button				;
	
	ColorChooserListener( ColorButton button )
	{
		this.button = button;
	}
	
	public final void actionPerformed( ActionEvent e )
	{
		Color c;
		InputVerifier v;
		
		c = button.color;
		button.setColor( button.colorPanel.getColor() );
		if( (v = button.getInputVerifier()) != null )
		{
			if( !v.verify( button ) )
			{
				button.setColor( c );
			}
		}
	}
}

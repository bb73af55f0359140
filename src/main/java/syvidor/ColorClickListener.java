/*
 * Opens a modal color chooser dialog when a ColorButton is clicked. Each click stores a fresh
 * AlphaColorChooser in the button and creates a ColorChooserListener that applies the chosen color
 * on OK. The button's editing flag stays set while the dialog is open. On Mac OS the dialog's
 * button row is reordered so that a spacer comes first, then Cancel, then OK, which also becomes
 * the default button.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

final class ColorClickListener extends MouseAdapter
{
	private ColorButton
		button				;
	
	ColorClickListener( ColorButton button )
	{
		super();
		this.button = button;
	}
	
	public final void mouseClicked( MouseEvent e )
	{
		JDialog d;
		ColorChooserListener l;
		
		// create a color chooser and an associated listener
		button.colorPanel = new AlphaColorChooser( button.color, button.index );
		l = new ColorChooserListener( button );
		
		// open up a modal chooser from the button
		if( button.editable )
		{
			// Set before the dialog opens so that paintComponent keeps drawing the focus outline
			// while the modal dialog holds focus.
			button.editing = true;
			button.requestFocusInWindow();
			
			button.colorPanel.setColor( button.color );
			d = JColorChooser.createDialog( button,
				AppUtils.getBundleText( "Resources/Bundles/Label/Label", "Color", new Object[0] ), true, button.colorPanel, l, null );
			d.setResizable( false );
			
			if( Platform.MAC_OS )
			{
				// move cancel and okay buttons to the end, assuming they're a set of JButtons
search:			for( Container c = d; c.getComponentCount() > 0; )
				{
					Component comp;
					JButton okay, cancel;
					Component grow;
					int i;
					
					// Descends along each container's last child until that child is a JButton,
					// and takes the container holding it as the button row.
					if( !((comp = c.getComponent( c.getComponentCount() - 1 )) instanceof JButton) )
					{
						// stop when the last component is no container
						if( !(comp instanceof Container) ) break search;
						// descend
						c = (Container)comp;
						continue;
					}
					
					// caulk line with a spacer
					okay = cancel = null;
					// The strut's width is the dialog's preferred width minus the row's, so adding
					// it fills the gap before the buttons.
					grow = Box.createHorizontalStrut( d.getPreferredSize().width - c.getPreferredSize().width );
					
					// deactivate mnemonics
					for( i = c.getComponentCount(),
							okay = cancel = null; --i>=0; )
					{
						if(	(comp = c.getComponent( i ))	instanceof JButton )
							((JButton)comp).setMnemonic( -1 );
					}
					
					// reorder cancel button
					for( i = c.getComponentCount();
							--i>=0; )
					{
						if(	(comp = c.getComponent( i )) instanceof JButton &&
							(cancel = (JButton)comp).getText().equals(
								UIManager.get( "OptionPane.cancelButtonText" ) ) )
						{
							c.add( grow );
							c.remove( cancel );
						
							c.add( cancel );
							// A null spacer tells the OK step that the spacer was already added
							// ahead of Cancel.
							grow = null;
							break;
						}
					}
					
					// reorder okay button
					for( i = c.getComponentCount();
							--i>=0; )
					{
						if(	(comp = c.getComponent( i )) instanceof JButton &&
							(okay = (JButton)comp).getText().equals(
								UIManager.get( "OptionPane.okButtonText" ) ) )
						{
							if( grow != null ) c.add( grow );
							c.remove( okay );
							
							c.add( okay );
							d.getRootPane().setDefaultButton( okay );
							break;
						}
					}
					
					break;
				}
			}

			AppUtils.setCloseOperation( d, WindowConstants.DISPOSE_ON_CLOSE );
			// Blocks until the modal dialog is closed.
			d.setVisible( true );
			SwingUtilities.windowForComponent( button ).toFront();
			// Cleared only after the dialog closes, so from here on the outline follows focus
			// alone.
			button.editing = false;
		}
	}
}

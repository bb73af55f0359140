/*
 * Opens the same modal color chooser dialog as a mouse click, here bound to the ColorButton's
 * space key through its "Edit" action. Each run stores a new AlphaColorChooser in the button and
 * creates a ColorChooserListener that applies the chosen color on OK. The editing flag keeps the
 * focus outline painted until the dialog closes. On Mac OS a spacer, Cancel and OK are moved to
 * the end of the dialog's button row, and OK becomes the default button.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

final class ColorEditAction extends AbstractAction
{
	private ColorButton
		button				;
	
	ColorEditAction( ColorButton button )
	{
		super();
		this.button = button;
	}
	
	public final void actionPerformed( ActionEvent e )
	{
		JDialog d;
		ColorChooserListener l;
		
		// create a color panel and a button listener
		button.colorPanel = new AlphaColorChooser( button.color, button.index );
		l = new ColorChooserListener( button );
		
		// open up a modal color chooser from the button
		if( button.editable )
		{
			// Raised before the dialog is shown, because the modal dialog takes focus and
			// isFocusOwner alone would drop the outline.
			button.editing = true;
			button.requestFocusInWindow();
			
			button.colorPanel.setColor( button.color );
			d = JColorChooser.createDialog(
				button, AppUtils.getBundleText( "Resources/Bundles/Label/Label", "Color", new Object[0] ), true,
				button.colorPanel, l, null );
			d.setResizable( false );
			
			if( Platform.MAC_OS )
			{
				// move cancel and okay buttons to the end, assuming they're a set of JButtons
search:			for( Container col = d; col.getComponentCount() > 0; )
				{
					Component comp;
					JButton okay, cancel;
					Component grow;
					int i;
					
					// Follows the last child downward until it is a JButton; if the last child is
					// neither a button nor a container, the row is left alone.
					if( !((comp = col.getComponent( col.getComponentCount() - 1 )) instanceof JButton) )
					{
						if( !(comp instanceof Container) ) break search;
						col = (Container)comp;
						continue;
					}
					
					// The spacer is added only once: before Cancel if Cancel is found, otherwise
					// before OK.
					okay = cancel = null;
					
					// spacer that pushes the buttons to the end of the line
					grow = Box.createHorizontalStrut( d.getPreferredSize().width - col.getPreferredSize().width );
					
					// deactivate mnemonics
					for( i = col.getComponentCount(),
							okay = cancel = null; --i>=0; )
					{
						if(	(comp = col.getComponent( i ))	instanceof JButton )
							((JButton)comp).setMnemonic( -1 );
					}
					
					for( i = col.getComponentCount();
							--i>=0; )
					{
						if(	(comp = col.getComponent( i )) instanceof JButton &&
							(cancel = (JButton)comp).getText().equals(
								UIManager.get( "OptionPane.cancelButtonText" ) ) )
						{
							// Adding the spacer and then re-adding Cancel puts Cancel after the
							// spacer.
							col.add( grow );
							col.remove( cancel );
						
							col.add( cancel );
							grow = null;
							break;
						}
					}
					
					for( i = col.getComponentCount();
							--i>=0; )
					{
						if(	(comp = col.getComponent( i )) instanceof JButton &&
							(okay = (JButton)comp).getText().equals(
								UIManager.get( "OptionPane.okButtonText" ) ) )
						{
							if( grow != null ) col.add( grow );
							col.remove( okay );
							
							col.add( okay );
							// Pressing Enter in the dialog then triggers OK.
							d.getRootPane().setDefaultButton( okay );
							break;
						}
					}
					
					break;
				}
			}

			AppUtils.setCloseOperation( d, WindowConstants.DISPOSE_ON_CLOSE );
			// Returns only after the modal dialog is closed.
			d.setVisible( true );
			// bring the button's window back to the front
			SwingUtilities.windowForComponent( button ).toFront();
			// Cleared after the dialog closes, so from here on paintComponent draws the outline
			// only while the button has focus.
			button.editing = false;
		}
	}
}

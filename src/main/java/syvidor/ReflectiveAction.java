/*
 * Ties a named control to a handler class that is created by reflection each time the action
 * fires. A menu item and a button are built on request and share this listener. Text, tooltip,
 * accelerator and enabled state changes are passed on to whichever of them exist. The fields text,
 * icon, toolTip, mnemonic and accelerator used here are inherited from BundledControl.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

// A ReflectiveAction creates an instance of its handler class by
// reflection and applies it to the workspace. It also provides a
// menu item and a button that trigger it.
//
public class ReflectiveAction extends BundledControl implements ActionListener
  {
/**
*  Attributes
*/
    private DocumentWindow workspace;
    /**
     * Must implement Applicator and have a public no-argument constructor; null makes the action
     * do nothing.
     */
    private Class handlerClass;
    protected JMenuItem menuItem;
    protected AbstractButton button;
    /**
     * Kept here so a menu item or button created later starts in the current state.
     */
    private boolean enabled = true;

/**
*  Constructor
*/
    public ReflectiveAction
      (String name,
       DocumentWindow workspace,
       Class handlerClass)
      {
        super(name);
        this.workspace = workspace;
        this.handlerClass = handlerClass;
      }

/**
*  Mutators
*/
    @Override
    public final void setText(String title)
      {
        super.setText(title);
        // The menu item may not exist yet; initMenuItem reads text when it is created.
        if(menuItem != null)
          {
            menuItem.setName(title);
            menuItem.setText(title);
          }
      }

    @Override
    public final void setToolTip(String tooltip)
      {
        super.setToolTip(tooltip);
        // Only the button shows the tooltip; the menu item does not get it.
        if(button != null)
          { button.setToolTipText(tooltip); }
      }

    @Override
    public final void setAccelerator(KeyStroke value)
      {
        super.setAccelerator(value);
        if(menuItem != null)
          { menuItem.setAccelerator(value); }
      }

/**
*  Default performer
*/
    public void actionPerformed(ActionEvent e)
      {
        if(handlerClass == null)
          { // handlerClass is null, so do nothing
          }
        else
          {
            // A fresh Applicator is built on every action, so no handler state carries over
            // between clicks.
            try
              {
                // getConstructor finds only a public constructor. A class that is not an
                // Applicator throws ClassCastException out of this method, because only the
                // reflective exceptions below are caught.
                Applicator applicator =
                  (Applicator)handlerClass.getConstructor()
                    .newInstance();
                // Exceptions thrown by apply are not wrapped in InvocationTargetException; that
                // exception only covers the constructor failing.
                applicator.apply(workspace);
              }
            catch(NoSuchMethodException nsme)
              {
                nsme.printStackTrace();
              }
            catch(InstantiationException ie)
              {
                ie.printStackTrace();
              }
            catch(IllegalAccessException iae)
              {
                iae.printStackTrace();
              }
            catch(InvocationTargetException ite)
              {
                ite.printStackTrace();
              }
          }
      }

/**
*  Getters for emdedded controls.
*/
    public JMenuItem getMenuItem()
      {
        // Built lazily and kept, so every call returns the same item and this action is added as
        // its listener once.
        if(menuItem == null)
          {
            menuItem = new JMenuItem();
            initMenuItem();
          }
        return menuItem;
      }

    public AbstractButton getButton()
      {
        if(button == null)
          {
            button = new JButton();
            initButton();
          }
        return button;
      }

    public final boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean value)
      {
        enabled = value;
        // Controls not yet created take this value from initMenuItem or initButton.
        if(menuItem != null)
          { menuItem.setEnabled(enabled); }
        if(button != null)
          { button.setEnabled(enabled); }
      }

/**
*  Helpers
*/
    /**
     * Subclasses can override this method to configure the menu item.
     */
    protected void initMenuItem()
      {
        menuItem.setName(text);
        menuItem.setText(text);
        // the icon is only shown if menu icons are enabled
        menuItem.setIcon(UserPreferences.isShowMenuIcons() ? icon : null);
        // Must run before the item is added to a menu if its accelerator and mnemonic are to
        // appear there.
        mnemonic.applyTo(menuItem);
        menuItem.setAccelerator(accelerator);
        menuItem.setEnabled(enabled);
        menuItem.addActionListener(this);
      }

    /**
     * Subclasses can override this method to configure the button.
     */
    protected void initButton()
      {
        button.setName(text);
        button.setIcon(icon);
        button.setToolTipText(toolTip);
        // Not focusable, so a click on the button leaves keyboard focus where it was.
        button.setFocusable(false);
        button.setEnabled(enabled);
        button.addActionListener(this);
      }
  }

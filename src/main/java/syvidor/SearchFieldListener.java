package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class SearchFieldListener
  implements
    ActionListener,
    FocusListener,
    KeyListener,
    MouseListener
  {
    private SearchField searchField;

    public SearchFieldListener(SearchField searchField)
      {
        this.searchField = searchField;
      }

    protected final void finalize() throws Throwable
      {
        super.finalize();
      }

/**
*  ActionListener Interface
*/
    public final void actionPerformed(ActionEvent e)
      { // find a CelestialBody in response to
        // the search value being entered.
        searchField.workspace.getModel().setSearchText(searchField.getText());
        CelestialBody b =
          AppUtils.findByName
          ( searchField.workspace.getUnitSet(),
            searchField.getText(),
            searchField.workspace
          );
        if(b != null)
          {
            // make the found body the target of the workspace
            searchField.workspace.setTarget(b.getProperties());
          }
          // no longer focusable
        searchField.setFocusable(false);
      }

/**
*  FocusListener Interface
*/
    public final void focusGained(FocusEvent e)
      { // search field gains focus, so change colors to 
        // active and show the current search text
        searchField.updateStyle(true);
        // select the text in the search field
        searchField.selectAll();
      }

    public final void focusLost(FocusEvent e)
      { // when search field loses focus, reset colors to inactive
        // and field contains label, otherwise color is set to active.
        searchField.updateStyle(false);
      }

/**
*  KeyListener Interface
*/
    public final void keyPressed(KeyEvent e)
      {
        switch(e.getKeyCode())
          {
            case KeyEvent.VK_ESCAPE :
              // the escape key clears the search field
              searchField.setText("");
          }
      }

    public final void keyReleased(KeyEvent e)
      {
        // this space intentionally left blank
      }

    public final void keyTyped(KeyEvent e)
      {
      }

/**
*  MouseListener Interface
*/
    public final void mouseClicked(MouseEvent e)
      {
        // this space intentionally left blank
      }

    public final void mouseEntered(MouseEvent e)
      {
        // this space intentionally left blank
      }

    public final void mouseExited(MouseEvent e)
      {
        // this space intentionally left blank
      }

    public final void mousePressed(MouseEvent e)
      { // make the search field focusable and request focus
        searchField.setFocusable(true);
        searchField.requestFocusInWindow();
      }

    public final void mouseReleased(MouseEvent e)
      {
        // this space intentionally left blank
      }

  }

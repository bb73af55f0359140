/*
 * Handler for the ephemeris panel's Clear button: empties the shared results list, then calls
 * rebuildRows, which may append one fresh row.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action: Clears the table.
 */
final class ClearEphemerisAction implements ActionListener
   {
   private EphemerisPanel panel;

   ClearEphemerisAction(EphemerisPanel panel)
      {
      this.panel = panel;
      }

   @Override
   public final void actionPerformed(ActionEvent evt)
      {
      panel.results.clear();
      panel.rebuildRows();
      }
   }

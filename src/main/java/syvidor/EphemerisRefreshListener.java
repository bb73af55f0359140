/*
 * Forwards events to an EphemerisPanel: a system event with index 2 appends a row, and a units
 * change reformats headers and cells.
 */
package syvidor;

final class EphemerisRefreshListener implements Listener
   {
   private EphemerisPanel panel;

   EphemerisRefreshListener(EphemerisPanel panel)
      {
      this.panel = panel;
      }

   @Override
   public final void onSystemChanged(SystemEvent evt)
      {
      if (evt.index == 2)
         panel.rebuildRows();
      }

   @Override
   public final void unitsChanged(UnitChangeEvent event)
      {
      // The panel registers this listener before it creates its table, so an early units event
      // finds table null.
      if (panel.table != null)
         {
         panel.table.getTableHeader().repaint();
         panel.tableModel.fireTableDataChanged();
         }
      }

   @Override
   public final void onSelectionChanged()
      {
      }
   }

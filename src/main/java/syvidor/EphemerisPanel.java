package syvidor;

import java.awt.BorderLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Panel that shows an ephemeris table for a selected object.
 */
public final class EphemerisPanel extends JPanel implements ExportableView, SearchHost, BinaryData
   {
/**
 * The relevant app document.
 */
   private SimulationDocument document;

/**
 * The selection of the observed object.
 */
   private IdSelection settings = new IdSelection();

/**
 * Options for the table.
 */
   private EphemerisOptionsPanel optionsPanel;

/**
 * The contents of the table.
 */
   ArrayList results;

/**
 * The data source of the table.
 */
   EphemerisTableModel tableModel;

/**
 * The table with its data source.
 */
   DataTable table;

/**
 * Listener for events.
 */
   Listener listener;

/**
 * Creates an empty table.
 *
 * @param ctx The current document that contains the orbit data.
 */
    public EphemerisPanel(SimulationDocument ctx, UnitSystem list)
      {
      document = ctx;

      // One listener is registered with the tree, the unit system and the selection, so a change
      // in any of them reaches EphemerisRefreshListener. It is registered before the table exists.
      listener = new EphemerisRefreshListener(this);
      document.familyTree.addViewListener(listener);
      list.addListener(listener);
      settings.addListener(listener);

      var mouse = new WindowMenuProvider(this);

      // optionsPanel is assigned inside this call. It must exist before rebuildRows runs, because
      // rebuildRows reads its location chooser and its light-time checkbox.
      Box box1 = AppUtils.wrapWithHelpButton(optionsPanel = new EphemerisOptionsPanel(list), "SyviDor-Help/Menus/Tools/GenerateEphemeris.html", 0);

      results = new ArrayList();

      // The model keeps the results list itself, not a copy, so adding to or clearing results
      // changes the table's rows. Table events have to be fired separately.
      table = new DataTable(tableModel = new EphemerisTableModel(getObjectName(), list, results));
      table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      table.addMouseListener(mouse);

      final HideableColumnModel cols = (HideableColumnModel)table.getColumnModel();

      // Default visibility hides columns 19 and above, 9 to 12, and 3 to 6. This leaves 0 to 2, 7
      // to 8 and 13 to 18 shown.
      for (int ix = cols.getColumnCount(); --ix >= 19;)
         cols.setShown(cols.getColumn(ix), false);
      for (int ix = 13; --ix >= 9;)
         cols.setShown(cols.getColumn(ix), false);
      for (int ix = 7; --ix >= 3;)
         cols.setShown(cols.getColumn(ix), false);
      // A minimum width of 1 lets the user shrink any column almost to nothing.
      for (int ix = cols.getColumnCount(); --ix >= 0;)
         cols.getColumn(ix).setMinWidth(1);
      // Preferred widths are 130 for column 0, 80 for columns 1 and 2, and 60 for all others.
      for (int ix = cols.getColumnCount(); --ix >= 0;)
         {
         var col = cols.getColumn(ix);
         if (ix == 0)
            col.setPreferredWidth(130);
         else if (ix <= 2)
            col.setPreferredWidth(80);
         else
            col.setPreferredWidth(60);
         }
      table.exportName = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Ephemeris") + ".txt";
      // Only column 0 is made sortable.
      table.setSortable(0, true);

      JButton clearButton = new JButton(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Clear"));
      clearButton.addActionListener(new ClearEphemerisAction(this));

      Box box2 = new Box(BoxLayout.X_AXIS);
      box2.add(Box.createHorizontalGlue());
      box2.add(clearButton);

      setName("Ephemeris");
      setLayout(new BorderLayout());
      add(box1, BorderLayout.NORTH);
      add(new JScrollPane(table), BorderLayout.CENTER);
      add(box2, BorderLayout.SOUTH);
      setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      addMouseListener(mouse);
      }

   @Override
   protected final void finalize() throws Throwable
      {
      super.finalize();
      }

////////////////////////////////////////////////////////////////////////////////////////////////
// PERSISTENCE

   @Override
   public final void readFrom(DataInput in) throws IOException
      {
      byte version;

      // The stream holds one version byte followed by the selection. Only version 1 is accepted;
      // any other byte throws before anything more is read.
      if ((version = in.readByte()) == 1)
         {
         settings.readFrom(in);
         // Re-applying the id also resets the object name, empties the rows and appends one row
         // for the restored object.
         selectLocation(settings.getSingleId());
         }
      else
         throw new UnknownRecordException(version);
      }

   @Override
   public final void writeTo(DataOutput out) throws IOException
      {
      out.writeByte((byte)1);
      // The selection is reconciled with the current tree before writing. This changes settings
      // itself, not just the written data.
      settings.retainMatching(document.familyTree);
      settings.writeTo(out);
      }

////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Returns the id-selection.
 */
   @Override
   public final IdSelection getSelected()
      {
      return settings;
      }

   @Override
   public final void setSelected(IdSelection selection)
      {
      }

   @Override
   public final void selectAll()
      {
      }

   @Override
   public final void deselectAll()
      {
      }

////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final void setSource(SingleBody body)
      {
      // A null body is ignored and the current selection stays.
      if (body != null)
         selectLocation(body.number);
      }

////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public final LineSource createLineReader()
      {
      return new TableTextLines(table);
      }

////////////////////////////////////////////////////////////////////////////////////////////////
// DATA MODEL

/**
 * Sets the current observation subject.
 */
   private void selectLocation(int id)
      {
      // A negative id clears the selection. getObjectName then falls back to the generic label,
      // and rebuildRows adds no row.
      if (id >= 0)
         settings.setId(id);
      else
         settings.clearIds();

      tableModel.objectName = getObjectName();
      // Old rows are dropped on every change of subject, so rows for different objects never share
      // the table.
      results.clear();
      tableModel.fireTableDataChanged();

      this.rebuildRows();
      }

/**
 * Returns the name of the selected object, or a generic label if there is none.
 */
   private String getObjectName()
      {
      Body body;

      if ((body = document.familyTree.getFamilyById(settings.getSingleId())) == null)
         return AppUtils.getBundleText("Resources/Bundles/Label/Label", "Object");
      else
         return body.state.name;
      }

/**
 * Appends a row for the selected object at the current time.
 */
   final void rebuildRows()
      {
      Model tree = document.familyTree;
      Location loc = optionsPanel.locationChooser.location;
      Body sun, root;
      Body body;

      // The root family, the first leaf and the selected body must all exist. If any is missing,
      // no row is added and no event is fired.
      if ((sun = tree.findSun()) != null && (root = tree.findEarth()) != null && (body = tree.getFamilyById(settings.getSingleId())) != null)
         {
         SingleBody primary, system, subject;
         double time;
         Vector3d equPos;
         Vector3 equVel;

         primary = sun.state;
         system = root.state;
         subject = body.state;
         time = tree.time;

         var sysPos = new Translation(system.getPosition().getX(), system.getPosition().getY(), system.getPosition().getZ());
         equPos = (Vector3d) OrbitConstants.referenceFrame.positionOf(loc, time, new Vector3d());
         // The location's offset from the centre is moved by the first leaf's position. The
         // velocity below gets the first leaf's velocity added the same way.
         equPos.transform(sysPos);

         equVel = OrbitConstants.referenceFrame.velocityOf(loc, time, new DoubleVector3());
         equVel.add(system.getVelocity());

         // Bodies with positive luminosity get a plain BodyView. All others get an Irradiance, which
         // also needs the root family as primary and shadow accounting.
         BodyView subjectPosition = subject.luminosity > 0 ? new BodyView() : new Irradiance();
         subjectPosition.body = subject;

         if (subjectPosition instanceof Irradiance)
            {
            ((Irradiance)subjectPosition).primary = primary;
            ((Irradiance)subjectPosition).accountForShadow = true;
            }

         subjectPosition.position = equPos;
         subjectPosition.velocity = equVel;
         subjectPosition.lightTimeCorrected = optionsPanel.lightTimeCheckBox.isSelected();
         // Each call appends one row at the current tree time. Repeated events therefore build a
         // series until Clear or a change of subject.
         results.add(new EphemerisRow(subjectPosition, loc, time));

         // Only the newly appended last row is announced to the table.
         tableModel.fireTableRowsInserted(tableModel.getRowCount() - 1, tableModel.getRowCount() - 1);
         }
      }
   }

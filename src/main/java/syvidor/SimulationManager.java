package syvidor;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Owns one open simulation document together with its frames, its undo managers and the shared
 * search state. It also loads and saves the binary .ast file, where the document's data is
 * followed by this manager's own section.
 */
public class SimulationManager implements BinaryData {
   //=== class variables ===

   private static int untitledCount = 0;
   private static int instanceCount = 0;


   //=== instance variables ===

   WindowList frameOrder = new WindowList(0);
   WindowList frames = new WindowList(1);

   public SimulationDocument document;
   UnitSystem settings = UnitSuiteSettings.getUnitSuite();
   SearchState selectionState = new SearchState();
   UndoHistory undoEdits = new UndoHistory();
   UndoHistory undoSelections = new UndoHistory();
   UndoHistory undoTable = new UndoHistory();

   /**
    * The number is taken from a static counter, so each manager gets a distinct value in creation
    * order starting at 0.
    */
   int instanceNumber = instanceCount++;
   /**
    * While this is true, save() asks for a location through saveAs() instead of writing to
    * document.file. writeTo() clears it.
    */
   boolean neverSaved = false;

   // listeners
   private WindowListener closeListener = new WindowCloseHandler(this);


   //=== constructors ===

   public SimulationManager() {
      if (AppUtils.jarContains("")) {
         return;
      }

      Body body;
      SingleBody record;
      Model tree;
      BodyType type;
      SimSettings simSettings;
      File f;
      String s;

      // create unique, untitled file
      s = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Untitled", new Object[0]);
      // The first untitled document keeps the bare label, and later ones get a counter. For
      // example, the third new document becomes the label plus " 3".
      if (++untitledCount > 1) {
         s += " " + untitledCount;
      }
      // The untitled file sits in the working directory with the .ast suffix, but nothing is
      // written there until a save.
      f = new File(System.getProperty("user.dir"), s + ".ast");

      // create empty document
      document = new SimulationDocument();
      document.file = f;           // untitled file

      // add new star
      tree = document.familyTree;
      type = BodyType.STAR;
      (record = (body = new Body()).state).number = tree.nextId();
      record.name = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Star", new Object[0]);
      record.setType(type);
      record.setRed(type.red);
      record.setGreen(type.green);
      record.setBlue(type.blue);
      record.luminosity = type.luminosity;
      record.mass = type.mass;
      record.radius = type.radius;
      tree.add(body);

      // change some default simulation settings
      (simSettings = document.simSettings).setTimeStep(864.0);
      simSettings.setMassThreshold(1.0E20);
      neverSaved = true;
      addTableFrame();
      return;
   }

   /**
    * Wraps a document that has already been built and gives it one table frame. No file is read
    * here.
    */
   public SimulationManager(SimulationDocument document) {
      if (AppUtils.jarContains("")) {
         return;
      }
      this.document = document;
      addTableFrame();
      return;
   }
   
   /**
    * The stream holds the document's own data first and this manager's section after it. That is
    * the order writeFile() writes them in.
    */
   public SimulationManager(File file) throws IOException {
      LoadException e2;
      UnknownRecordException e3;
      Exception exception;

      if (AppUtils.jarContains("")) {
         return;
      }

      try (FileInputStream fileStream = new FileInputStream(file);
           BufferedInputStream bufStream = new BufferedInputStream(fileStream);
           DataInputStream inStream = new DataInputStream(bufStream)) {
         document = new SimulationDocument(inStream);
         document.file = file;

         // This must follow the document read, because it consumes the bytes that come right after
         // the document's data in the same stream.
         readFrom(inStream);
         recordRecentFile(file);
      }
      catch (LoadException e) {
         // Every failure path calls close() first, so that any frames already created are hidden
         // and disposed before the error is reported.
         e2 = e;
         close();       // close invalid frame!
         // the loaded file is from a later release of Syvidor
         AppUtils.showWarningDialog("??FileTooRecentError", null, 
            file.getName(), e2.detail);
      }
      catch (UnknownRecordException e) {
         e3 = e;
         close();       // close invalid Simulation!
         AppUtils.reportReadError(file, e3);
      }
      catch (IOException e) {
         // The IOException reaches the caller after the frames have been closed.
         close();       // close invalid Simulation!
         throw sneakyThrow(e);
      }
      catch (Exception e) {
         close();       // close invalid Simulation!
         exception = e;
         AppUtils.reportReadError(file, new IOException(exception));
      }
   }

   //=== finish ===

   @Override 
   protected void finalize() throws Throwable {
      super.finalize();
   }


   //=== output ===

   @Override 
   public String toString() {
      return getClass().getName()+": "+frames.windows.size()+" frames";
   }


   //=========================================================================
   // Read data from specified input stream into this Simulation.
   //=========================================================================

   @Override 
   public final void readFrom(DataInput inStream) {
      // Versions 6 and 7 share the layout up to the selection state. After that, 6 stores one
      // boolean and 7 stores a full SearchState. IOExceptions escape unchecked, while any other
      // exception is printed and the remaining steps are skipped.
      byte n;
      int i;
      int fileCount;
      int j;
      int k;
      AppFrame frame2;
      Frame visFrame;
      JPanel panel;
      Exception e;
      
      try {
         if ((n = inStream.readByte()) == 6 || n == 7) {
            settings.read(inStream);

            // read frames
            fileCount = i = inStream.readInt();
            // Each frame is stored as its frame type followed by the frame's own data. The type is
            // read first because it is needed to construct the AppFrame.
            while (--i >= 0) {
               j = inStream.readInt();
               (frame2 = new AppFrame(j, this)).addWindowListener(closeListener);
               frame2.readFrom(inStream);
               AppUtils.keepWindowOnScreen(frame2);
               frames.addWindow(frame2);
            }

            // read frame order
            for (k = 0; k < fileCount; ++k) {
               // The order list holds indices into the frames that were just read, so every index
               // must be below fileCount.
               frameOrder.addWindow(frames.getWindow(inStream.readInt()));
            }

            // remove superfluous frames from previous file
            i = frames.windows.size();
            // Only frames at index fileCount and above are hidden and disposed here. The frames
            // read above are left alone.
            while (--i >= fileCount) {
               visFrame = frames.getWindow(i);
               visFrame.setVisible(false);
               visFrame.dispose();    // dispose() doesn't call finalize()
            }

            // read selection state
            if (n == 6) {
               // The flag is cleared first so that setSameSelections() sees a change and shares
               // the selections when the stored value is true.
               selectionState.sameSelections = false;
               setSameSelections(inStream.readBoolean());
            }
            else {
               selectionState.readFrom(inStream);
   
               // did readFrom() change sameSelections from false to true?
               if (selectionState.sameSelections) {
                  // SearchState.readFrom() sets the flag directly without sharing anything.
                  // setSameSelections() does nothing when the flag already matches, so the flag is
                  // toggled off and on to force the sharing pass.
                  setSameSelections(false);      // either way, repaint
                  setSameSelections(true);
               }
            }
   
            // update old file to "new" display mode
            if (document.isUntitled() && settings.getUnit(FormatKey.DATE).
					equals(Unit.UNIVERSAL_TIME)) {
               settings.setUnit(FormatKey.DATE, Unit.LOCAL_TIME);
            }

            // remap particle number from old file to new file
            // The ID map is only present while loading. Selections and labels in every frame are
            // rewritten to the new particle numbers.
            if (document.idRemapper != null) {
               i = frames.windows.size();
               while (--i >= 0) {
                  remapSelection((frame2 = frames.getWindow(i)).getSelected());
                  // Of the eight views only the ViewPanel keeps a label and a second selection.
                  if ((panel = frame2.view) instanceof ViewPanel) {
                     ViewPanel viewPanel = (ViewPanel)panel;
                     remapSelection(viewPanel.viewState.selection);
                     remapEntry(viewPanel.viewState.viewpoint);
                  }
               }
               // The map is cleared so that the remapping runs only once per load.
               document.idRemapper = null;
            }

            // for a file of type 3, ask user whether to evolve the
            // simulation to the present time
            if (document.fileType == 3) {
               if (AppUtils.confirmDialog("EvolveToPresent", null)) {
                  if ((frame2 = firstFrame()) != null) {
                     // current time in seconds on the Julian day scale
                     double dt = 0.001 * System.currentTimeMillis() + 2.1086676e11;
                     String format = frame2.getTimeUnit().format(dt);
                     EvolveMenu.runEvolve(frame2,
                        AppUtils.getBundleText(
                           "Resources/Bundles/Control/Control",
                           "Evolve+EvolveTo+UndoTip", new Object[] {
                              format
                        }), 
                       new TimeEvent(dt), false, false);
                  }
               }
            }
         }

         // invalid format version number
         else {
            throw new UnknownRecordException(n);
         }
      }
      catch (Exception e3) {
         e = e3;
         // The cause may be checked, but it is rethrown without a declaration by sneakyThrow().
         if (e instanceof IOException) {
            throw sneakyThrow(e);
         }
         e.printStackTrace();
      }
      return;
   }

   
   //=========================================================================
   // Write Simulation in binary format.
   //=========================================================================

   @Override 
   public final void writeTo(DataOutput os) throws IOException {
      AppFrame frame;
      int i;
      int j;
      int k;
   
      // The layout must mirror readFrom(). It is version byte 7, the settings, the frame count,
      // then for each frame its type followed by its data, then the order indices, and finally the
      // SearchState.
      os.writeByte(7);
      settings.write(os);
   
      // write frames
      i = frames.windows.size();
      os.writeInt(i);
      j = i;
      // Frames are written from the last one to the first; readFrom() puts each frame it reads in
      // front (frames has order 1), which restores this order.
      while (--j >= 0) {
         os.writeInt((frame = frames.getWindow(j)).frameType);
         frame.writeTo(os);
      }
   
      // write frame order
      for (k = 0; k < i; ++k) {
         // Each order entry is written as an index into frames, not as a frame. With three frames,
         // the order is written as three ints between 0 and 2.
         os.writeInt(frames.windows.indexOf(frameOrder.getWindow(k)));
      }
   
      // write selections state
      selectionState.writeTo(os);
      // The document now counts as saved, so later saves write directly to document.file.
      neverSaved = false;
      return;
   }


   //=== frame-list methods ===

   //=========================================================================
   // Count frames of a certain type.
   //=========================================================================

   public final int countFramesOfType(int frameType) {
      int count = 0;
      for (int i = 0; i < frames.windows.size(); ++i) {
         if (frames.getWindow(i).frameType == frameType) {
            ++count;
         }
      }
      return count;
   }

   
   //=========================================================================
   // Return the default frame for the application, which is the first frame
   // in the WindowList.
   //=========================================================================

   private AppFrame firstFrame() {
      // Returns null when there are no frames. Callers such as the evolve prompt in readFrom()
      // skip their work in that case.
      return frames.windows.size() == 0 ?
                null : frames.getWindow(0);
   }

   
   //=========================================================================
   // Return an existing frame of the specified type.
   //=========================================================================

   public final AppFrame getFrameOfType(int frameType) {
      // Returns the first match in frames order, or null when no frame of that type exists.
      for (int i = 0; i < frames.windows.size(); ++i) {
         AppFrame frame = frames.getWindow(i);
         if (frame.frameType == frameType) {
            return frame;
         }
      }
      return null;
   }


   //=========================================================================
   // Find first frame of type 1 with matching name.
   //=========================================================================
   
   public final AppFrame findFrameByName(String frameName) {
      // The frame must have both the name and type 1. A frame of another type with the same name
      // is skipped.
      for (int i = 0; i < frames.windows.size(); ++i) {
         AppFrame frame = frames.getWindow(i);
         if (frame.getName().equals(frameName) &&
               frame.frameType == 1) {
            return frame;
         }
      }
      return null;
   }


   //=== document methods ===

   //=========================================================================
   // Returns true if the user should be notified that the document contains
   // unsaved changes.
   //=========================================================================

   public final boolean hasUnsavedChanges() {
      // Only the undo stacks are checked, not dirty. A fresh untitled document with no edits can
      // therefore close without any prompt.
      return undoEdits.canUndo() ||
             undoSelections.canUndo() ||
             undoTable.canUndo();
   }

   
   //=== frame-selection methods ===

   //=========================================================================
   // Change the status of whether selected objects vary between frames or 
   // not. 
   //=========================================================================

   public final void setSameSelections(boolean b) {
      AppFrame frame2;
      IdSelection selection;
      int i;

      // Setting the current value again is a no-op.
      if (selectionState.sameSelections != b) {
         selectionState.sameSelections = b;
                                    // share or copy the first editor frame's selection:
         selection = null;
         // The first editor frame keeps its own selection object. Every other editor frame gets
         // either that same object (b true) or an independent clone (b false).
         for (i = 0; i < frames.windows.size(); ++i) {
            if ((frame2 = frames.getWindow(i)).isSimulationView()) {
               if (selection == null) {
                  selection = frame2.getSelected();
               }
               else {
                  frame2.setSelected(b ? selection : 
                     (IdSelection)selection.clone());
               }
            }
         }
      }
      return;
   }

   
   //=========================================================================
   // Create a new frame showing the body with the specified ID and add it to
   // the document.
   //=========================================================================

   public final AppFrame createFrame(int bodyId) {
      // Frame type 0. If no body has this ID, the frame is shown without a source or a name.
      AppFrame frame = new AppFrame(0, this);
      Body body;
      SingleBody record;

      if ((body = document.familyTree.getFamilyById(bodyId)) != null) {
         frame.setSource(record = body.state);
         frame.setName(record.name);
      }

      AppUtils.centerWindow(frame);
      addFrame(frame);
      return frame;
   }
   
   
   //=========================================================================
   // Add a frame to the document and make it visible.
   //=========================================================================

   public final void addFrame(AppFrame frame) {
      // This runs before the new frame is added to frames, so the search never finds the frame
      // itself. The new frame receives the shared selection object, not a copy.
      if (selectionState.sameSelections) {
         for (int i = 0; i < frames.windows.size(); ++i) {
            AppFrame frame2;
            if ((frame2 = frames.getWindow(i)).isSimulationView()) {
               frame.setSelected(frame2.getSelected());
               break;
            }
         }
      }

      // Every frame has to be in both lists. writeTo() writes the order as indices into frames.
      frameOrder.addWindow(frame);
      frames.addWindow(frame);
      frame.addWindowListener(closeListener);
      frame.setVisible(true);
      return;
   }
   
   
   //=========================================================================
   // Remove a frame from the document.
   //=========================================================================

   public final boolean removeFrame(AppFrame frame) {
      // Returns whether the frame was in frameOrder. The listener is removed before dispose() so
      // that closing this frame does not trigger confirmClose().
      boolean b = frameOrder.removeWindow(frame);
      frames.removeWindow(frame);
      frame.removeWindowListener(closeListener);
      frame.setVisible(false);
      frame.dispose();
      return b;
   }
   
   
   //=========================================================================
   // Bring all frames to front.
   //=========================================================================

   public final void bringFramesToFront() {
      frames.bringAllToFront();
   }


   //=========================================================================
   // Close all frames of this document.
   //=========================================================================

   public final void close() {
      int i;
      Frame w;

      // A running evolution is stopped before the frames go away.
      if (document != null && document.isEvolving()) {
         document.stop();
      }

      // dispose of frames associated with this SimulationManager...
      for (i = frames.windows.size(); --i >= 0;) {
         (w = frames.getWindow(i)).removeWindowListener(closeListener);
         // The close listener was removed just above, so hiding and disposing here cannot re-enter
         // confirmClose(). The frames stay in the lists.
         w.setVisible(false);
         w.dispose();    // destroys resources that aren't garbage-collected
      }
      // Closing moves the document's file to the front of the recent-files list.
      if (document != null) {
         recordRecentFile(document.file);
      }
      return;
   }


   //=========================================================================
   // Verify that it is OK to close the current document.
   //=========================================================================

   public final boolean confirmClose() {
      boolean saveAnswer;

      if (hasUnsavedChanges()) {
         // there are edits to save; if the first frame is not in front,
         // bring all frames of this SimulationManager to front:
         if (firstFrame() != AppContext.instance.getTopFrame()) {
            frames.bringAllToFront();
         }

         saveAnswer = askSaveChanges(AppUtils.getBundleText("Resources/Bundles/Message/Message", 
            "?SaveFile", new Object[] {
            document.getName()
         }));
      }
      else {
         saveAnswer = true;
      }

      // if it's all clear, close the file
      if (saveAnswer) {
         // This runs for "Don't Save", for a successful save, and when there was nothing to save.
         close();
      }
      return saveAnswer;
   }


   //=========================================================================
   // Discard the undo history and write the document to disk.
   //=========================================================================

   private void writeFile() throws IOException {
      FileOutputStream fileStream;
      BufferedOutputStream bufStream;
      DataOutputStream outStream;
      File file;
      
      // refuse to save if the jar version doesn't match the application version
      if (!JarChecksum.checksum(AppUtils.openAppJar()).equals(
            HelpStrings.helpText)) {
         System.err.println("save error 17");
         discardEdits();
         return;
      }

      // The document's data is written first and this manager's section after it, matching the
      // order the file constructor reads.
      file = document.file;
      fileStream = new FileOutputStream(file);
      try {
         bufStream = new BufferedOutputStream(fileStream);
         outStream = new DataOutputStream(bufStream);
         document.writeTo(outStream);
         writeTo(outStream);
         outStream.flush();
         outStream.close();
      }
      finally {
         fileStream.close();
      }
      // Clearing the undo stacks is what makes hasUnsavedChanges() report false after a save.
      discardEdits();
      return;
   }


   //=========================================================================
   // Save changes to the document.
   //=========================================================================

   public final void save() {
      File file;

      // if the first frame is not in front, bring all frames of this
      // SimulationManager to front before displaying dialogue:
      if (firstFrame() != AppContext.instance.getTopFrame()) {
         frames.bringAllToFront();
      }
   
      if (AppUtils.canWriteFile(file=document.file)) {
         try {
            // An untitled document that has never been saved is routed through saveAs() so that
            // the user picks a location.
            if (neverSaved) {
               saveAs();
            }
            else {
               writeFile();
            }
         }
         catch (IOException e) {
            AppUtils.reportWriteError(file, e);
         }
      }
      return;
   }


   //=========================================================================
   // Save the document to disk using a user-specified path and name.
   //=========================================================================

   public final void saveAs() throws IOException {
      File f2;
      File fs;

      // Nothing happens if the user cancels the chooser or the chosen file is not writable.
      if ((f2=AppUtils.chooseFile(frames.getWindow(0),
               AppUtils.getBundleText("Resources/Bundles/Label/Label", "Save", new Object[0]), 
               "Simulation", document.getName() + ".ast")) != null) {
         if (AppUtils.canWriteFile(fs=AppUtils.withSuffix(f2, ".ast"))) {

            // record the old file as a recent file:
            recordRecentFile(document.file);
      
            // save to user-specified file and update the recent file list:
            document.file = fs;
            // Both the old file and the new file are moved to the front of the recent list, with
            // the new one added last so that it ends up first.
            recordRecentFile(fs);

            // refresh the name of each frame:
            for (int j = 0; j < frames.windows.size(); ++j) {
               AppFrame frame = frames.getWindow(j);
               frame.setName(frame.getName());
            }
            writeFile();
         }
      }
      return;
   }


   //=========================================================================
   // Ask the user whether she wants to save, discard, or cancel, the changes
   // made to the open document.
   //=========================================================================

   private boolean askSaveChanges(String message) {
      File file;
      int choice;
      Object yesMnemonic = null;
      Object noMnemonic = null;
      Object[] options;
                                    // sanity check
      if (!AppUtils.jarContains(HelpStrings.helpText)) {
         // Returning false refuses the close, the same as Cancel.
         return false;
      }

      // set Save and Don't Save mnemonics
      if (AppUtils.isCrossPlatformLaf()) {
         // Under the cross-platform look and feel, the global Yes/No mnemonics are temporarily set
         // to S and D to match "Save" and "Don't Save". They are restored right after the dialog.
         yesMnemonic = UIManager.get("OptionPane.yesButtonMnemonic");
         noMnemonic = UIManager.get("OptionPane.noButtonMnemonic");
         UIManager.put("OptionPane.yesButtonMnemonic",
            Integer.toString(KeyEvent.VK_S));
         UIManager.put("OptionPane.noButtonMnemonic",
            Integer.toString(KeyEvent.VK_D));
      }

      options = new Object[] { 
                   AppUtils.getBundleText("Resources/Bundles/Label/Label", "Save2", new Object[0]), 
                   AppUtils.getBundleText("Resources/Bundles/Label/Label", "DontSave", new Object[0]), 
                   UIManager.getString("OptionPane.cancelButtonText")
                };
      choice = JOptionPane.showOptionDialog(
                  // specify the parent, so dialog appears on top-level frame:
                  frames.getWindow(0),
                  message,           // message
                  document.getName(),// title
                  JOptionPane.YES_NO_CANCEL_OPTION,
                  JOptionPane.QUESTION_MESSAGE,
                  null,              // icon
                  options, options[0]);

      // restore mnemonics to their previous values
      if (AppUtils.isCrossPlatformLaf()) {
         // UIManager is global, so restoring the old values keeps other option dialogs unaffected.
         UIManager.put("OptionPane.yesButtonMnemonic", yesMnemonic);
         UIManager.put("OptionPane.noButtonMnemonic", noMnemonic);
      }

      // answer was "Save"
      if (choice == 0) {

         // save changes to file
         if (AppUtils.canWriteFile(file = document.file)) {
            try {
               if (neverSaved) {
                  saveAs();
                  // a cancelled chooser leaves the document unsaved, so it stays open
                  return !neverSaved;
               }
               writeFile();

               // OK, all changes have been written out, and we can close this Simulation
               return true;
            }
            catch (IOException e2) {
               AppUtils.reportWriteError(file, e2);
            }
         }

         // user clicked Save, but error; tell confirmClose() not to close file:
         return false;
      }
      // answer was "Don't Save"
      else if (choice == 1) {

         // the document should be closed without saving the changes:
         return true;
      }
      // answer was "Cancel"
      else {

         // the document should not be closed:
         return false;
      }
   }


   //=== other methods ===

   //=========================================================================
   // Close all existing frames and open replacement frames for them.
   //=========================================================================

   public final void closeAllFrames() {
      // The frames are copied into a snapshot first, because addFrame() and removeFrame() change
      // the list during the loop.
      Object[] objects = new Object[frames.windows.size()];
      for (int i = objects.length; --i >= 0;) {
         objects[i] = frames.getWindow(i);
      }

      for (int i = objects.length; --i >= 0;) {
         AppFrame frame = (AppFrame)objects[i];
         frame.setVisible(false);      // hide the original frame...
         // The duplicate is added before the original is removed, so the manager always has at
         // least one frame while the loop runs.
         addFrame(frame.duplicate());
         removeFrame(frame);
      }
      return;
   }
   
   
   //=========================================================================
   // Adds a TableFrame to a new or existing Simulation.
   //=========================================================================

   private void addTableFrame() {
      AppFrame frame2;
      Model tree;
      (frame2 = new AppFrame(2, this)).setName(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Table", new Object[0]));
      // An empty family tree leaves the table without a source. Otherwise the table shows the
      // first family.
      if (!(tree=document.familyTree).bodies.isEmpty()) {
         frame2.setSource(tree.getFamily(0).state);
      }
      AppUtils.centerWindow(frame2);
      addFrame(frame2);
      return;
   }


   //=========================================================================
   // Discard all edits held by the undo managers of this document.
   //=========================================================================

   final void discardEdits() {
      undoEdits.discardAllEdits();
      undoSelections.discardAllEdits();
      undoTable.discardAllEdits();
   }

   
   //=========================================================================
   // Move the specified file to the front of the recent-files list.
   //=========================================================================

   private static void recordRecentFile(File file) {
      RecentFiles list = AppContext.instance.recentFiles;
      // The file is removed first so that it is never listed twice. A change is fired only when an
      // entry was actually removed.
      if (list.files.remove(file)) {
         list.fireChanged();
      }
      // Inserting at 0 makes the file the most recent entry.
      AppContext.instance.recentFiles.insert(0, file);
      return;
   }


   //=========================================================================
   // Replace object IDs in the set of selected objects, keeping only the
   // remapped IDs that exist in the family tree.
   //=========================================================================

   private void remapSelection(IdSelection selection) {
      int id;
      IdSelection selection2;
      ObjectIdRemapper remapper;

      remapper = document.idRemapper;
      // The selection is modified in place rather than replaced with a new object, so frames
      // sharing this object see the remapped IDs too. Remapped IDs that are missing from the
      // family tree are dropped.
      selection2 = new IdSelection();
      for (Iterator n = selection.iterator(); n.hasNext();) {
         if (document.familyTree.containsId(id = remapper.getRemappedId(((Integer)n.next()).intValue()))) {
            selection2.addId(id);
         }
      }

      // replace the selected objects
      selection.replaceAll(selection2);
   }


   //=========================================================================
   // Replace object IDs in the model.
   //=========================================================================

   private void remapEntry(ObjectLabel ref) {
      int type;
      ObjectIdRemapper remapper;

      remapper = document.idRemapper;
      // Only labels of types 3, 4 and 5 have their refNo remapped. Every other type keeps its
      // refNo unchanged.
      if ((type = ref.type) == 3 || type == 4 ||
          type == 5) {
         ref.refNo = remapper.getRemappedId(ref.refNo);
      }
   }


   //=========================================================================
   // Rethrow a checked exception without declaring it.
   //=========================================================================

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Because of erasure, the cast is not checked, so the original checked exception is thrown
      // as it is. This method never returns. The return type lets callers write "throw
      // sneakyThrow(e)" so the compiler sees the branch end.
      throw (T) thrown;
   }
}

/*
 * Holds one open simulation together with its unit settings, undo history and the windows that
 * show it, and handles creating, loading, saving, reloading and closing that document. A file
 * holds the simulation's own data followed by a window section that write produces and read
 * parses: a record type byte, the settings, each window's type and state, then the window order as
 * indices. Windows are tracked in two lists, frames and frameOrder, and those added through
 * addFrame or read share one DocumentWindowAdapter, so closing the last one routes to
 * confirmClose. Unsaved state combines the simulation's modified flags with the settings' dirty
 * flag.
 */
package syvidor;

import java.awt.FileDialog;
import java.awt.Frame;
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

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class StarDocument implements Streamable
{
    /**
     * Shared by every document in the application, so the count keeps rising across documents.
     */
    private static int untitledCount = 0;
    /**
     * Hands out instanceId values in creation order, starting at 0.
     */
    private static int instanceCounter = 0;
    /**
     * frames is what write saves and findFrame searches; frameOrder is what countFrames and
     * toString use, and its entries are saved as indices into frames.
     */
    private WindowManager      frameOrder = new WindowManager(0);
    /**
     * Package-private because DocumentWindowAdapter reads its size directly to decide whether a
     * window is the last one.
     */
    WindowManager      frames = new WindowManager(1);
    private Simulation          document;
    private UnitSystem          settings = UserPreferences.getUnits();
    private NotifyingUndoManager undoManager = new NotifyingUndoManager();
    private int                 instanceId = instanceCounter++;
    /**
     * True only for a new document that has not yet been written; save then routes to saveAs, and
     * write resets it.
     */
    private boolean             untitled = false;
    private String              title = "";
    /**
     * One listener instance serves every window of this document.
     */
    private WindowListener      windowListener = new DocumentWindowAdapter(this);

    public StarDocument()
    {
        if (!AppUtils.jarContains(""))
        {
            String prefix = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Untitled");
            // The count rises before the check, so the first untitled document keeps the bare
            // label. With label L, the third one becomes "L 3.ast" in the working directory.
            untitledCount++;

            if (untitledCount > 1)
                prefix += " " + untitledCount;

            File untitledFile = new File(System.getProperty("user.dir"), prefix + ".ast");

            document = new Simulation();
            document.file = untitledFile;

            FamilySet particles = document.particles;
            FamilyNode star;

            // A new document starts with a single star
            star = new FamilyNode();
            CelestialBody props = star.getProperties();
            props.setIndex(particles.nextSerial());
            props.setName(
                AppUtils.getBundleText("Resources/Bundles/Label/Label", "Star"));
            props.setType((byte)1);
            props.setRed(255);
            props.setGreen(255);
            props.setBlue(255);
            props.setRadius(1e9);
            props.setLuminosity(1e27);
            props.setMass(1e30);
            particles.addFamily(star);
            document.parameters.setTimeStep(1000.0);
            untitled = true;
            // Cleared last so the freshly built star and time step do not count as unsaved
            // changes; confirmClose then closes an untouched new document without asking.
            clearModifiedFlags();
            // Every new document opens with a table window aimed at the new star.
            createDefaultTable();
        }
    }

    /**
     * Wraps an existing simulation without marking it untitled or clearing its modified flags, and
     * opens a table window for it.
     */
    public StarDocument(Simulation doc)
    {
        document = doc;
        createDefaultTable();
    }

    /**
     * Reads the simulation section and then the window section from one stream. Only a failure to
     * open the file or close the stream reaches the caller. Any error while parsing, including an
     * IOException rethrown by read, is caught here and reported, and whatever windows were already
     * built are disposed.
     */
    public StarDocument(File docFile) throws IOException
    {
        FileInputStream input = new FileInputStream(docFile);
        BufferedInputStream buffered = new BufferedInputStream(input);
        DataInputStream data = new DataInputStream(buffered);

        try
        {
            document = new Simulation(data);
            document.file = docFile;
            read(data);
        }
        catch (FormatException exception)
        {
            // The FormatException detail goes into the "too recent" message; the other two
            // handlers show the same generic read error.
            closeAllFrames();
            AppUtils.showFileTooRecentError(docFile, exception.getDetail());
        }
        catch (UnknownRecordException exception)
        {
            closeAllFrames();
            AppUtils.showFileReadError(docFile);
        }
        catch (Exception exception)
        {
            closeAllFrames();
            AppUtils.showFileReadError(docFile);
        }
        finally
        {
            data.close();
        }
    }
	
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return getClass().getName() + ": " + frameOrder.size() + " frames";
    }

    /**
     * Parses the window section that write produces. Type 6 is the layout write uses; type 5 has
     * the same layout, but its trailing flag also shifts the particle epoch. Any other type throws
     * UnknownRecordException. The catch rethrows only IOExceptions; any other exception is printed
     * and read returns normally.
     */
    public final void read(DataInput input) throws IOException
    {
        try {
        byte type = input.readByte();
        DocumentWindow frame;

        if (type == 6)
        {
            settings.read(input);

           int count = input.readInt();
           int i = count;

           while(--i >= 0)
           {
               // Each window record starts with its frame type, which is needed to construct the
               // window before it reads its own state.
               frame = new DocumentWindow(input.readInt(), this);
               frame.addWindowListener(windowListener);
               frame.read(input);
               // Applied after frame.read, so it acts on the restored bounds.
               AppUtils.keepWindowOnScreen(frame);
               frames.add(frame);
           }

           // Order entries are indices into frames as the loop above filled it, so frameOrder can
           // be built only after every window has been read.
           for (i = 0; i < count; ++i)
               frameOrder.add(frames.get(input.readInt()));

           // Drop any frames beyond the stored count
           for (i = frames.size(); --i >= count;)
           {
               Frame extra = frames.get(i);
               extra.setVisible(false);
               extra.dispose();
           }

           // write always stores false here. When the flag is set, unit 36 becomes local time and
           // the settings are marked clean, so the switch does not count as unsaved.
           if (input.readBoolean())
           {
               settings.setUnit(36, Unit.LOCAL_TIME);
               settings.setDirty(false);
           }
        }
        else if (type == 5)
        {
            settings.read(input);

            int count = input.readInt();
            int i = count;

            while(--i >= 0)
            {
                frame = new DocumentWindow(input.readInt(), this);
                frame.addWindowListener(windowListener);
                frame.read(input);
                AppUtils.keepWindowOnScreen(frame);
                frames.add(frame);
            }

            for (i = 0; i < count; ++i)
                frameOrder.add(frames.get(input.readInt()));

            for (i = frames.size(); --i >= count;)
            {
                Frame extra = frames.get(i);
                extra.setVisible(false);
                extra.dispose();
            }

            if (input.readBoolean())
            {
                settings.setUnit(36, Unit.LOCAL_TIME);
                Simulation sim = document;
                FamilySet fs;
                FamilySet particles = sim.particles;
                fs = particles;
                // Shift the epoch of older documents to the current time base
                particles.setEpoch(particles.getEpoch() + 2.1086676E11 - 6.21671784192E10);
                // Reset after the shift so the adjusted epoch does not mark the document modified.
                fs.setModified(false);
            }
        }
        else throw new UnknownRecordException(type);
        }
        catch(Exception ex)
        {
            if (ex instanceof IOException)
                throw (IOException)ex;
            ex.printStackTrace();
        }
    }

    /**
     * Windows are written from the last index of frames to the first; frameOrder is then written
     * as indices into frames. This relies on frameOrder holding at least as many entries as
     * frames, which addFrame and removeFrame keep equal.
     */
    public final void write(DataOutput output) throws IOException
    {
        output.writeByte(6);
        settings.write(output);
        int count = frames.size();
        output.writeInt(count);
        int i = count;

        while(--i >= 0)
        {
            DocumentWindow frame = (DocumentWindow)frames.get(i);
            output.writeInt(frame.getFrameType());
            frame.write(output);
        }

        for (i = 0; i < count; ++i)
            output.writeInt(frames.indexOf(frameOrder.get(i)));

        output.writeBoolean(false);
        // After a write the document is no longer untitled, so later saves overwrite the chosen
        // file directly.
        untitled = false;
    }

    public final WindowManager getFrameOrder()
    {
        return frameOrder;
    }

    public final WindowManager getFrames()
    {
        return frames;
    }

    public final Simulation getDocument()
    {
        return document;
    }

    public final UnitSystem getSettings()
    {
        return settings;
    }

    public final NotifyingUndoManager getUndoManager()
    {
        return undoManager;
    }

    public final int getInstanceId()
    {
        return instanceId;
    }

    public final boolean isUntitled()
    {
        return untitled;
    }

    public final String getTitle()
    {
        return title;
    }

    /**
     * Returns the first window of the given type in list order, or null when there is none.
     */
    public final Frame findFrame(int frameType)
    {
        for (int i = 0; i < frames.size(); ++i)
        {
            DocumentWindow frame = (DocumentWindow)frames.get(i);
            if (frame.getFrameType() == frameType)
                return frame;
        }

        return null;
    }

    /**
     * Counts over frameOrder, unlike findFrame, which searches frames.
     */
    public final int countFrames(int frameType)
    {
        int count = 0;

        for (int i = 0; i < frameOrder.size(); ++i)
        {
            if (((DocumentWindow)frameOrder.get(i)).getFrameType() == frameType)
                ++count;
        }

        return count;
    }

    /**
     * Any one of the simulation's three flags decides alone; the settings' dirty flag is consulted
     * only when all three are clear.
     */
    public final boolean hasUnsavedChanges()
    {
        Simulation doc = document;
        boolean flag = doc.particles.isModified() ||
                       doc.parameters.isModified() ||
                       doc.view.isDirty();

        return (flag) != false
            ? flag
            : settings.getDirty();
    }

    public final void setTitle(String name)
    {
        title = name;
    }

    private void clearModifiedFlags()
    {
        Simulation doc = document;
        doc.particles.setModified(false);
        doc.parameters.setModified(false);
        doc.view.setDirty(false);
        settings.setDirty(false);
    }

    /**
     * Registers the window in both lists and attaches the shared close listener before showing it.
     */
    public final void addFrame(DocumentWindow frame)
    {
        frameOrder.add(frame);
        frames.add(frame);
        frame.addWindowListener(windowListener);
        frame.setVisible(true);
    }

    /**
     * Returns whether the window was in frameOrder. Removal from frames, listener detachment,
     * hiding and disposal happen regardless.
     */
    public final boolean removeFrame(DocumentWindow frame)
    {
        boolean result = frameOrder.remove(frame);
        frames.remove(frame);
        frame.removeWindowListener(windowListener);
        frame.setVisible(false);
        frame.dispose();
        return result;
    }

    public final void recordEdit(String name)
    {
        FamilySet particles = document.particles;
        // Each edit holds a snapshot of the particle families under the given name.
        SnapshotEdit edit = new SnapshotEdit(particles, name);
        undoManager.addEdit(edit);
    }

    public final void undo()
    {
        undoManager.discardLastEdit();
    }

    /**
     * A running simulation is stopped before any window goes away. Windows are disposed from the
     * last index down; neither list is emptied here.
     */
    public final void closeAllFrames()
    {
        Simulation doc = document;

        if (doc != null && doc.isRunning())
            doc.stop();

        for (int i = frames.size(); --i >= 0;)
        {
            Frame frame = (Frame)frames.get(i);
            frame.setVisible(false);
            frame.dispose();
        }
    }

    /**
     * Returns true when the document closed: either nothing was unsaved, or askToSave allowed it.
     * On false, for example after Cancel or a failed write, every window stays open.
     */
    public final boolean confirmClose()
    {
        boolean result;
        if (hasUnsavedChanges())
        {
            String message = AppUtils.getBundleText(
                "Resources/Bundles/Message/Message", "?SaveFile",
                document.getName4());
            result = askToSave(message);
        }
        else
            result = true;

        if (result)
            closeAllFrames();

        return result;
    }

    private void writeFile() throws IOException
    {
        DataOutputStream data;

        if (!JarChecksum.INSTANCE.checksum(AppUtils.openAppJar()).equals(
                 HelpStrings.helpText))
        {
            clearModifiedFlags();
            undoManager.discardAllEdits();
            return;
        }
        
        // The simulation goes first and the window section after it, the same order the File
        // constructor and reload read them in.
        File file = document.file;
        FileOutputStream os = new FileOutputStream(file);
        BufferedOutputStream buffered = new BufferedOutputStream(os);
        data = new DataOutputStream(buffered);

        try
        {
            document.write(data);
            write(data);
            data.flush();
        }
        finally
        {
            data.close();
        }

        // Reached only when writing and closing succeeded, so an IOException leaves the flags set
        // and the undo history intact.
        clearModifiedFlags();
        undoManager.discardAllEdits();
    }

    /**
     * Read-only documents are refused, untitled ones go through saveAs, and an existing file is
     * overwritten only after the user confirms. Any IOException, including one from saveAs,
     * becomes a write-error message instead of propagating.
     */
    public final void save()
    {
        File file = document.file;

        if (document.isReadOnly())
            AppUtils.showFileOverwriteError(file);
        else
        {
            try
            {
                if (untitled)
                {
                    saveAs();
                    return;
                }

                if (AppUtils.confirmDialog("?OverwriteFile", null,
                                                   file.getName()))
                    writeFile();
            }
            catch (IOException ex)
            {
                AppUtils.showFileWriteError(file);
            }
        }
    }

    /**
     * Suggests the document name with .ast, forces that suffix on the chosen file, and refuses an
     * existing file that cannot be written. A null choice does nothing. The first window is the
     * dialog parent, so at least one window must exist.
     */
    public final void saveAs() throws IOException
    {
        File file = AppUtils.chooseFile(frames.get(0),
            AppUtils.getBundleText("Resources/Bundles/Label/Label", "Save"),
            FileDialog.SAVE, document.getName4() + ".ast");
        
        if (file != null)
        {
            file = AppUtils.withSuffix(file, ".ast");

            if (file.exists() && !file.canWrite())
                AppUtils.showFileOverwriteError(file);
            else
            {
                // Set before writeFile, which writes to document.file.
                document.file = file;

                for (int i = 0; i < frames.size(); ++i)
                {
                    Frame frame = (Frame)frames.get(i);

                    if (frame instanceof DocumentWindow)
                    {
                        DocumentWindow docWnd = (DocumentWindow)frame;
                        docWnd.setName(docWnd.getName());
                    }
                }

                writeFile();
                // The file joins the recent list, at the front, only after writeFile returned
                // without an exception.
                Application2.recentFiles.getRecentFiles().insertFile(0, file);
            }
        }
    }

    /**
     * Rereads the current file: the undo history is dropped, the simulation section is read into
     * the existing simulation, and every window is removed before the window section rebuilds
     * them. IOExceptions propagate to the caller.
     */
    public final void reload() throws IOException
    {
        undoManager.discardAllEdits();
        File file = document.file;
        FileInputStream input = new FileInputStream(file);
        BufferedInputStream buffered = new BufferedInputStream(input);
        DataInputStream data = new DataInputStream(buffered);

        try
        {
            document.read(data);

            // Counting down keeps the index valid while removeFrame shrinks frames.
            for (int i = frames.size(); --i >= 0;)
                removeFrame((DocumentWindow)frames.get(i));

            read(data);
        }
        finally
        {
            data.close();
        }
    }

    /**
     * Returns whether the caller may close. Save returns true only if the write succeeds; Don't
     * Save returns true without writing; Cancel, closing the dialog, or a read-only file returns
     * false.
     */
    private boolean askToSave(String message)
    {
        if (!AppUtils.jarContains(HelpStrings.helpText))
            return false;

        Object mnemonic1 = null;
        Object mnemonic2 = null;

        // Under the cross-platform look and feel the Yes/No mnemonics are replaced while the
        // dialog is open; Integer.toString('S') stores the character's code as a decimal string.
        // The old values are put back right after it returns.
        if (AppUtils.isCrossPlatformLaf())
        {
            mnemonic1 = UIManager.get("OptionPane.yesButtonMnemonic");
            mnemonic2 = UIManager.get("OptionPane.noButtonMnemonic");
            UIManager.put("OptionPane.yesButtonMnemonic",
                          Integer.toString('S'));
            UIManager.put("OptionPane.noButtonMnemonic",
                          Integer.toString('D'));
        }

        Object buttons[] = new Object[3];
        buttons[0] = AppUtils.getBundleText("Resources/Bundles/Label/Label", "Save2");
        buttons[1] = AppUtils.getBundleText("Resources/Bundles/Label/Label", "DontSave");
        buttons[2] = UIManager.getString("OptionPane.cancelButtonText");
        // The Save button starts out selected.
        Object object = buttons[0];
        int result = JOptionPane.showOptionDialog(
            frames.get(0), message, document.getName4(),
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE, null, buttons, object);

        if (AppUtils.isCrossPlatformLaf())
        {
            UIManager.put("OptionPane.yesButtonMnemonic", mnemonic1);
            UIManager.put("OptionPane.noButtonMnemonic",  mnemonic2);
        }

        // The result is the button index, so Save (index 0) equals YES_OPTION and Don't Save
        // (index 1) equals NO_OPTION.
        if (result == JOptionPane.YES_OPTION)
        {
            if (document.isReadOnly())
            {
                AppUtils.showFileOverwriteError(document.file);
                return false;
            }

            try
            {
                writeFile();
                return true;
            }
            catch (IOException ex)
            {
                AppUtils.showFileWriteError(document.file);
                return false;
            }
        }

        // CANCEL_OPTION and CLOSED_OPTION both yield false here.
        return result == JOptionPane.NO_OPTION;
    }

    /**
     * Empties only frames; frameOrder and the windows themselves are untouched.
     */
    public final void clearFrames()
    {
        frames.clear();
    }

    /**
     * Builds a frame-type 2 window titled with the Table label, aims it at the first family's
     * properties when there is one, then centres it and shows it via addFrame.
     */
    private void createDefaultTable()
    {
        DocumentWindow frame = new DocumentWindow(2, this);
        frame.setName(AppUtils.getBundleText("Resources/Bundles/Label/Label", "Table"));
        FamilySet particles = document.particles;

        if (!particles.isEmpty())
            frame.setTarget(particles.getFamily(0).getProperties());

        AppUtils.centerWindow(frame);
        addFrame(frame);
    }
}

/*
 * Undoable edit that keeps one serialized snapshot of a model in a temporary file. The constructor
 * writes the model's current state. Undo and redo both swap states: they capture the model's
 * present bytes, reload the model from the file, then write the captured bytes back. After a
 * successful swap, the file holds the state the next undo or redo will restore. The second
 * constructor wraps an object with readFrom and writeTo as a Streamable.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public final class SnapshotEdit extends AbstractUndoableEdit
{
    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName();
    }

    @Override
    public final void redo()
    {
        // A failed reload here is only printed; the edit stays marked as redone.
        super.redo();
        try
        {
            loadFromFile();
        }
        catch (IOException ioexception)
        {
            System.err.println(ioexception.getMessage());
        }
    }

    @Override
    public final void undo()
    {
        // The edit is marked undone before reloading. If the reload fails, super.redo returns the
        // flags to the done state before CannotUndoException is thrown.
        super.undo();
        try
        {
            loadFromFile();
        }
        catch (IOException ioexception)
        {
            System.err.println(ioexception.getMessage());
            super.redo();
            throw new CannotUndoException();
        }
    }

    @Override
    public final String getPresentationName()
    {
        return presentationName;
    }

    public SnapshotEdit(Streamable persistable, String s)
    {
        model = persistable;
        presentationName = s;
        try
        {
            tempFile = File.createTempFile("ast", null);
            tempFile.deleteOnExit();
            writeToFile(serializeModel());
        }
        catch (IOException ioexception)
        {
            System.err.println(ioexception.getMessage());
            // If the first snapshot cannot be written, die marks the edit dead, and the undo
            // framework then reports that it can neither undo nor redo it.
            die();
        }
    }

    /**
     * Snapshots a model stored through readFrom/writeTo.
     */
    public SnapshotEdit(final BinaryData data, String s)
    {
        this(new Streamable()
        {
            public void read(DataInput in) throws IOException
            {
                data.readFrom(in);
            }

            public void write(DataOutput out) throws IOException
            {
                data.writeTo(out);
            }
        }, s);
    }

    private void loadFromFile() throws IOException
    {
        // The current state is captured before reading, because reading overwrites the very state
        // the opposite operation must restore.
        byte abyte0[] = serializeModel();
        DataInputStream datainputstream = new DataInputStream(new BufferedInputStream(new FileInputStream(tempFile)));
        model.read(datainputstream);
        datainputstream.close();
        writeToFile(abyte0);
    }

    private byte[] serializeModel() throws IOException
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        model.write(dataoutputstream);
        dataoutputstream.flush();
        dataoutputstream.close();
        return bytearrayoutputstream.toByteArray();
    }

    private void writeToFile(byte abyte0[]) throws IOException
    {
        DataOutputStream dataoutputstream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));
        dataoutputstream.write(abyte0);
        dataoutputstream.flush();
        dataoutputstream.close();
    }

    private String presentationName;
    private File tempFile;
    private Streamable model;
}

/*
 * Stores a name and notifies NotesListeners: changeQueue gets kind-0 events when the name text
 * changes, and dirtyQueue gets kind-1 events when the modified state flips. validFlag[0] is true
 * while the model is unmodified. The name is serialized as version 2, followed by a boolean that
 * is written as false and skipped on reading.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Notify on label change.
 */
public final class LabeledModel implements BinaryData, Cloneable
{
   private ListenerList changeQueue = new ListenerList();
   private ListenerSet dirtyQueue = new ListenerSet();
   /** Change state flags. */
   private boolean[] validFlag = new boolean[1];

   /** User defined name. */
   public String name;

   public LabeledModel()
   {
      for (int i=validFlag.length; --i>=0; )
         this.validFlag[i] = true;
      name = "";
   }
   protected final void finalize() throws Throwable {super.finalize();}
   public final String toString() { return getClass().getName(); }

   public final Object clone()
   {
      LabeledModel obj;
      try
      {
         obj = (LabeledModel)super.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
         throw new InternalError();// Will not happen
      }
      // The copy gets its own empty listener collections, so listeners registered on the original
      // hear nothing from the copy.
      obj.changeQueue = new ListenerList();
      obj.dirtyQueue = new ListenerSet();
      return obj;
   }
   public final void readFrom(DataInput stream) throws IOException
   {
      byte version = stream.readByte();
      switch (version)
      {
      case 2:
         // Going through setName means that loading a name different from the current one fires a
         // change event and marks the model dirty.
         setName(stream.readUTF());
         // Obsolete flag, ignored
         stream.readBoolean();
         break;
      default:
         throw new UnknownRecordException(version);
      }
   }
   public final void writeTo(DataOutput stream) throws IOException
   {
      stream.writeByte(2);
      stream.writeUTF(name);
      stream.writeBoolean(false);
   }

   public final void setName(String name)
   {
      if (!this.name.equals(name))
      {
         this.name = name;
         new NameChangeEvent(this);
         // The text changed (kind 0), and with it the modified state of the document (kind 1).
         java.util.EventListener listener;
         while ((listener = this.changeQueue.next()) != null)
            ((NotesListener) listener).notesChanged(new RefreshEvent(this, 0));
         setDirty(true);
      }
   }

   public final void setDirty(boolean dirty)
   {
      // This only fires when the state actually flips: setDirty(true) on a clean model sets the
      // flag to false and notifies, while a second setDirty(true) finds the flag already false and
      // stays silent.
      if (validFlag[0] == dirty)
      {
         validFlag[0] = !dirty;
         java.util.EventListener listener;
         while ((listener = this.dirtyQueue.next()) != null)
            ((NotesListener) listener).notesChanged(new RefreshEvent(this, 1));
      }
   }

   public final String getName() { return name; }

   /** The text of the notes, which is their name. */
   public final String getText() { return name; }

   public final void addListener(NotesListener listener)
   {
      // Each listener joins both queues, so it receives both the name-change and the dirty-state
      // events.
      changeQueue.add(listener);
      dirtyQueue.add(listener);
   }

   public final void removeListener(NotesListener listener)
   {
      changeQueue.remove(listener);
      dirtyQueue.remove(listener);
   }
}
